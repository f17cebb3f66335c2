/* Stand-in for Brigadier's dispatcher: runs a typed command and lists completions of a partly typed one. */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Runs a command typed without its slash. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        ArgumentBuilder<S, ?> node = next(roots, reader, args);
        while (reader.canRead()) {
            reader.skip();
            node = next(node.getArguments(), reader, args);
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, args));
    }

    /** The completions of the last word of a command typed without its slash, sorted. */
    public List<String> suggest(String input, S source) {
        // Brigadier's own dispatcher gives completions as a future of Suggestions from a parse
        // result; this call returns a sorted list instead.
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        List<ArgumentBuilder<S, ?>> nodes = roots;
        TreeSet<String> out = new TreeSet<>();
        try {
            while (input.indexOf(' ', reader.getCursor()) >= 0) {
                nodes = next(nodes, reader, args).getArguments();
                reader.skip();
            }
            CommandContext<S> ctx = new CommandContext<>(source, args);
            for (ArgumentBuilder<S, ?> node : nodes)
                out.addAll(node.listSuggestions(ctx, input, reader.getCursor()).join().getList());
        } catch (CommandSyntaxException e) {
            return List.of();
        }
        return new ArrayList<>(out);
    }

    /** The first of these nodes that reads the word at the cursor. */
    private ArgumentBuilder<S, ?> next(List<ArgumentBuilder<S, ?>> nodes, StringReader reader, Map<String, Object> args)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command at position " + start);
        for (ArgumentBuilder<S, ?> node : nodes) {
            reader.setCursor(start);
            try {
                // The first node that reads the word wins, unlike Brigadier, which weighs every
                // child that parses.
                if (node.parse(reader, args)) return node;
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        throw error;
    }
}
