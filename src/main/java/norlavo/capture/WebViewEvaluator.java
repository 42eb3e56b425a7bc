/*
 * Turns WebView.evaluateJavascript into a suspending call, using a cancellable continuation that
 * StringValueCallback resumes with the script's string result.
 */
package norlavo.capture;

import android.webkit.WebView;

import kotlinx.coroutines.CancellableContinuationImpl;

public abstract class WebViewEvaluator {

    // Suspends until the WebView reports the script's result.
    public static Object evaluateJavascript(WebView webView, String script, kotlin.coroutines.Continuation continuation) {
        CancellableContinuationImpl cont = new CancellableContinuationImpl(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation), 1);
        // Cancellability must be set up before the callback can resume the continuation.
        cont.initCancellability();
        webView.evaluateJavascript(script, new StringValueCallback(cont));
        // If the callback already fired, this is the string; otherwise it is the suspended marker,
        // which the caller must pass on.
        Object result = cont.getResult();
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            kotlin.coroutines.jvm.internal.DebugProbesKt.probeCoroutineSuspended(continuation);
        }

        return result;
    }

}
