package norlavo.capture

// The companion the Java payload MouseEventPayload holds; nothing reads it.
class MouseEventPayloadCompanion
