// Stand-in for Minecraft's MatrixStack (class_4587; Minecraft is not served here); nothing is transformed.
package net.minecraft;

public class class_4587 {
}
