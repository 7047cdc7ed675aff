// Stand-in for Minecraft's EntityRenderState (class_10017; Minecraft is not served here): what a frame draws of an
// entity.
package net.minecraft;

public class class_10017 {
    /** The name tag, or null when none is drawn. */
    public class_2561 field_53337;
}
