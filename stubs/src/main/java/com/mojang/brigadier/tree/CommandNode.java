// Stand-in for Brigadier's CommandNode: one node of the command tree (literal when type is null).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.List;
import java.util.function.Predicate;

public record CommandNode<S>(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command,
        SuggestionProvider<S> suggestions, List<CommandNode<S>> children) {
}
