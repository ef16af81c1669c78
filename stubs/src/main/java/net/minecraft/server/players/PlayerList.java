// Stand-in for Minecraft's PlayerList, for running SimpleClearLag without the game: the online players.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    public final List<ServerPlayer> players = new ArrayList<>();

    /** The profile that an offline-mode server gives a name. */
    public static GameProfile offlineProfile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    /** Sends to every online player, and to the server log. */
    public void m_240416_(Component message, boolean overlay) {
        System.out.println("[log] " + message);
        // overlay is ignored; Minecraft shows those above the hotbar.
        players.forEach(player -> player.m_213846_(message));
    }
}
