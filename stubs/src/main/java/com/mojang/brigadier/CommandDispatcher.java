// Stand-in for Brigadier's CommandDispatcher: a small working dispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null, null, new ArrayList<>());

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.children().add(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Unlike Brigadier's dispatcher, this drops a leading slash and splits on whitespace, so
        // every argument is one word, where Brigadier reads quoted and greedy strings from a
        // StringReader.
        String line = (input.startsWith("/") ? input.substring(1) : input).trim();
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        for (String token : line.isEmpty() ? new String[0] : line.split("\\s+")) {
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            for (CommandNode<S> child : node.children()) {
                if (!child.requirement().test(source)) continue;
                if (child.type() == null) {
                    if (child.name().equals(token)) { next = child; break; }
                } else {
                    try {
                        arguments.put(child.name(), child.type().parse(token));
                        next = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        if (error == null) error = e;
                    }
                }
            }
            if (next == null) throw error != null ? error : unknown(input);
            node = next;
        }
        if (node.command() == null) throw unknown(input);
        return node.command().run(new CommandContext<>(source, arguments));
    }

    private static CommandSyntaxException unknown(String input) {
        return new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
