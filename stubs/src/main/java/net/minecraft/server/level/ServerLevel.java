// Stand-in for Minecraft's ServerLevel, for running SimpleClearLag without the game: a level's entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

public class ServerLevel {
    public final List<Entity> entities = new ArrayList<>();

    /** Every entity in the level, as a snapshot, so that discarding while iterating is safe. */
    public Iterable<Entity> m_8583_() {
        return new ArrayList<>(entities);
    }
}
