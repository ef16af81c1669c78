// Stand-in for Minecraft's dedicated server, for running SimpleClearLag without the game. It does
// the game's part and no more: loads the mod, its SERVER configs and its commands, ticks 20 times
// a second, and takes typed lines between ticks (join, drop, "<name> /<command>", stop).
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class MinecraftServer {
    private final Map<String, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Starts a server on a world folder, for the mods loaded so far. */
    public MinecraftServer(Path world) throws IOException {
        for (String name : List.of("overworld", "the_nether", "the_end")) {
            levels.put(name, new ServerLevel());
        }
        for (ModConfig config : ModLoadingContext.get().configs) {
            config.spec().load(world.resolve("serverconfig").resolve(config.fileName()));
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, new CommandBuildContext()));
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public void tick() {
        // Unlike the game, nothing runs between the START and END events: levels, entities and
        // players do not tick.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** A player comes online in the overworld, with op level 4 or 0. */
    public ServerPlayer join(String name, boolean op) {
        ServerPlayer player = new ServerPlayer(levels.get("overworld"), PlayerList.offlineProfile(name), op ? 4 : 0);
        playerList.players.add(player);
        return player;
    }

    /** One typed line: "join <name> [op]", "drop <item id> [count] [level]" or "<name> /<command>". */
    public void handle(String line) {
        String[] words = line.strip().split("\\s+");
        try {
            if (words[0].equals("join")) {
                join(words[1], words.length > 2 && words[2].equals("op"));
            } else if (words[0].equals("drop")) {
                Item item = new Item(ResourceLocation.parse(words[1]));
                ServerLevel level = levels.get(words.length > 3 ? words[3] : "overworld");
                for (int i = words.length > 2 ? Integer.parseInt(words[2]) : 1; i > 0; i--) {
                    new ItemEntity(level, new ItemStack(item));
                }
            } else {
                ServerPlayer player = playerList.players.stream()
                    .filter(online -> online.getGameProfile().getName().equals(words[0]))
                    .findFirst().orElseThrow(() -> new IllegalArgumentException("no player online named " + words[0]));
                String command = line.strip().substring(words[0].length()).strip();
                if (!command.startsWith("/")) {
                    throw new IllegalArgumentException("a command starts with /");
                }
                try {
                    dispatcher.execute(command.substring(1), new CommandSourceStack(this, player));
                } catch (CommandSyntaxException e) {
                    player.m_213846_(Component.m_237113_(e.getMessage()).m_130940_(ChatFormatting.RED));
                }
            }
        } catch (RuntimeException | CommandSyntaxException e) {
            System.out.println("Cannot do '" + line + "': " + e);
        }
    }

    /** Arguments: the world folder and the @Mod class name. */
    public static void main(String[] args) throws Exception {
        ModLoadingContext.load(Class.forName(args[1]));
        MinecraftServer server = new MinecraftServer(Path.of(args[0]));
        BlockingQueue<String> typed = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(typed::add));
        reader.setDaemon(true);
        reader.start();
        System.out.println("Server started. Type: join <name> [op] | drop <item id> [count] [level] | <name> /<command> | stop");
        for (long next = System.nanoTime(); ; next += 50_000_000L) {
            for (String line = typed.poll(); line != null; line = typed.poll()) {
                if (line.strip().equals("stop")) {
                    System.out.println("Server stopped.");
                    return;
                }
                if (!line.isBlank()) {
                    server.handle(line);
                }
            }
            server.tick();
            Thread.sleep(Math.max(0, (next + 50_000_000L - System.nanoTime()) / 1_000_000));
        }
    }
}
