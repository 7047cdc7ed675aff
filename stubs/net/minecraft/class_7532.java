// Stand-in for Minecraft's PlayerSkinDrawer (class_7532; Minecraft is not served here): draws a blank grey square where
// the skin's face would be.
package net.minecraft;

public final class class_7532 {
    private class_7532() {
    }

    public static void method_52722(class_332 context, class_8685 textures, int x, int y, int size) {
        context.method_25294(x, y, x + size, y + size, 0xFF808080);
    }
}
