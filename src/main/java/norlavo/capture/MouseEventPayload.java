package norlavo.capture;

import yi.c_2;

public final class MouseEventPayload {

    public static final MouseEventPayloadCompanion Companion = new MouseEventPayloadCompanion();

    @c_2("id")
    private final int id;

    @c_2("type")
    private final int type;

    @c_2("x")
    private final int x;

    @c_2("y")
    private final int y;

    @c_2("source")
    private final int source;

    @c_2("pointerType")
    private final int pointerType;

    public MouseEventPayload(int id, int type, int x, int y) {
        this.id = id;
        this.type = type;
        this.x = x;
        this.y = y;
        // Source and pointer type are fixed: every payload reports MouseInteraction and Touch,
        // whatever the caller passes.
        this.source = EventSource.MouseInteraction.getValue();
        this.pointerType = PointerType.Touch.getValue();
    }


}
