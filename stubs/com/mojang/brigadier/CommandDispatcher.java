// Stand-in for Brigadier's CommandDispatcher (Brigadier is not served here): parses a typed command along the tree of
// registered nodes, runs it, and lists the completions for a partly typed one.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        root.then(command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = parse(input, arguments).getCommand();
        if (command == null) throw unknown(input, input.length());
        return command.run(new CommandContext<>(source, arguments));
    }

    /** The completions for the word being typed at the end of input. */
    public Suggestions getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        int wordStart = input.lastIndexOf(' ') + 1;
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = parse(input.substring(0, Math.max(0, wordStart - 1)), arguments);
        SuggestionsBuilder builder = new SuggestionsBuilder(input.substring(wordStart));
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            if (child instanceof LiteralArgumentBuilder) {
                builder.suggest(child.getName());
            } else {
                SuggestionProvider<S> provider = ((RequiredArgumentBuilder<S, ?>) child).getSuggestionsProvider();
                // The future the provider returns is dropped, and the suggestions are read from
                // builder. Brigadier's getCompletionSuggestions takes ParseResults and returns a
                // CompletableFuture; this stub takes the raw input and source and returns
                // Suggestions at once.
                if (provider != null) provider.getSuggestions(new CommandContext<>(source, arguments), builder);
            }
        }
        return builder.build();
    }

    /** Walks the tree along the whole of input, space-separated; a literal child wins over an argument child. */
    private ArgumentBuilder<S, ?> parse(String input, Map<String, Object> arguments) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        int[] cursor = {0};
        while (cursor[0] < input.length()) {
            if (node != root && input.charAt(cursor[0]++) != ' ') throw unknown(input, cursor[0] - 1);
            node = next(node, input, cursor, arguments);
        }
        return node;
    }

    private ArgumentBuilder<S, ?> next(ArgumentBuilder<S, ?> node, String input, int[] cursor, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = cursor[0];
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            int end = start + child.getName().length();
            if (child instanceof LiteralArgumentBuilder && input.startsWith(child.getName(), start)
                    && (end == input.length() || input.charAt(end) == ' ')) {
                cursor[0] = end;
                return child;
            }
        }
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
                try {
                    arguments.put(argument.getName(), argument.getType().parse(input, cursor));
                    return child;
                } catch (CommandSyntaxException e) {
                    cursor[0] = start;
                }
            }
        }
        throw unknown(input, start);
    }

    private static CommandSyntaxException unknown(String input, int position) {
        return new CommandSyntaxException("Unknown or incomplete command: " + input.substring(0, position) + "<--[HERE]");
    }
}
