/* Stand-in for the game's identifier argument: one word read as an identifier. */
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.resources.Identifier;

public final class IdentifierArgument implements ArgumentType<Identifier> {
    public static IdentifierArgument id() {
        return new IdentifierArgument();
    }

    @Override
    public Identifier parse(StringReader reader) throws CommandSyntaxException {
        // Takes the next word whole; the game reads only characters an identifier allows.
        String word = reader.readWord();
        Identifier id = Identifier.tryParse(word);
        if (id == null) throw new CommandSyntaxException("Invalid ID: " + word);
        return id;
    }
}
