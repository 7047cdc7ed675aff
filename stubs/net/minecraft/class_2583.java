// Stand-in for Minecraft's Style (class_2583; Minecraft is not served here): the colour a text part is drawn in.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 EMPTY = new class_2583(null);
    private final Integer color;

    private class_2583(Integer color) {
        this.color = color;
    }

    /** This style with an RGB colour. */
    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb & 0xFFFFFF);
    }

    /** The RGB colour, or null where the parent's applies. */
    public Integer getColor() {
        return color;
    }

    class_2583 inheritFrom(class_2583 parent) {
        return color != null ? this : parent;
    }
}
