/*
 * Mutable result of a URL request: status code, body text, a state number and a body byte count.
 */
package norlavo.capture;

public final class SimpleUrlResponse {

    public int code;

    public String body;

    public int state;

    public int bodyBytes;

    // Code -1 and no body until the request sets them.
    public SimpleUrlResponse() {
        this(null, -1);
    }

    public SimpleUrlResponse(String body, int code) {
        this.code = code;
        this.body = body;
        // Neither constructor sets bodyBytes, so it starts at 0.
        this.state = 0;
    }

    @Override
    public final String toString() {
        // Only code and body appear in the text; state and bodyBytes are left out.
        return "SimpleUrlResponse(code=" + this.code + ", body=" + this.body + ')';
    }
}
