package norlavo.capture;

/**
 * All three fields start null until something assigns them.
 */
public final class ReplayConfig {

    public CaptureOptions options;

    public t7.m_2 first;

    public t7.m_2 second;

    public ReplayConfig() {
    }
}
