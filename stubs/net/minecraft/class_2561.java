// Stand-in for Minecraft's Text (class_2561; Minecraft is not served here): a text made of parts, each in a style.
package net.minecraft;

import com.mojang.brigadier.Message;
import java.util.function.BiConsumer;

public interface class_2561 extends Message {
    /** A literal text. */
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    /** An empty text, to append to. */
    static class_5250 method_43473() {
        return new class_5250("");
    }

    /** Hands each part of this text, in order, to visitor with the style it is drawn in. */
    void visitParts(class_2583 parentStyle, BiConsumer<class_2583, String> visitor);
}
