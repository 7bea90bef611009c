// Stand-in for Brigadier's CommandDispatcher: literal commands without arguments.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private final Map<String, LiteralCommandNode<S>> commands = new HashMap<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        commands.put(node.getLiteral(), node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // The whole trimmed input must equal one literal, so no arguments or subcommands, unlike
        // Brigadier's parsing.
        LiteralCommandNode<S> node = commands.get(input.trim());
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source));
    }
}
