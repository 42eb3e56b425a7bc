package norlavo;

/**
 * This is a holder of three mutable references, which stay null until assigned.
 */
public final class ReplayRefs {
    public w7.m_2 first;
    public w7.m_2 second;
    public EmbeddedViewEventAdapter third;
}
