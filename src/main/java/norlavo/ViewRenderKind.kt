/*
 * Callers choose both the drawing path and the refresh rule from these four kinds.
 */
package norlavo

/**
 * How a captured view is drawn, which also decides when its capture is refreshed: a view group
 * once it is dirty and older than its own delay, a plain view once it is dirty, texture and surface
 * views every second.
 */
internal enum class ViewRenderKind {
    VIEW_GROUP,
    BASIC_VIEW,
    TEXTURE_VIEW,
    SURFACE_VIEW,
}
