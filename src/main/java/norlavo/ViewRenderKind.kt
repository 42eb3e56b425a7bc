package norlavo

/**
 * How a captured view is drawn, which also decides when its capture is refreshed.
 */
internal enum class ViewRenderKind {
    VIEW_GROUP,
    BASIC_VIEW,
    TEXTURE_VIEW,
    SURFACE_VIEW,
}
