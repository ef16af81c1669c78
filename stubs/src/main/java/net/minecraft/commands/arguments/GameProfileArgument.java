// Stand-in for Minecraft's GameProfileArgument, for running SimpleClearLag without the game:
// "@a" or a player name, resolved as an offline-mode server does.
package net.minecraft.commands.arguments;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

public class GameProfileArgument implements ArgumentType<String> {

    public static GameProfileArgument m_94584_() {
        return new GameProfileArgument();
    }

    public static Collection<GameProfile> m_94590_(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        String target = context.getArgument(name, String.class);
        List<ServerPlayer> online = context.getSource().m_81377_().m_6846_().players;
        if (target.equals("@a")) {
            if (online.isEmpty()) {
                throw new CommandSyntaxException("No player was found");
            }
            return online.stream().map(ServerPlayer::getGameProfile).toList();
        }
        // An unknown name gets an offline profile here, whereas the game fails with an unknown
        // player.
        return List.of(online.stream()
            .map(ServerPlayer::getGameProfile)
            .filter(profile -> profile.getName().equalsIgnoreCase(target))
            .findFirst()
            .orElseGet(() -> PlayerList.offlineProfile(target)));
    }

    @Override
    public String parse(String text) throws CommandSyntaxException {
        // Of the selectors, only @a passes here; the game also takes others such as @p.
        if (!text.equals("@a") && !text.matches("\\w{1,16}")) {
            throw new CommandSyntaxException("Invalid player name or selector: " + text);
        }
        return text;
    }
}
