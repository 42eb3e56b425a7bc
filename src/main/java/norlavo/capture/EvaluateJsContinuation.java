/*
 * Holds the state that WebViewScriptRunner.runScript saves across a suspension. Its fields keep
 * the call's locals, and invokeSuspend resumes runScript with this object.
 */
package norlavo.capture;

import android.webkit.WebView;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EvaluateJsContinuation extends ContinuationImpl {
    public Object result;

    public WebViewScriptRunner pending;

    public WebViewScriptRunner target;

    public String script;

    public WebViewScriptRunner holder;

    public WebView webView;

    public int label;

    public final WebViewScriptRunner owner;

    public EvaluateJsContinuation(WebViewScriptRunner owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(
            Object result
    ) {
        this.result = result;
        // Setting the sign bit of label marks this as a resume, so runScript continues from the
        // saved fields instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.owner.runScript(
                null,
                this
        );
    }
}
