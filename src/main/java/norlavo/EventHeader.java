package norlavo;

public abstract class EventHeader {
    @kj.c_2("id")
    private final int id;
    @kj.c_2("type")
    private final int type;

    public EventHeader(int id, int type) {
        this.id = id;
        this.type = type;
    }

    /**
     * Only id has a getter. type is private and has no accessor here.
     */
    public final int getId() {
        return id;
    }
}
