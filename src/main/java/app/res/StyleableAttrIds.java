/*
 * Holds int arrays, plus int constants that give positions within them, all assigned once in the
 * static initializer when the class is first initialized. No field reads another, so the class is
 * only data that other code looks up by array and index. Every array is in ascending numeric
 * order, and each index constant equals the position it names. Adding or removing a value in the
 * middle of an array therefore shifts every later value, and the constants after it must change
 * with it. The class is abstract, so it cannot be instantiated directly.
 */
package app.res;

// Attribute id arrays for styled attributes, each followed by the indices into it.
public abstract class StyleableAttrIds {

    /**
     * Two values in ascending order; there are no position constants for it, so readers index it
     * with literals 0 and 1.
     */
    public static final int[] pairAttrs;

    /**
     * All six values also appear in tenAttrsA and tenAttrsB, at positions 0, 1, 2, 5, 6 and 7.
     * Positions do not carry over between the arrays: sixAttrsIndex3 selects 2130969019, while
     * position 3 of tenAttrsA holds 16843627.
     */
    public static final int[] sixAttrs;
    public static final int sixAttrsIndex0;
    public static final int sixAttrsIndex1;
    public static final int sixAttrsIndex2;
    public static final int sixAttrsIndex3;
    public static final int sixAttrsIndex4;
    public static final int sixAttrsIndex5;

    /**
     * The first six values are consecutive (16843250 to 16843255), and the six larger values
     * follow them. Each index constant maps one to one onto these twelve positions.
     */
    public static final int[] twelveAttrs;
    public static final int twelveAttrsIndex0;
    public static final int twelveAttrsIndex1;
    public static final int twelveAttrsIndex2;
    public static final int twelveAttrsIndex3;
    public static final int twelveAttrsIndex4;
    public static final int twelveAttrsIndex5;
    public static final int twelveAttrsIndex6;
    public static final int twelveAttrsIndex7;
    public static final int twelveAttrsIndex8;
    public static final int twelveAttrsIndex9;
    public static final int twelveAttrsIndex10;
    public static final int twelveAttrsIndex11;

    /**
     * Its only value, 2130970020, is also the last entry of fiveAttrs, at fiveAttrsIndex4.
     */
    public static final int[] singleAttr;
    public static final int singleAttrIndex0;

    /**
     * Its first four values are exactly fourAttrs, so fiveAttrsIndexN and fourAttrsIndexN select
     * the same value for N from 0 to 3. Only position 4 has no counterpart in fourAttrs.
     */
    public static final int[] fiveAttrs;
    public static final int fiveAttrsIndex0;
    public static final int fiveAttrsIndex1;
    public static final int fiveAttrsIndex2;
    public static final int fiveAttrsIndex3;
    public static final int fiveAttrsIndex4;

    public static final int[] fourAttrs;
    public static final int fourAttrsIndex0;
    public static final int fourAttrsIndex1;
    public static final int fourAttrsIndex2;
    public static final int fourAttrsIndex3;

    /**
     * The longest array. Positions 0 to 15 hold the smaller values and positions 16 to 35 hold the
     * larger ones. thirtySixAttrsIndex35 is 0x23, which is 35, the last valid position for a
     * length of 36.
     */
    public static final int[] thirtySixAttrs;
    public static final int thirtySixAttrsIndex0;
    public static final int thirtySixAttrsIndex1;
    public static final int thirtySixAttrsIndex2;
    public static final int thirtySixAttrsIndex3;
    public static final int thirtySixAttrsIndex4;
    public static final int thirtySixAttrsIndex5;
    public static final int thirtySixAttrsIndex6;
    public static final int thirtySixAttrsIndex7;
    public static final int thirtySixAttrsIndex8;
    public static final int thirtySixAttrsIndex9;
    public static final int thirtySixAttrsIndex10;
    public static final int thirtySixAttrsIndex11;
    public static final int thirtySixAttrsIndex12;
    public static final int thirtySixAttrsIndex13;
    public static final int thirtySixAttrsIndex14;
    public static final int thirtySixAttrsIndex15;
    public static final int thirtySixAttrsIndex16;
    public static final int thirtySixAttrsIndex17;
    public static final int thirtySixAttrsIndex18;
    public static final int thirtySixAttrsIndex19;
    public static final int thirtySixAttrsIndex20;
    public static final int thirtySixAttrsIndex21;
    public static final int thirtySixAttrsIndex22;
    public static final int thirtySixAttrsIndex23;
    public static final int thirtySixAttrsIndex24;
    public static final int thirtySixAttrsIndex25;
    public static final int thirtySixAttrsIndex26;
    public static final int thirtySixAttrsIndex27;
    public static final int thirtySixAttrsIndex28;
    public static final int thirtySixAttrsIndex29;
    public static final int thirtySixAttrsIndex30;
    public static final int thirtySixAttrsIndex31;
    public static final int thirtySixAttrsIndex32;
    public static final int thirtySixAttrsIndex33;
    public static final int thirtySixAttrsIndex34;
    public static final int thirtySixAttrsIndex35;

    /**
     * Same four values, in the same order, as quadAttrsB, but a separate array object. There are
     * no position constants for it.
     */
    public static final int[] quadAttrsA;

    /**
     * Contents match quadAttrsA. Because `final` fixes only the reference, writing an element of
     * one array leaves the other unchanged.
     */
    public static final int[] quadAttrsB;

    /**
     * Named constants exist only for positions 1 and 2. The value at position 0 is reached only
     * through a literal index.
     */
    public static final int[] tripleAttrs;
    public static final int tripleAttrsIndex1;
    public static final int tripleAttrsIndex2;

    /**
     * Only positions 2 and 3, the two larger values, have named constants.
     */
    public static final int[] quadAttrsC;
    public static final int quadAttrsCIndex2;
    public static final int quadAttrsCIndex3;

    /**
     * Seventeen ascending values with no position constants. Positions 4 to 13 hold ten
     * consecutive values, 2130969617 through 2130969626.
     */
    public static final int[] seventeenAttrs;

    /**
     * Its first value, 16842994, is also the first value of quadAttrsA and quadAttrsB and sits at
     * thirtySixAttrsIndex3. Positions 1 to 6 have named constants.
     */
    public static final int[] sevenAttrs;
    public static final int sevenAttrsIndex1;
    public static final int sevenAttrsIndex2;
    public static final int sevenAttrsIndex3;
    public static final int sevenAttrsIndex4;
    public static final int sevenAttrsIndex5;
    public static final int sevenAttrsIndex6;

    /**
     * Holds the six values of sixAttrs, plus 16843627 and 16843628 inserted at positions 3 and 4
     * and two larger values appended at positions 8 and 9.
     */
    public static final int[] tenAttrsA;
    public static final int tenAttrsAIndex0;
    public static final int tenAttrsAIndex1;
    public static final int tenAttrsAIndex2;
    public static final int tenAttrsAIndex3;
    public static final int tenAttrsAIndex4;
    public static final int tenAttrsAIndex5;
    public static final int tenAttrsAIndex6;
    public static final int tenAttrsAIndex7;
    public static final int tenAttrsAIndex8;
    public static final int tenAttrsAIndex9;

    /**
     * Same ten values, in the same order, as tenAttrsA, with its own array object and its own
     * index constants. Both sets of constants have equal values.
     */
    public static final int[] tenAttrsB;
    public static final int tenAttrsBIndex0;
    public static final int tenAttrsBIndex1;
    public static final int tenAttrsBIndex2;
    public static final int tenAttrsBIndex3;
    public static final int tenAttrsBIndex4;
    public static final int tenAttrsBIndex5;
    public static final int tenAttrsBIndex6;
    public static final int tenAttrsBIndex7;
    public static final int tenAttrsBIndex8;
    public static final int tenAttrsBIndex9;

    static {
        // Every field is assigned here instead of in its declaration, so none of them is a
        // compile-time constant. Callers read the values when this class is initialized rather
        // than copying them in at compile time, and the ints cannot serve as switch case labels.
        // Each static final field must be assigned exactly once in this block, or the class does
        // not compile.
        pairAttrs = new int[]{16843534, 2130969678};
        sixAttrs = new int[]{16843247, 16843248, 16843249, 2130969019, 2130969796, 2130969797};
        // Index constants are written in hexadecimal, but each one equals its position; for
        // example, 0x00000005 is 5.
        sixAttrsIndex0 = 0x00000000;
        sixAttrsIndex1 = 0x00000001;
        sixAttrsIndex2 = 0x00000002;
        sixAttrsIndex3 = 0x00000003;
        sixAttrsIndex4 = 0x00000004;
        sixAttrsIndex5 = 0x00000005;
        twelveAttrs = new int[]{16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130969012, 2130969013, 2130969014, 2130969018, 2130969561, 2130969616};
        twelveAttrsIndex0 = 0x00000000;
        twelveAttrsIndex1 = 0x00000001;
        twelveAttrsIndex2 = 0x00000002;
        twelveAttrsIndex3 = 0x00000003;
        twelveAttrsIndex4 = 0x00000004;
        twelveAttrsIndex5 = 0x00000005;
        twelveAttrsIndex6 = 0x00000006;
        twelveAttrsIndex7 = 0x00000007;
        twelveAttrsIndex8 = 0x00000008;
        twelveAttrsIndex9 = 0x00000009;
        // 0x0000000a is 10 and 0x0000000b is 11, which are the last two positions of the
        // twelve-element array.
        twelveAttrsIndex10 = 0x0000000a;
        twelveAttrsIndex11 = 0x0000000b;
        singleAttr = new int[]{2130970020};
        singleAttrIndex0 = 0x00000000;
        fiveAttrs = new int[]{16842930, 16843256, 2130969077, 2130969078, 2130970020};
        fiveAttrsIndex0 = 0x00000000;
        fiveAttrsIndex1 = 0x00000001;
        fiveAttrsIndex2 = 0x00000002;
        fiveAttrsIndex3 = 0x00000003;
        fiveAttrsIndex4 = 0x00000004;
        fourAttrs = new int[]{16842930, 16843256, 2130969077, 2130969078};
        fourAttrsIndex0 = 0x00000000;
        fourAttrsIndex1 = 0x00000001;
        fourAttrsIndex2 = 0x00000002;
        fourAttrsIndex3 = 0x00000003;
        // Inserting a value here moves every later value, so all thirtySixAttrsIndex constants
        // past the insertion point would need to increase by one to keep naming the same values.
        thirtySixAttrs = new int[]{16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968625, 2130968627, 2130969006, 2130969009, 2130969062, 2130969064, 2130969195, 2130969227, 2130969233, 2130969266, 2130969299, 2130969313, 2130969576, 2130969604, 2130969677, 2130969706, 2130969727, 2130969795, 2130969952, 2130970043};
        thirtySixAttrsIndex0 = 0x00000000;
        thirtySixAttrsIndex1 = 0x00000001;
        thirtySixAttrsIndex2 = 0x00000002;
        thirtySixAttrsIndex3 = 0x00000003;
        thirtySixAttrsIndex4 = 0x00000004;
        thirtySixAttrsIndex5 = 0x00000005;
        thirtySixAttrsIndex6 = 0x00000006;
        thirtySixAttrsIndex7 = 0x00000007;
        thirtySixAttrsIndex8 = 0x00000008;
        thirtySixAttrsIndex9 = 0x00000009;
        thirtySixAttrsIndex10 = 0x0000000a;
        thirtySixAttrsIndex11 = 0x0000000b;
        thirtySixAttrsIndex12 = 0x0000000c;
        thirtySixAttrsIndex13 = 0x0000000d;
        thirtySixAttrsIndex14 = 0x0000000e;
        thirtySixAttrsIndex15 = 0x0000000f;
        thirtySixAttrsIndex16 = 0x00000010;
        thirtySixAttrsIndex17 = 0x00000011;
        thirtySixAttrsIndex18 = 0x00000012;
        thirtySixAttrsIndex19 = 0x00000013;
        thirtySixAttrsIndex20 = 0x00000014;
        thirtySixAttrsIndex21 = 0x00000015;
        thirtySixAttrsIndex22 = 0x00000016;
        thirtySixAttrsIndex23 = 0x00000017;
        thirtySixAttrsIndex24 = 0x00000018;
        thirtySixAttrsIndex25 = 0x00000019;
        thirtySixAttrsIndex26 = 0x0000001a;
        thirtySixAttrsIndex27 = 0x0000001b;
        thirtySixAttrsIndex28 = 0x0000001c;
        thirtySixAttrsIndex29 = 0x0000001d;
        thirtySixAttrsIndex30 = 0x0000001e;
        thirtySixAttrsIndex31 = 0x0000001f;
        thirtySixAttrsIndex32 = 0x00000020;
        thirtySixAttrsIndex33 = 0x00000021;
        thirtySixAttrsIndex34 = 0x00000022;
        thirtySixAttrsIndex35 = 0x00000023;
        quadAttrsA = new int[]{16842994, 16843049, 16843050, 2130968626};
        // Built as a new array with the same literal values as quadAttrsA.
        quadAttrsB = new int[]{16842994, 16843049, 16843050, 2130968626};
        tripleAttrs = new int[]{16843239, 2130969259, 2130969577};
        // This constant is 1, selecting 2130969259; position 0 holds 16843239.
        tripleAttrsIndex1 = 0x00000001;
        tripleAttrsIndex2 = 0x00000002;
        quadAttrsC = new int[]{16843039, 16843040, 2130969478, 2130969483};
        // This constant is 2, selecting 2130969478, which is the first of the two larger values.
        quadAttrsCIndex2 = 0x00000002;
        quadAttrsCIndex3 = 0x00000003;
        // There are no index constants for this array, so callers must compute positions
        // themselves. For example, 2130969675 is at position 14.
        seventeenAttrs = new int[]{2130968765, 2130969015, 2130969050, 2130969055, 2130969617, 2130969618, 2130969619, 2130969620, 2130969621, 2130969622, 2130969623, 2130969624, 2130969625, 2130969626, 2130969675, 2130969801, 2130969802};
        sevenAttrs = new int[]{16842994, 16843062, 2130968620, 2130969490, 2130969674, 2130969715, 2130970016};
        // This constant is 1, selecting 16843062; sevenAttrsIndex6 (6) selects 2130970016, the
        // last value.
        sevenAttrsIndex1 = 0x00000001;
        sevenAttrsIndex2 = 0x00000002;
        sevenAttrsIndex3 = 0x00000003;
        sevenAttrsIndex4 = 0x00000004;
        sevenAttrsIndex5 = 0x00000005;
        sevenAttrsIndex6 = 0x00000006;
        tenAttrsA = new int[]{16843247, 16843248, 16843249, 16843627, 16843628, 2130969019, 2130969796, 2130969797, 2130969805, 2130969806};
        tenAttrsAIndex0 = 0x00000000;
        tenAttrsAIndex1 = 0x00000001;
        tenAttrsAIndex2 = 0x00000002;
        tenAttrsAIndex3 = 0x00000003;
        tenAttrsAIndex4 = 0x00000004;
        tenAttrsAIndex5 = 0x00000005;
        tenAttrsAIndex6 = 0x00000006;
        tenAttrsAIndex7 = 0x00000007;
        tenAttrsAIndex8 = 0x00000008;
        tenAttrsAIndex9 = 0x00000009;
        // Same literal values as tenAttrsA, but created as a distinct array.
        tenAttrsB = new int[]{16843247, 16843248, 16843249, 16843627, 16843628, 2130969019, 2130969796, 2130969797, 2130969805, 2130969806};
        tenAttrsBIndex0 = 0x00000000;
        tenAttrsBIndex1 = 0x00000001;
        tenAttrsBIndex2 = 0x00000002;
        tenAttrsBIndex3 = 0x00000003;
        tenAttrsBIndex4 = 0x00000004;
        tenAttrsBIndex5 = 0x00000005;
        tenAttrsBIndex6 = 0x00000006;
        tenAttrsBIndex7 = 0x00000007;
        tenAttrsBIndex8 = 0x00000008;
        tenAttrsBIndex9 = 0x00000009;
    }
}
