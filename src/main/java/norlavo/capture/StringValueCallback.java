/*
 * Bridges a WebView value callback to a coroutine by resuming the waiting continuation with the
 * received String.
 */
package norlavo.capture;

import android.webkit.ValueCallback;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class StringValueCallback implements ValueCallback {

    public final CancellableContinuationImpl continuation;

    public StringValueCallback(CancellableContinuationImpl cont) {
        this.continuation = cont;
    }

    @Override
    public final void onReceiveValue(final Object obj) {
        String string = (String) obj;
        // The bare string is passed as the successful result of the suspended call.
        this.continuation.resumeWith(string);
    }
}
