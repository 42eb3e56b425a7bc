/*
 * Decides whether a view should be treated as sensitive. Only EditText views can qualify, through
 * a phone input class, a password or email input variation, or any autofill hint found in a fixed
 * set. SensitiveAutofillHintsSupplier builds that set the first time a hint check needs it,
 * through a lazy delegate, so one set is created and shared by every later call.
 */
package norlavo

import android.text.InputType
import android.view.View
import android.widget.EditText

internal object AutofillFieldChecker {
    /**
     * Built on first access by the supplier object, and only when an EditText reaches the hint
     * loop; the default lazy mode synchronizes that first build.
     */
    private val sensitiveAutofillHints: Set<String> by lazy(SensitiveAutofillHintsSupplier)

    fun isSensitiveView(view: View): Boolean {
        if (view is EditText) {
            // The phone class alone is enough, whatever variation bits are also set.
            if ((view.inputType and InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE) return true
            // A variation is one value within its class, so class and variation are compared
            // together rather than tested as bits.
            val classAndVariation = view.inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)
            if (classAndVariation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
                classAndVariation == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
            ) {
                return true
            }
            if (classAndVariation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) ||
                classAndVariation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
            ) {
                return true
            }
            if (classAndVariation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) ||
                classAndVariation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS)
            ) {
                return true
            }
            // Reached only when no input type matched. A null hint array means no hints, and the
            // first hint found in the set returns true.
            val hints = view.autofillHints
            if (hints != null) {
                for (autofillHint in hints) {
                    if (sensitiveAutofillHints.contains(autofillHint)) {
                        return true
                    }
                }
            }
        }
        // Views that are not EditText, and EditTexts that matched nothing, end here.
        return false
    }
}

internal object SensitiveAutofillHintsSupplier : () -> Set<String> {
    /**
     * Builds a new set on each call. It covers the password, email, phone, postal and credit card
     * hints.
     */
    override fun invoke() =
        setOf(
            View.AUTOFILL_HINT_PASSWORD,
            View.AUTOFILL_HINT_EMAIL_ADDRESS,
            View.AUTOFILL_HINT_PHONE,
            View.AUTOFILL_HINT_POSTAL_ADDRESS,
            View.AUTOFILL_HINT_POSTAL_CODE,
            View.AUTOFILL_HINT_CREDIT_CARD_NUMBER,
            View.AUTOFILL_HINT_CREDIT_CARD_SECURITY_CODE,
            View.AUTOFILL_HINT_CREDIT_CARD_EXPIRATION_DATE,
            View.AUTOFILL_HINT_CREDIT_CARD_EXPIRATION_MONTH,
            View.AUTOFILL_HINT_CREDIT_CARD_EXPIRATION_YEAR,
            View.AUTOFILL_HINT_CREDIT_CARD_EXPIRATION_DAY,
        )
}
