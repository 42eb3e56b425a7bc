/*
 * Gson-serialized mouse interaction record whose fields become the JSON keys id, type, x, y,
 * source and pointerType.
 */
package norlavo.capture;

import com.google.gson.annotations.SerializedName;

public final class MouseEventPayload {

    public static final MouseEventPayloadCompanion Companion = new MouseEventPayloadCompanion();

    @SerializedName("id")
    private final int id;

    @SerializedName("type")
    private final int type;

    @SerializedName("x")
    private final int x;

    @SerializedName("y")
    private final int y;

    @SerializedName("source")
    private final int source;

    @SerializedName("pointerType")
    private final int pointerType;

    public MouseEventPayload(int id, int type, int x, int y) {
        this.id = id;
        this.type = type;
        this.x = x;
        this.y = y;
        // These two fields are fixed: every payload is tagged as a mouse interaction with a Touch
        // pointer (2), whatever the caller passes.
        this.source = norlavo.RecordEventType.MouseInteraction.getId();
        this.pointerType = PointerType.Touch.getValue();
    }


}
