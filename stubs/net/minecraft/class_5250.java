// Stand-in for Minecraft's MutableText (class_5250; Minecraft is not served here): a text that can be appended to and
// styled.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final String content;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.EMPTY;

    class_5250(String content) {
        this.content = content;
    }

    /** Appends a text. */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** Appends a literal. */
    public class_5250 method_27693(String string) {
        return method_10852(class_2561.method_43470(string));
    }

    /** Changes this text's style. */
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    @Override
    public void visitParts(class_2583 parentStyle, BiConsumer<class_2583, String> visitor) {
        class_2583 own = style.inheritFrom(parentStyle);
        visitor.accept(own, content);
        for (class_2561 sibling : siblings) sibling.visitParts(own, visitor);
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder();
        visitParts(class_2583.EMPTY, (style, part) -> text.append(part));
        return text.toString();
    }
}
