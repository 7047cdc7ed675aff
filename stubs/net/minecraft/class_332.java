// Stand-in for Minecraft's DrawContext (class_332; Minecraft is not served here): draws on an image with java.awt.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class class_332 {
    private final Graphics2D graphics;
    private final class_1060 textures;

    public class_332(BufferedImage image, class_1060 textures) {
        this.graphics = image.createGraphics();
        this.textures = textures;
    }

    /** Fills a rectangle with an ARGB colour. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws only inside this rectangle until method_44380. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        graphics.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    public void method_44380() {
        graphics.setClip(null);
    }

    /** Draws a string centred on x. */
    public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
        method_27534(renderer, class_2561.method_43470(text), centerX, y, color);
    }

    /** Draws a text centred on x. */
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_51439(renderer, text, centerX - renderer.width(text) / 2, y, color, true);
    }

    public void method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        method_51439(renderer, class_2561.method_43470(text), x, y, color, shadow);
    }

    /** Draws a text from x, each part in its style's colour or else in color (ARGB). */
    public void method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        int[] penX = {x};
        graphics.setFont(renderer.font);
        text.visitParts(class_2583.EMPTY, (style, part) -> {
            String plain = class_327.plain(part);
            graphics.setColor(new Color(style.getColor() != null ? 0xFF000000 | style.getColor() : color, true));
            graphics.drawString(plain, penX[0], y + renderer.metrics.getAscent());
            penX[0] += renderer.metrics.stringWidth(plain);
        });
    }

    /** Draws the region (u, v, width, height) of a registered texture of textureWidth x textureHeight. */
    public void method_25290(class_10799 pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) {
        BufferedImage image = textures.get(texture).image.image;
        float scaleX = (float) image.getWidth() / textureWidth, scaleY = (float) image.getHeight() / textureHeight;
        graphics.drawImage(image, x, y, x + width, y + height, (int) (u * scaleX), (int) (v * scaleY),
                (int) ((u + width) * scaleX), (int) ((v + height) * scaleY), null);
    }
}
