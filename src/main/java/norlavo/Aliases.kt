package norlavo

// Names the files use for classes of the running pipeline.
typealias BaseEvent = RREvent
