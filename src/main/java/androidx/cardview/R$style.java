/*
 * Holds constant integer identifiers for the card view style resources.
 */
package androidx.cardview;

public final class R$style {
    public static final int Base_CardView = 0x7f10000e;
    public static final int CardView = 0x7f1000c6;
    public static final int CardView_Dark = 0x7f1000c7;
    public static final int CardView_Light = 0x7f1000c8;

    /**
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private R$style() {}
}
