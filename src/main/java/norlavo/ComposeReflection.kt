/*
 * Each holder wraps its lookup in the default synchronized lazy, so the class or field is resolved
 * once, on first access, even when threads race, and the result is reused. The lookups are
 * function objects handed to lazy; those cast to Field? may yield null. Each holder looks up one
 * class or a field on one class.
 */
package norlavo

import java.lang.reflect.Field

/**
 * The LayoutNode class, whose `nodes` and `_zSortedChildren` fields the lookups read.
 */
internal object ZSortedChildrenClassHolder {
    val layoutNodeClass = lazy(LayoutNodeClassProvider.instance)
}

/**
 * The class holding the `head` of a layout node's modifier chain: NodeChain.
 */
internal object ComposeViewHolder {
    val nodeChainClass = lazy(NodeChainClassProvider)
}

/**
 * LayoutNode's `nodes` and `_zSortedChildren` fields, each looked up once.
 */
internal object LayoutNodeReflection {
    val nodesField = lazy(NodesFieldLookup)
    val zSortedChildrenField = lazy(ZSortedChildrenField)
}

/**
 * NodeChain's `head` field, looked up once.
 */
internal object NodeChainReflection {
    val headField = lazy { ComposeHeadFieldLookup() as Field? }
}

/**
 * Modifier.Node's `kindSet` and DelegatingNode's `delegate` fields, each looked up once.
 */
internal object BackwardsCompatReflection {
    val kindSetField = lazy { ModifierKindSetFieldLookup() as Field? }
    val delegateField = lazy(DelegateFieldAccessor)
}
