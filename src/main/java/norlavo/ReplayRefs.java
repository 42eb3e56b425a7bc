/*
 * Mutable holder for two message port references and an embedded view adapter.
 */
package norlavo;

public final class ReplayRefs {
    public androidx.webkit.WebMessagePortCompat first;
    public androidx.webkit.WebMessagePortCompat second;
    public EmbeddedViewEventAdapter third;
}
