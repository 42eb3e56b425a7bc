package norlavo.capture;

import xm.a_2;

public enum PointerType {

    Mouse(0),
    Pen(1),
    Touch(2);

    private static final a_2 entries =
            xm.b_2.a(PointerType.values());

    public static final PointerTypeCompanion Companion =
            new PointerTypeCompanion();

    private final int value;

    /**
     * Values equal declaration order, but getValue returns the stored number, so reordering keeps
     * them.
     */
    PointerType(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }

}
