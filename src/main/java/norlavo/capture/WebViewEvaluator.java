package norlavo.capture;

import android.webkit.WebView;

import cq.p_2;

public abstract class WebViewEvaluator {

    // Suspends until the WebView reports the script's result.
    public static Object evaluateJavascript(WebView webView, String script, EvaluateJsContinuation continuation) {
        p_2 cont = new p_2(vm.b_2.c(continuation), 1);
        cont.E();
        // The callback resumes cont, so cont must exist first. Android requires evaluateJavascript
        // to be called on the UI thread.
        webView.evaluateJavascript(script, new StringValueCallback(cont));
        Object result = cont.y();
        if (result == vm.c_2.f()) {
            wm.h_2.c(continuation);
        }

        return result;
    }

}
