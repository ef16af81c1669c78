// Stand-in for Minecraft's Item, for running SimpleClearLag without the game: an item known by its id.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Item {
    private final Holder.Reference<Item> holder;

    public Item(ResourceLocation id) {
        this.holder = new Holder.Reference<>(new ResourceKey<>(id));
    }

    public Holder.Reference<Item> m_204114_() {
        return holder;
    }
}
