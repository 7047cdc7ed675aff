// Stand-in for Minecraft's Screen (class_437; Minecraft is not served here).
package net.minecraft;

public abstract class class_437 {
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
    }

    /** Opens the screen at the window's size. */
    public final void method_25423(class_310 client, int width, int height) {
        field_22793 = client.textRenderer;
        field_22789 = width;
        field_22790 = height;
        method_25426();
    }

    protected void method_25426() {
    }

    /** Whether the game pauses while the screen is open. */
    public boolean method_25421() {
        return true;
    }

    /** Draws the darkened background; subclasses draw on it. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xFF1B1F24);
    }
}
