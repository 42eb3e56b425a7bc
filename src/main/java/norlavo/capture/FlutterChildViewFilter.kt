/*
 * A child-view predicate plus the initializer that supplies the class names it excludes. Both read
 * the same ViewClassNames set, and hidden children are skipped too.
 */
package norlavo.capture

import android.view.View

/**
 * Visits the shown children of a FlutterView except the embedding's own render views, whose
 * content the Dart side records.
 */
internal object FlutterChildViewFilter : (View) -> Boolean {
    override fun invoke(view: View) = view.isShown && view.javaClass.name !in ViewClassNames.viewClassNameSet
}

internal object ViewTypesInitializer : () -> Set<String> {
    override fun invoke(): Set<String> = ViewClassNames.viewClassNameSet
}
