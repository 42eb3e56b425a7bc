package norlavo.capture;

public final class SimpleUrlResponse {

    public int code;

    public String body;

    public int state;

    public SimpleUrlResponse(String str, int flags) {
        // Bit 1 forces code -1 and bit 2 drops the body. For example, flags 3 gives code -1 and a
        // null body.
        int i = (flags & 1) != 0 ? -1 : 200;
        str = (flags & 2) != 0 ? null : str;
        this.code = i;
        this.body = str;
        this.state = 0;
    }

    @Override
    public final String toString() {
        return "SimpleUrlResponse(code=" + this.code + ", body=" + this.body + ')';
    }
}
