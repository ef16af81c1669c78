// Stand-in for Minecraft's CommandBuildContext, for running SimpleClearLag without the game.
// The game's registries stand behind it; here it is only handed through to ItemArgument.
package net.minecraft.commands;

public class CommandBuildContext {
}
