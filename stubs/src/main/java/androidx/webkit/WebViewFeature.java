// Stand-in for androidx.webkit, which no registry serves as a jar: only the members this project calls.
package androidx.webkit;

import android.os.Build;

public final class WebViewFeature {
    public static final String CREATE_WEB_MESSAGE_CHANNEL = "CREATE_WEB_MESSAGE_CHANNEL";
    public static final String POST_WEB_MESSAGE = "POST_WEB_MESSAGE";

    private WebViewFeature() {
    }

    /** The message features are handed on to the framework's WebView, which has them from API 23. */
    public static boolean isFeatureSupported(String feature) {
        // Decided by API level alone; androidx.webkit also asks the installed WebView, so below
        // API 23 it may still say yes.
        return Build.VERSION.SDK_INT >= 23
                && (CREATE_WEB_MESSAGE_CHANNEL.equals(feature) || POST_WEB_MESSAGE.equals(feature));
    }
}
