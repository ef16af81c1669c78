// Stand-in for Brigadier's CommandDispatcher, for running SimpleClearLag without the game.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /**
     * Walks the tree word by word: a literal child takes its word, an argument child parses its
     * value (a greedy one the rest of the line). Children whose requirement refuses the source are
     * not there for it.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = root;
        for (String rest = input.strip(); !rest.isEmpty(); ) {
            String word = rest.split(" ", 2)[0];
            ArgumentBuilder<S, ?> match = null;
            // Unlike Brigadier, which prefers a matching literal child, here the first permitted
            // child in order wins, even an argument.
            for (ArgumentBuilder<S, ?> child : node.children) {
                if (!child.requirement.test(source)) {
                    continue;
                }
                if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
                    word = argument.type.greedy() ? rest : word;
                    context.arguments.put(argument.name, argument.type.parse(word));
                    match = child;
                    break;
                }
                if (((LiteralArgumentBuilder<S>) child).literal.equals(word)) {
                    match = child;
                    break;
                }
            }
            if (match == null) {
                throw new CommandSyntaxException("Unknown or incomplete command, at '" + word + "': " + input);
            }
            node = match;
            rest = rest.substring(word.length()).stripLeading();
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.command.run(context);
    }
}
