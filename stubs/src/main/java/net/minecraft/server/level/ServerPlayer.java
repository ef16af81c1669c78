// Stand-in for Minecraft's ServerPlayer, for running SimpleClearLag without the game: an online
// player with an op level, whose chat messages are printed and kept.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class ServerPlayer extends Entity {
    private final GameProfile profile;
    private final int opLevel;
    public final List<Component> received = new ArrayList<>();

    public ServerPlayer(ServerLevel level, GameProfile profile, int opLevel) {
        super(level);
        this.profile = profile;
        this.opLevel = opLevel;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public boolean m_20310_(int level) {
        return opLevel >= level;
    }

    public Component m_7755_() {
        return Component.m_237113_(profile.getName());
    }

    public void m_213846_(Component message) {
        received.add(message);
        // Printed and kept, where Minecraft sends a packet.
        System.out.println("[" + profile.getName() + "] " + message);
    }
}
