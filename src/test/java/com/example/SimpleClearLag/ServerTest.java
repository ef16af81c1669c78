package com.example.SimpleClearLag;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoadingContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * The mod as the stand-in server runs it: loaded once per test class (each class has its own JVM),
 * its config in a temporary world folder, an operator Alice and a level-0 player Bob online.
 */
abstract class ServerTest {
    /**
     * Static, so there is one folder per class, shared by all its tests.
     */
    @TempDir
    static Path world;
    static MinecraftServer server;
    static ServerPlayer alice;
    static ServerPlayer bob;

    @BeforeAll
    static void start() throws Exception {
        // Load the mod first: the server reads configs and registers commands only for mods
        // already loaded.
        ModLoadingContext.load(SimpleClearLag.class);
        server = new MinecraftServer(world);
        alice = server.join("Alice", true);
        bob = server.join("Bob", false);
    }

    /** The player types the command; gives the last message that the player then holds, as "COLOUR: text". */
    static String run(ServerPlayer player, String command) {
        // "<name> /<command>" is the typed-line form that handle reads.
        server.handle(player.getGameProfile().getName() + " /" + command);
        return last(player);
    }

    static String last(ServerPlayer player) {
        // If the command sent nothing, this returns an older message; it throws if the player has
        // none.
        return player.received.get(player.received.size() - 1).toString();
    }

    /** Ticks the server; gives what the player received meanwhile. */
    static List<String> ticks(int count, ServerPlayer player) {
        int before = player.received.size();
        for (int i = 0; i < count; i++) {
            server.tick();
        }
        // Copied to a list, so later messages do not change the result.
        return player.received.subList(before, player.received.size()).stream().map(Object::toString).toList();
    }

    static String configFile() throws Exception {
        return Files.readString(configPath());
    }

    static Path configPath() {
        // The server config sits in the world's serverconfig folder under the mod's file name.
        return world.resolve("serverconfig/simpleclearlag-server.toml");
    }
}
