/*
 * Reads a touch event's raw screen coordinates, using the getter for pointer 0 on API 29 and above
 * and the no-argument getter below that.
 */
package norlavo;

public abstract class MotionEventCompat {
    public static float rawX(android.view.MotionEvent event) {
        if (android.os.Build.VERSION.SDK_INT >= 29) return event.getRawX(0);
        return event.getRawX();
    }

    public static float rawY(android.view.MotionEvent event) {
        if (android.os.Build.VERSION.SDK_INT >= 29) return event.getRawY(0);
        return event.getRawY();
    }
}
