/* Stand-in for Brigadier's builders; a builder is its own command node here. */
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;

    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public List<ArgumentBuilder<S, ?>> getArguments() {
        return arguments;
    }

    public Command<S> getCommand() {
        return command;
    }

    protected abstract T getThis();

    /** Reads this node's word at the cursor, keeping an argument's value; false when the word is not this node's. */
    public abstract boolean parse(StringReader reader, Map<String, Object> args) throws CommandSyntaxException;

    /** The completions this node offers for the word that starts at {@code start}. */
    public abstract CompletableFuture<Suggestions> listSuggestions(CommandContext<S> ctx, String input, int start)
            throws CommandSyntaxException;
}
