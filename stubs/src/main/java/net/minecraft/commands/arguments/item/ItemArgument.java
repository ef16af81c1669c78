// Stand-in for Minecraft's ItemArgument, for running SimpleClearLag without the game:
// with no item registry, every well-formed id names an item.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemArgument implements ArgumentType<ItemInput> {

    public static ItemArgument m_235279_(CommandBuildContext context) {
        return new ItemArgument();
    }

    public static ItemInput m_120963_(CommandContext<?> context, String name) {
        return context.getArgument(name, ItemInput.class);
    }

    @Override
    public ItemInput parse(String text) throws CommandSyntaxException {
        return new ItemInput(new Item(ResourceLocation.parse(text)));
    }
}
