// Stand-in for Minecraft's TextRenderer (class_327; Minecraft is not served here): a java.awt font of the game's 9 px
// line height.
package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class class_327 {
    final Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 9);
    final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(font);

    public int width(class_2561 text) {
        return metrics.stringWidth(plain(text.getString()));
    }

    /** The text without its formatting codes. */
    static String plain(String text) {
        return text.replaceAll("§.", "");
    }
}
