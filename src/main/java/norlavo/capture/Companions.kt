package norlavo.capture

// The companions the Java enums and payloads hold; nothing reads them.
class NodeTypeCompanion

class PointerTypeCompanion

class MouseEventPayloadCompanion

internal typealias SerializedNode = norlavo.EventHeader
