/*
 * The numbers are compared with the type field of incoming events and passed on as the type of
 * outgoing ones.
 */
package norlavo

/**
 * The rrweb event types, with their codes.
 */
enum class EventType(val value: Int) {
    DomContentLoaded(0),
    Load(1),
    FullSnapshot(2),
    IncrementalSnapshot(3),
    Meta(4),
    Custom(5),
    Plugin(6),
    ;
}
