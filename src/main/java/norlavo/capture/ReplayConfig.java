/*
 * Mutable holder for an event adapter and two WebMessagePortCompat ports, all null until assigned.
 */
package norlavo.capture;

public final class ReplayConfig {

    public norlavo.EmbeddedViewEventAdapter options;

    public androidx.webkit.WebMessagePortCompat first;

    public androidx.webkit.WebMessagePortCompat second;

    public ReplayConfig() {
    }
}
