// Stand-in for Minecraft's Entity, for running SimpleClearLag without the game.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;

public class Entity {
    private final ServerLevel level;

    /** The entity appears in its level. */
    public Entity(ServerLevel level) {
        this.level = level;
        // Minecraft adds through addFreshEntity.
        level.entities.add(this);
    }

    /** Discards the entity: it leaves its level at once. */
    public void m_146870_() {
        level.entities.remove(this);
    }
}
