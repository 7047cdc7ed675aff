// Stand-in for Minecraft's RenderPipelines (class_10799; Minecraft is not served here): names how a texture is drawn.
package net.minecraft;

public final class class_10799 {
    /** Textured GUI drawing. */
    public static final class_10799 field_56883 = new class_10799();
}
