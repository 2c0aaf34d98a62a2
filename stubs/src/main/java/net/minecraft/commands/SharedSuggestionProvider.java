// Stand-in for Minecraft's SharedSuggestionProvider.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> m_82967_(String[] options, SuggestionsBuilder builder) {
        // Plain case-sensitive prefix match, unlike Minecraft's looser matching.
        for (String option : options) {
            if (option.startsWith(builder.getRemaining())) builder.suggest(option);
        }
        return builder.buildFuture();
    }
}
