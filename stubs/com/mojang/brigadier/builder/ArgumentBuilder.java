// Stand-in for Brigadier's ArgumentBuilder (Brigadier is not served here): a node of the command tree, with its
// children and the command it runs.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final Map<String, ArgumentBuilder<S, ?>> children = new LinkedHashMap<>();
    private Command<S> command;

    protected abstract T getThis();

    public abstract String getName();

    public T then(ArgumentBuilder<S, ?> child) {
        children.put(child.getName(), child);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public Command<S> getCommand() {
        return command;
    }

    public Collection<ArgumentBuilder<S, ?>> getChildren() {
        return children.values();
    }
}
