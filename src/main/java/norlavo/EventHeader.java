/*
 * Base for events carrying an integer id and type, which Gson writes under the keys "id" and
 * "type"; only id has a getter.
 */
package norlavo;

public abstract class EventHeader {
    @com.google.gson.annotations.SerializedName("id")
    private final int id;
    @com.google.gson.annotations.SerializedName("type")
    private final int type;

    public EventHeader(int id, int type) {
        this.id = id;
        this.type = type;
    }

    public final int getId() {
        return id;
    }
}
