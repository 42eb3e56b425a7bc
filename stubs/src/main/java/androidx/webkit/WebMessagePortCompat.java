// Stand-in for androidx.webkit, which no registry serves as a jar: only the members this project calls.
// Each port wraps a port of the framework's WebView message channel.
package androidx.webkit;

import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

/**
 * In androidx.webkit this class is abstract; this stub is a concrete wrapper around one framework
 * WebMessagePort.
 */
public class WebMessagePortCompat {
    final WebMessagePort port;

    WebMessagePortCompat(WebMessagePort port) {
        this.port = port;
    }

    public void setWebMessageCallback(final WebMessageCallbackCompat callback) {
        port.setWebMessageCallback(callback == null ? null : new WebMessagePort.WebMessageCallback() {
            @Override
            public void onMessage(WebMessagePort source, WebMessage message) {
                WebMessagePort[] ports = message.getPorts();
                WebMessagePortCompat[] compatPorts = null;
                if (ports != null) {
                    compatPorts = new WebMessagePortCompat[ports.length];
                    for (int i = 0; i < ports.length; i++) {
                        compatPorts[i] = new WebMessagePortCompat(ports[i]);
                    }
                }
                callback.onMessage(WebMessagePortCompat.this, new WebMessageCompat(message.getData(), compatPorts));
            }
        });
    }

    public void close() {
        port.close();
    }

    public abstract static class WebMessageCallbackCompat {
        public void onMessage(WebMessagePortCompat port, WebMessageCompat message) {
        }
    }
}
