// Stand-in for Brigadier's StringArgumentType (Brigadier is not served here): word() reads up to the next space.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String input, int[] cursor) throws CommandSyntaxException {
        int start = cursor[0];
        // Any character but space counts here; Brigadier's word() stops at any character other
        // than 0-9, A-Z, a-z, _, -, . and +.
        int end = input.indexOf(' ', start);
        if (end < 0) end = input.length();
        if (end == start) throw new CommandSyntaxException("Expected a word at position " + start + ": " + input);
        cursor[0] = end;
        return input.substring(start, end);
    }
}
