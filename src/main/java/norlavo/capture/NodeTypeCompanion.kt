package norlavo.capture

// The companion the Java enum NodeType holds; nothing reads it.
class NodeTypeCompanion
