/* Stand-in for the game's suggestion helpers: identifiers that start with what is typed. */
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

import net.minecraft.resources.Identifier;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggestResource(Iterable<Identifier> ids, SuggestionsBuilder builder) {
        for (Identifier id : ids)
            if (id.toString().startsWith(builder.getRemaining())) builder.suggest(id.toString());
        return builder.buildFuture();
    }
}
