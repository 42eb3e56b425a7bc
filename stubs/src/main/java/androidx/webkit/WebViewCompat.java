// Stand-in for androidx.webkit, which no registry serves as a jar: only the members this project calls.
// Hands on to the framework's WebView message channels (API 23+).
package androidx.webkit;

import android.net.Uri;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;
import android.webkit.WebView;

public final class WebViewCompat {
    private WebViewCompat() {
    }

    /**
     * This stub always calls the framework method, unlike androidx.webkit, which first checks
     * feature support and throws UnsupportedOperationException when it is missing.
     */
    public static WebMessagePortCompat[] createWebMessageChannel(WebView webView) {
        WebMessagePort[] ports = webView.createWebMessageChannel();
        WebMessagePortCompat[] compatPorts = new WebMessagePortCompat[ports.length];
        for (int i = 0; i < ports.length; i++) {
            compatPorts[i] = new WebMessagePortCompat(ports[i]);
        }
        return compatPorts;
    }

    public static void postWebMessage(WebView webView, WebMessageCompat message, Uri targetOrigin) {
        webView.postWebMessage(new WebMessage(message.getData(), toFramework(message.getPorts())), targetOrigin);
    }

    static WebMessagePort[] toFramework(WebMessagePortCompat[] ports) {
        if (ports == null) {
            return null;
        }
        WebMessagePort[] framework = new WebMessagePort[ports.length];
        for (int i = 0; i < ports.length; i++) {
            framework[i] = ports[i].port;
        }
        return framework;
    }
}
