package norlavo

import java.lang.reflect.Method

/**
 * AndroidComposeView's `getRoot`, looked up once; null without Compose.
 */
internal object ComposeReflection {
    val getRootMethod: Method?
        get() = LazyDelegates.lazySecond.value as Method?
}

/**
 * LayoutNode's class and its `nodes` and `_zSortedChildren` fields, each looked up once.
 */
internal object LayoutNodeReflection {
    val layoutNodeClass = lazy(LayoutNodeClassProvider.instance)
    val nodesField = lazy(NodesFieldLookup)
    val vectorField = lazy(ZSortedChildrenField)
}

/**
 * NodeChain's class and its `head` field, each looked up once.
 */
internal object NodeChainReflection {
    val nodeChainClass = lazy(NodeChainClassProvider)
    val headField = lazy(ComposeHeadFieldLookup)
}

/**
 * Modifier.Node's `kindSet` and DelegatingNode's `delegate` fields, each looked up once.
 */
internal object BackwardsCompatReflection {
    val kindSetField = lazy(ModifierKindSetFieldLookup)
    val delegateField = lazy(DelegateFieldAccessor)
}
