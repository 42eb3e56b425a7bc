package norlavo.capture

// The companion the Java enum PointerType holds; nothing reads it.
class PointerTypeCompanion
