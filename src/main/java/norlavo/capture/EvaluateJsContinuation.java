package norlavo.capture;

import android.webkit.WebView;

import wm.d_2;

public final class EvaluateJsContinuation extends d_2 {
    public Object result;

    public WebViewScriptRunner pending;

    public WebViewScriptRunner target;

    public String script;

    public WebViewScriptRunner holder;

    public WebView webView;

    public int label;

    public final WebViewScriptRunner owner;

    public EvaluateJsContinuation(WebViewScriptRunner owner, d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(
            Object result
    ) {
        // Records the resumed value and sets the top bit of label, keeping its lower bits, then
        // re-enters runScript with this object as its continuation.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.runScript(
                null,
                this
        );
    }
}
