package norlavo.capture;

import android.webkit.ValueCallback;

import cq.p_2;
import rm.r_2;

public final class StringValueCallback implements ValueCallback {

    public final p_2 continuation;

    public StringValueCallback(p_2 cont) {
        this.continuation = cont;
    }

    @Override
    public final void onReceiveValue(final Object obj) {
        // WebView delivers the script result as a String; any other type would throw
        // ClassCastException here.
        String string = (String) obj;
        p_2 continuation = this.continuation;
        continuation.resumeWith(r_2.b(string));
    }
}
