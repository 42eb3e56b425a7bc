package norlavo.capture

import android.view.View

/**
 * Pairs a view with an optional DiffItem, and callback may be null.
 */
internal class ViewWrapper(val view: View, val callback: norlavo.DiffItem?)
