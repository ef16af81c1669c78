// Stand-in for Brigadier's ArgumentType, for running SimpleClearLag without the game.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Parses one word of the command line, or the rest of the line when greedy(). */
    T parse(String text) throws CommandSyntaxException;

    default boolean greedy() {
        return false;
    }
}
