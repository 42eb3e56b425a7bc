// Stand-in for androidx.webkit, which no registry serves as a jar: only the members this project calls.
package androidx.webkit;

public class WebMessageCompat {
    private final String data;
    private final WebMessagePortCompat[] ports;

    public WebMessageCompat(String data, WebMessagePortCompat[] ports) {
        this.data = data;
        this.ports = ports;
    }

    public String getData() {
        return data;
    }

    public WebMessagePortCompat[] getPorts() {
        return ports;
    }
}
