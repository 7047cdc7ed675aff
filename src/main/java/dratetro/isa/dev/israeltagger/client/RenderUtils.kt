package dratetro.isa.dev.israeltagger.client

import net.minecraft.class_332

object RenderUtils {
    fun drawRoundedRect(guiGraphics: class_332, x: Int, y: Int, w: Int, h: Int, radius: Int, color: Int) {
        // Radius is capped at half the smaller side, e.g. w = 440, h = 1 gives 0, so the one-pixel
        // highlight lines fall through to a plain fill.
        val r = radius.coerceAtMost(w / 2).coerceAtMost(h / 2)
        if (r <= 0) {
            guiGraphics.method_25294(x, y, x + w, y + h, color)
            return
        }
        
        // Draw central full-height band
        guiGraphics.method_25294(x + r, y, x + w - r, y + h, color)
        // Draw left and right side bands
        guiGraphics.method_25294(x, y + r, x + r, y + h - r, color)
        guiGraphics.method_25294(x + w - r, y + r, x + w, y + h - r, color)
        
        // Draw 4 quarter-circle corners row by row
        drawCorner(guiGraphics, x + r, y + r, r, color, true, true)     // Top-left
        drawCorner(guiGraphics, x + w - r, y + r, r, color, false, true) // Top-right
        drawCorner(guiGraphics, x + r, y + h - r, r, color, true, false) // Bottom-left
        drawCorner(guiGraphics, x + w - r, y + h - r, r, color, false, false) // Bottom-right
    }

    private fun drawCorner(guiGraphics: class_332, cx: Int, cy: Int, r: Int, color: Int, isLeft: Boolean, isTop: Boolean) {
        for (i in 0..r) {
            // Row i spans floor(sqrt(r² - i²)) px, e.g. r = 10, i = 6 gives 8.
            val halfWidth = Math.sqrt((r * r - i * i).toDouble()).toInt()
            // Top rows start one above cy, where the side bands begin.
            val y = if (isTop) cy - 1 - i else cy + i
            val x1 = if (isLeft) cx - halfWidth else cx
            val x2 = if (isLeft) cx else cx + halfWidth
            guiGraphics.method_25294(x1, y, x2, y + 1, color)
        }
    }
}
