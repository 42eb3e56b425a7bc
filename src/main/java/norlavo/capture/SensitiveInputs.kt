package norlavo.capture

import android.text.InputType
import android.view.View
import android.widget.EditText

/**
 * Heuristic detection of sensitive text inputs based on inputType bits.
 */
internal object SensitiveInputs {
    /** True for an EditText of the phone class, or with any password or email variation bit set. */
    fun isSensitiveInput(view: View): Boolean {
        // Only EditText views can be sensitive; every other view returns false.
        if (view !is EditText) return false
        // Phone is matched on the class value masked with TYPE_MASK_CLASS; each variation constant
        // matches when any of its bits is set in inputType.
        return (view.inputType and InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE ||
            (view.inputType and InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0 ||
            (view.inputType and InputType.TYPE_NUMBER_VARIATION_PASSWORD) != 0 ||
            (view.inputType and InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) != 0 ||
            (view.inputType and InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) != 0 ||
            (view.inputType and InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) != 0 ||
            (view.inputType and InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS) != 0
    }
}
