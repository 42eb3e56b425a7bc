package norlavo.capture;

public final class SimpleUrlResponse {

    public int code;

    public String body;

    public int state;

    public int flags;

    // Code -1 and no body until the request sets them.
    public SimpleUrlResponse() {
        this(null, -1);
    }

    public SimpleUrlResponse(String str, int flags) {
        // flags is the response code.
        int i = flags;
        this.code = i;
        this.body = str;
        this.state = 0;
    }

    @Override
    public final String toString() {
        return "SimpleUrlResponse(code=" + this.code + ", body=" + this.body + ')';
    }
}
