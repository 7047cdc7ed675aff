// Stand-in for Brigadier's ArgumentType (Brigadier is not served here): reads one argument at the cursor.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Parses the argument that starts at cursor[0] of input and moves cursor[0] past it. */
    T parse(String input, int[] cursor) throws CommandSyntaxException;
}
