/*
 * Builds the server-side entry point of a Forge mod: it registers the config, subscribes itself to
 * the Forge event bus, forwards every server tick to ClearLagLogic, and registers the /clearlag
 * command tree. Each command handler except the whitelist branch first runs hasPermission. On
 * refusal it sends a red message and returns 0, so the command reports failure. Handlers that
 * change settings follow one order: copy the current ConfigHandler value, change the copy, set it
 * back, then call ConfigHandler.CONFIG.save(). The interval handler also resets ClearLagLogic's
 * timer afterward. Settings are shared through static ConfigHandler values and static
 * ClearLagLogic state, so every handler and the tick path see the same data.
 */
package com.example.SimpleClearLag;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.commands.arguments.item.ItemInput;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The annotation's string is the mod id that Forge uses to find and build this class. The class
 * holds no fields; all state lives in ConfigHandler and ClearLagLogic.
 */
@Mod("simpleclearlag")
public class SimpleClearLag {

    public SimpleClearLag() {
        ConfigHandler.register();
        MinecraftForge.EVENT_BUS.register(this);
        ClearLagLogic.init();
    }

    /**
     * Does no work itself and passes each server tick event straight to ClearLagLogic, which owns
     * the timing of automatic and manual clears.
     */
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        ClearLagLogic.onServerTick(event);
    }

    /**
     * Runs when Forge fires RegisterCommandsEvent. It builds the whole /clearlag tree in one
     * dispatcher.register call. Literal and argument nodes are nested with then(...), so each
     * executes(...) lambda runs only when the typed command matches that exact path.
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // The build context is kept because the item arguments of the exempt add and remove nodes
        // need it to parse item names.
        CommandBuildContext context = event.getBuildContext();

        // Root node "clearlag". It has no executes of its own, so a bare /clearlag with no
        // subcommand does not match a runnable node.
        dispatcher.register(
            Commands.m_82127_("clearlag")

                .then(Commands.m_82127_("run")
                    .executes(ctx -> {
                        // Every handler gets the sender as a ServerPlayer from the command source
                        // before checking permissions, because hasPermission and all replies need
                        // the player object.
                        ServerPlayer sender = ctx.getSource().m_81375_();

                        // The permission check runs before any state is read or changed. A refused
                        // sender gets a red message, and 0 tells the dispatcher the command did
                        // not succeed.
                        if (!hasPermission(sender)) {
                            sender.m_213846_(Component.m_237113_("You are not allowed to run /clearlag now.")
                                .m_130940_(ChatFormatting.RED));
                            return 0;
                        }

                        // Refuses a second manual clear while one is counting down, so two
                        // countdowns never overlap. The player gets a yellow notice instead of the
                        // red permission message.
                        if (ClearLagLogic.isManualCountdownActive()) {
                            sender.m_213846_(
                                Component.m_237113_("A manual clear is already counting down!")
                                    .m_130940_(ChatFormatting.YELLOW));
                            return 0;
                        }
                        // startManualCountdown gets the server from the command source and the
                        // sender, and its boolean becomes the command result: true gives 1 and
                        // false gives 0.
                        boolean started = ClearLagLogic.startManualCountdown(ctx.getSource().m_81377_(), sender);
                        return started ? 1 : 0;
                    })
                )

                .then(Commands.m_82127_("status")
                    .executes(ctx -> {
                        ServerPlayer sender = ctx.getSource().m_81375_();

                        if (!hasPermission(sender)) {
                            sender.m_213846_(Component.m_237113_("You are not allowed to run /clearlag status.")
                                .m_130940_(ChatFormatting.RED));
                            return 0;
                        }

                        // Reads the remaining seconds of the automatic cycle from ClearLagLogic
                        // and formats them with formatTimeShort. The command only reports and
                        // changes no state.
                        int secondsLeft = ClearLagLogic.getSecondsUntilNextAutoCull();
                        sender.m_213846_(
                            Component.m_237113_("Next auto clear in " + ClearLagLogic.formatTimeShort(secondsLeft))
                                .m_130940_(ChatFormatting.YELLOW));
                        return 1;
                    })
                )

                .then(Commands.m_82127_("check")
                    .executes(ctx -> {
                        ServerPlayer sender = ctx.getSource().m_81375_();

                        if (!hasPermission(sender)) {
                            sender.m_213846_(Component.m_237113_("You are not allowed to run /clearlag check.")
                                .m_130940_(ChatFormatting.RED));
                            return 0;
                        }

                        // Counts ground items across the server through ClearLagLogic and shows
                        // the raw number. This command removes nothing.
                        int count = ClearLagLogic.countGroundItems(ctx.getSource().m_81377_());
                        sender.m_213846_(
                            Component.m_237113_("There are currently " + count + " ground items loaded.")
                                .m_130940_(ChatFormatting.AQUA));
                        return 1;
                    })
                )

                .then(Commands.m_82127_("config")
                    .executes(ctx -> {
                        // The bare "config" node has its own executes, so /clearlag config with no
                        // further word only points the player to the help command after the
                        // permission check.
                        ServerPlayer sender = ctx.getSource().m_81375_();
                        if (!hasPermission(sender)) {
                            sender.m_213846_(Component.m_237113_("You are not allowed to run /clearlag config.")
                                .m_130940_(ChatFormatting.RED));
                            return 0;
                        }
                        sender.m_213846_(Component.m_237113_("Use /clearlag help for config commands.")
                            .m_130940_(ChatFormatting.YELLOW));
                        return 1;
                    })
                    .then(Commands.m_82127_("interval")
                        .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(30, 3600))
                            .executes(ctx -> {
                                ServerPlayer sender = ctx.getSource().m_81375_();
                                if (!hasPermission(sender)) {
                                    sender.m_213846_(Component.m_237113_("You are not allowed to change the interval.")
                                        .m_130940_(ChatFormatting.RED));
                                    return 0;
                                }
                                // The integer argument on this node is bounded 30 to 3600.
                                // Out-of-range input such as 10 is rejected by the argument parser
                                // before this lambda runs, so s is always inside that range here.
                                int s = IntegerArgumentType.getInteger(ctx, "seconds");
                                // The new interval is saved to the config first. The reset then
                                // reads the saved value back, which is why the reset call must
                                // come after set.
                                ConfigHandler.AUTO_CULL_INTERVAL.set(s);
                                ConfigHandler.CONFIG.save();
                                // Without this call, the running auto-cull countdown would keep
                                // its old timing until the next reset, even though the config
                                // already holds the new value.
                                ClearLagLogic.resetAutoIntervalFromConfig();
                                sender.m_213846_(Component.m_237113_("Auto cull interval set to " + s + " seconds and saved.")
                                    .m_130940_(ChatFormatting.GREEN));
                                return 1;
                            })
                        )
                    )
                    .then(Commands.m_82127_("warnings")
                        .then(Commands.m_82127_("add")
                            .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(5, 3600))
                                .executes(ctx -> {
                                    ServerPlayer sender = ctx.getSource().m_81375_();
                                    if (!hasPermission(sender)) {
                                        sender.m_213846_(Component.m_237113_("You are not allowed to add warning times.")
                                            .m_130940_(ChatFormatting.RED));
                                        return 0;
                                    }
                                    // The add node accepts 5 to 3600 seconds. Values below 5 never
                                    // reach this handler.
                                    int s = IntegerArgumentType.getInteger(ctx, "seconds");
                                    // The config value is a List of ? extends Integer. It is
                                    // mapped to plain ints and collected with Stream.toList(),
                                    // which gives an unmodifiable list, so it is wrapped in an
                                    // ArrayList before add and sort can change it.
                                    List<Integer> list = new ArrayList<>(
                                        ConfigHandler.AUTO_WARNING_TIMES.get().stream().map(Integer::intValue).toList()
                                    );
                                    // Duplicates are skipped, so each warning time appears at most
                                    // once. For example, adding 45 to [10, 30, 60] gives [10, 30,
                                    // 45, 60] after the sort. Adding 30 again only sends the
                                    // yellow "already present" message and does not save.
                                    if (!list.contains(s)) {
                                        list.add(s);
                                        // Sorting keeps the stored list in ascending order no
                                        // matter the order in which times were added.
                                        list.sort(Integer::compareTo);
                                        ConfigHandler.AUTO_WARNING_TIMES.set(list);
                                        ConfigHandler.CONFIG.save();
                                        sender.m_213846_(Component.m_237113_("Added warning time: " + s + " seconds.")
                                            .m_130940_(ChatFormatting.GREEN));
                                    } else {
                                        sender.m_213846_(Component.m_237113_("Warning time already present: " + s + " seconds.")
                                            .m_130940_(ChatFormatting.YELLOW));
                                    }
                                    return 1;
                                })
                            )
                        )
                        .then(Commands.m_82127_("remove")
                            .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(1, 3600))
                                .executes(ctx -> {
                                    ServerPlayer sender = ctx.getSource().m_81375_();
                                    if (!hasPermission(sender)) {
                                        sender.m_213846_(Component.m_237113_("You are not allowed to remove warning times.")
                                            .m_130940_(ChatFormatting.RED));
                                        return 0;
                                    }
                                    // The remove node accepts 1 to 3600, a wider range than add. A
                                    // stored value from 1 to 4 can still be named and removed.
                                    int s = IntegerArgumentType.getInteger(ctx, "seconds");
                                    // The same copy as in add is needed, because the list from
                                    // toList() cannot be changed by remove.
                                    List<Integer> list = new ArrayList<>(
                                        ConfigHandler.AUTO_WARNING_TIMES.get().stream().map(Integer::intValue).toList()
                                    );
                                    // Integer.valueOf forces List.remove(Object), which removes by
                                    // value. With a plain int, Java would call remove(int index):
                                    // removing 30 from [10, 30] would then try index 30 and throw
                                    // instead of deleting the value 30.
                                    if (list.remove(Integer.valueOf(s))) {
                                        ConfigHandler.AUTO_WARNING_TIMES.set(list);
                                        ConfigHandler.CONFIG.save();
                                        sender.m_213846_(Component.m_237113_("Removed warning time: " + s + " seconds.")
                                            .m_130940_(ChatFormatting.RED));
                                    } else {
                                        sender.m_213846_(Component.m_237113_("Warning time not found: " + s + " seconds.")
                                            .m_130940_(ChatFormatting.YELLOW));
                                    }
                                    return 1;
                                })
                            )
                        )
                        .then(Commands.m_82127_("list")
                            .executes(ctx -> {
                                ServerPlayer sender = ctx.getSource().m_81375_();
                                if (!hasPermission(sender)) {
                                    sender.m_213846_(Component.m_237113_("You are not allowed to list warning times.")
                                        .m_130940_(ChatFormatting.RED));
                                    return 0;
                                }
                                // Shows the stored list with List.toString, so the player sees the
                                // bracketed form such as [10, 30, 60]. It reads only, with no copy
                                // or save.
                                List<? extends Integer> list = ConfigHandler.AUTO_WARNING_TIMES.get();
                                sender.m_213846_(Component.m_237113_("Warning times: " + list.toString())
                                    .m_130940_(ChatFormatting.AQUA));
                                return 1;
                            })
                        )
                    )
                    .then(Commands.m_82127_("message")
                        .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                            .executes(ctx -> {
                                ServerPlayer sender = ctx.getSource().m_81375_();
                                if (!hasPermission(sender)) {
                                    sender.m_213846_(Component.m_237113_("You are not allowed to change the message.")
                                        .m_130940_(ChatFormatting.RED));
                                    return 0;
                                }
                                // The greedy string argument takes the rest of the input, spaces
                                // included, so a whole sentence becomes the message. Help text
                                // describes a %time% placeholder; it is stored as typed and
                                // nothing here substitutes it.
                                String text = StringArgumentType.getString(ctx, "text");
                                ConfigHandler.WARNING_MESSAGE.set(text);
                                ConfigHandler.CONFIG.save();
                                sender.m_213846_(Component.m_237113_("Warning message updated and saved.")
                                    .m_130940_(ChatFormatting.GREEN));
                                return 1;
                            })
                        )
                    )
                    .then(Commands.m_82127_("color")
                        .then(Commands.m_82129_("name", StringArgumentType.word())
                            .executes(ctx -> {
                                ServerPlayer sender = ctx.getSource().m_81375_();
                                if (!hasPermission(sender)) {
                                    sender.m_213846_(Component.m_237113_("You are not allowed to change the message color.")
                                        .m_130940_(ChatFormatting.RED));
                                    return 0;
                                }
                                // Uppercasing makes the input case-insensitive: "gold" becomes
                                // "GOLD" before validation, and that uppercased form is what gets
                                // stored.
                                String name = StringArgumentType.getString(ctx, "name").toUpperCase();
                                // Validation happens before set, so a rejected name leaves the
                                // config unchanged. The handler then returns 0 with the list of
                                // accepted names.
                                if (!ConfigHandler.isValidColor(name)) {
                                    sender.m_213846_(Component.m_237113_("Invalid color. Use: RED, YELLOW, GOLD, GREEN, AQUA, WHITE, GRAY.")
                                        .m_130940_(ChatFormatting.RED));
                                    return 0;
                                }
                                ConfigHandler.MESSAGE_COLOR.set(name);
                                ConfigHandler.CONFIG.save();
                                sender.m_213846_(Component.m_237113_("Message color set to " + name + " and saved.")
                                    .m_130940_(ChatFormatting.GREEN));
                                return 1;
                            })
                        )
                    )
                    .then(Commands.m_82127_("exempt")
                        .then(Commands.m_82127_("add")
                            .then(Commands.m_82129_("item", ItemArgument.m_235279_(context))
                                .executes(ctx -> {
                                    ServerPlayer sender = ctx.getSource().m_81375_();
                                    if (!hasPermission(sender)) {
                                        sender.m_213846_(Component.m_237113_("You are not allowed to add exemptions.")
                                            .m_130940_(ChatFormatting.RED));
                                        return 0;
                                    }
                                    // Parses the item argument into an ItemInput, which the
                                    // dispatcher has already checked against the known items using
                                    // the build context.
                                    ItemInput result = ItemArgument.m_120963_(ctx, "item");
                                    // Turns the parsed item into a string id through the chained
                                    // calls. Exemptions are stored and compared as these strings,
                                    // so add, remove and list all work on the same text form.
                                    String id = result.m_120979_().m_204114_().m_205785_().m_135782_().toString();
                                    // Copies the stored list into an ArrayList, so the change is
                                    // made on a copy and written back only through set.
                                    List<String> list = new ArrayList<>(ConfigHandler.EXEMPT_ITEMS.get());
                                    // A duplicate id is not added twice. In that case the handler
                                    // sends a yellow notice and does not save, but still returns
                                    // 1.
                                    if (!list.contains(id)) {
                                        list.add(id);
                                        ConfigHandler.EXEMPT_ITEMS.set(list);
                                        ConfigHandler.CONFIG.save();
                                        sender.m_213846_(Component.m_237113_("Added exempt item: " + id)
                                            .m_130940_(ChatFormatting.GREEN));
                                    } else {
                                        sender.m_213846_(Component.m_237113_("Item already exempt: " + id)
                                            .m_130940_(ChatFormatting.YELLOW));
                                    }
                                    return 1;
                                })
                            )
                        )
                        .then(Commands.m_82127_("remove")
                            .then(Commands.m_82129_("item", ItemArgument.m_235279_(context))
                                .executes(ctx -> {
                                    ServerPlayer sender = ctx.getSource().m_81375_();
                                    if (!hasPermission(sender)) {
                                        sender.m_213846_(Component.m_237113_("You are not allowed to remove exemptions.")
                                            .m_130940_(ChatFormatting.RED));
                                        return 0;
                                    }
                                    ItemInput result = ItemArgument.m_120963_(ctx, "item");
                                    String id = result.m_120979_().m_204114_().m_205785_().m_135782_().toString();
                                    // Copies the list so that String remove can run on a mutable
                                    // list; the stored value is replaced only when something was
                                    // actually removed.
                                    List<String> list = new ArrayList<>(ConfigHandler.EXEMPT_ITEMS.get());
                                    // List.remove(Object) returns true only if a matching id
                                    // string was present. Only then are the set and save done, so
                                    // removing an id that is not exempt writes nothing.
                                    if (list.remove(id)) {
                                        ConfigHandler.EXEMPT_ITEMS.set(list);
                                        ConfigHandler.CONFIG.save();
                                        sender.m_213846_(Component.m_237113_("Removed exempt item: " + id)
                                            .m_130940_(ChatFormatting.RED));
                                    } else {
                                        sender.m_213846_(Component.m_237113_("Item not exempt: " + id)
                                            .m_130940_(ChatFormatting.YELLOW));
                                    }
                                    return 1;
                                })
                            )
                        )
                        .then(Commands.m_82127_("list")
                            .executes(ctx -> {
                                ServerPlayer sender = ctx.getSource().m_81375_();
                                if (!hasPermission(sender)) {
                                    sender.m_213846_(Component.m_237113_("You are not allowed to list exemptions.")
                                        .m_130940_(ChatFormatting.RED));
                                    return 0;
                                }
                                // An empty exemption list is shown as "(none)" rather than an
                                // empty string after the label.
                                List<? extends String> list = ConfigHandler.EXEMPT_ITEMS.get();
                                // Non-empty lists are joined with a comma and a space, for example
                                // "Exempt items: a, b".
                                String joined = list.isEmpty() ? "(none)" : String.join(", ", list);
                                sender.m_213846_(Component.m_237113_("Exempt items: " + joined)
                                    .m_130940_(ChatFormatting.AQUA));
                                return 1;
                            })
                        )
                    )
                )

                .then(Commands.m_82127_("reload")
                    .executes(ctx -> {
                        ServerPlayer sender = ctx.getSource().m_81375_();
                        if (!hasPermission(sender)) {
                            sender.m_213846_(Component.m_237113_("You are not allowed to reload the config.")
                                .m_130940_(ChatFormatting.RED));
                            return 0;
                        }
                        // Calls ClearLagLogic.resetAutoIntervalFromConfig, the same call the
                        // interval command makes after saving, then reports success to the sender.
                        ClearLagLogic.resetAutoIntervalFromConfig();
                        sender.m_213846_(Component.m_237113_("SimpleClearLag config reloaded.")
                            .m_130940_(ChatFormatting.GREEN));
                        return 1;
                    })
                )
                .then(Commands.m_82127_("save")
                    .executes(ctx -> {
                        ServerPlayer sender = ctx.getSource().m_81375_();
                        if (!hasPermission(sender)) {
                            sender.m_213846_(Component.m_237113_("You are not allowed to save the config.")
                                .m_130940_(ChatFormatting.RED));
                            return 0;
                        }
                        // Writes the current in-memory config values through
                        // ConfigHandler.CONFIG.save(). Every setting command above already saves
                        // after each change, so this is an extra manual save.
                        ConfigHandler.CONFIG.save();
                        sender.m_213846_(Component.m_237113_("SimpleClearLag config saved.")
                            .m_130940_(ChatFormatting.GREEN));
                        return 1;
                    })
                )

                .then(Commands.m_82127_("help")
                    .executes(ctx -> {
                        ServerPlayer sender = ctx.getSource().m_81375_();
                        if (!hasPermission(sender)) {
                            sender.m_213846_(Component.m_237113_("You are not allowed to run /clearlag help.")
                                .m_130940_(ChatFormatting.RED));
                            return 0;
                        }

                        // The help output is a gold header, then one message per command. Each
                        // message is the command text in aqua with a gray description component
                        // attached through m_7220_.
                        sender.m_213846_(Component.m_237113_("--- SimpleClearLag Commands ---")
                            .m_130940_(ChatFormatting.GOLD));
                        sender.m_213846_(Component.m_237113_("/clearlag run")
                            .m_130940_(ChatFormatting.AQUA)
                            .m_7220_(Component.m_237113_("  Start a manual clear (countdown)")
                                .m_130940_(ChatFormatting.GRAY)));
                        sender.m_213846_(Component.m_237113_("/clearlag status")
                            .m_130940_(ChatFormatting.AQUA)
                            .m_7220_(Component.m_237113_("  Show time until next auto clear")
                                .m_130940_(ChatFormatting.GRAY)));
                        sender.m_213846_(Component.m_237113_("/clearlag check")
                            .m_130940_(ChatFormatting.AQUA)
                            .m_7220_(Component.m_237113_("  Count current ground items")
                                .m_130940_(ChatFormatting.GRAY)));
                        sender.m_213846_(Component.m_237113_("/clearlag config interval <seconds>")
                            .m_130940_(ChatFormatting.AQUA)
                            .m_7220_(Component.m_237113_("  Set auto cull interval (30–3600)")
                                .m_130940_(ChatFormatting.GRAY)));
                        sender.m_213846_(Component.m_237113_("/clearlag config warnings add/remove/list <seconds>")
                            .m_130940_(ChatFormatting.AQUA)
                            .m_7220_(Component.m_237113_("  Manage warning times")
                                .m_130940_(ChatFormatting.GRAY)));
                        sender.m_213846_(Component.m_237113_("/clearlag config message <text>")
                            .m_130940_(ChatFormatting.AQUA)
                            .m_7220_(Component.m_237113_("  Set warning message (supports %time%)")
                                .m_130940_(ChatFormatting.GRAY)));
                        sender.m_213846_(Component.m_237113_("/clearlag config color <name>")
                            .m_130940_(ChatFormatting.AQUA)
                            .m_7220_(Component.m_237113_("  Set message color (RED/YELLOW/GOLD/GREEN/AQUA/WHITE/GRAY)")
                                .m_130940_(ChatFormatting.GRAY)));
                        sender.m_213846_(Component.m_237113_("/clearlag config exempt add/remove/list <item>")
                            .m_130940_(ChatFormatting.AQUA)
                            .m_7220_(Component.m_237113_("  Manage exempt items")
                                .m_130940_(ChatFormatting.GRAY)));
                        sender.m_213846_(Component.m_237113_("/clearlag reload")
                            .m_130940_(ChatFormatting.AQUA)
                            .m_7220_(Component.m_237113_("  Reload config from disk")
                                .m_130940_(ChatFormatting.GRAY)));
                        sender.m_213846_(Component.m_237113_("/clearlag save")
                            .m_130940_(ChatFormatting.AQUA)
                            .m_7220_(Component.m_237113_("  Save config to disk")
                                .m_130940_(ChatFormatting.GRAY)));
                        // The help lists the whitelist commands even though that branch has its
                        // own requires guard. A sender who passes hasPermission but fails that
                        // guard sees these lines but cannot run them.
                        sender.m_213846_(Component.m_237113_("/clearlag whitelist add <player>")
                            .m_130940_(ChatFormatting.AQUA)
                            .m_7220_(Component.m_237113_("  Add a player to the command whitelist")
                                .m_130940_(ChatFormatting.GRAY)));
                        sender.m_213846_(Component.m_237113_("/clearlag whitelist remove <player>")
                            .m_130940_(ChatFormatting.AQUA)
                            .m_7220_(Component.m_237113_("  Remove a player from the whitelist")
                                .m_130940_(ChatFormatting.GRAY)));
                        sender.m_213846_(Component.m_237113_("/clearlag whitelist list")
                            .m_130940_(ChatFormatting.AQUA)
                            .m_7220_(Component.m_237113_("  Show all whitelisted players")
                                .m_130940_(ChatFormatting.GRAY)));
                        return 1;
                    })
                )

                .then(Commands.m_82127_("whitelist")
                    .requires(source -> source.m_6761_(2))
                    .then(Commands.m_82127_("add")
                        .then(Commands.m_82129_("player", GameProfileArgument.m_94584_())
                            .executes(ctx -> {
                                // This branch has no hasPermission call. Access is decided only by
                                // the requires predicate on the "whitelist" node, which checks the
                                // source with argument 2, the same argument hasPermission passes
                                // to its first check.
                                ServerPlayer sender = ctx.getSource().m_81375_();
                                // The game profile argument can resolve to several profiles, so
                                // the loop handles each one and sends one reply per profile.
                                Collection<GameProfile> profiles = GameProfileArgument.m_94590_(ctx, "player");
                                // Copies the whitelist once before the loop. Each added name goes
                                // into the same copy, so later profiles in the same call see names
                                // added earlier.
                                List<String> list = new ArrayList<>(ConfigHandler.COMMAND_WHITELIST.get());
                                for (GameProfile profile : profiles) {
                                    // Entries are player names from GameProfile.getName().
                                    // hasPermission later matches them by exact string equality
                                    // against the sender's m_7755_().getString().
                                    if (!list.contains(profile.getName())) {
                                        list.add(profile.getName());
                                        // The set and save run inside the loop, once for each
                                        // newly added name. Adding three new players writes the
                                        // config three times, and the last write holds all three.
                                        ConfigHandler.COMMAND_WHITELIST.set(list);
                                        ConfigHandler.CONFIG.save();
                                        sender.m_213846_(Component.m_237113_("Added " + profile.getName() + " to ClearLag whitelist.")
                                            .m_130940_(ChatFormatting.GREEN));
                                    } else {
                                        // A name already present gets a yellow notice and causes
                                        // no write. The command still returns 1.
                                        sender.m_213846_(Component.m_237113_(profile.getName() + " is already whitelisted.")
                                            .m_130940_(ChatFormatting.YELLOW));
                                    }
                                }
                                return 1;
                            })
                        )
                    )
                    .then(Commands.m_82127_("remove")
                        .then(Commands.m_82129_("player", GameProfileArgument.m_94584_())
                            .executes(ctx -> {
                                ServerPlayer sender = ctx.getSource().m_81375_();
                                // Same resolution as add: every matched profile is processed in
                                // turn against one shared copy of the whitelist.
                                Collection<GameProfile> profiles = GameProfileArgument.m_94590_(ctx, "player");
                                List<String> list = new ArrayList<>(ConfigHandler.COMMAND_WHITELIST.get());
                                for (GameProfile profile : profiles) {
                                    // remove(Object) removes the first exact, case-sensitive match
                                    // of the name. Only a successful removal triggers set and
                                    // save, once per removed name.
                                    if (list.remove(profile.getName())) {
                                        ConfigHandler.COMMAND_WHITELIST.set(list);
                                        ConfigHandler.CONFIG.save();
                                        sender.m_213846_(Component.m_237113_("Removed " + profile.getName() + " from ClearLag whitelist.")
                                            .m_130940_(ChatFormatting.RED));
                                    } else {
                                        sender.m_213846_(Component.m_237113_(profile.getName() + " was not whitelisted.")
                                            .m_130940_(ChatFormatting.YELLOW));
                                    }
                                }
                                return 1;
                            })
                        )
                    )
                    .then(Commands.m_82127_("list")
                        .executes(ctx -> {
                            ServerPlayer sender = ctx.getSource().m_81375_();
                            // The list command reads the stored whitelist without copying or
                            // saving.
                            List<? extends String> list = ConfigHandler.COMMAND_WHITELIST.get();
                            // Unlike the exemption list, there is no "(none)" case. An empty
                            // whitelist shows the label followed by nothing.
                            sender.m_213846_(Component.m_237113_("Whitelisted players: " + String.join(", ", list))
                                .m_130940_(ChatFormatting.AQUA));
                            return 1;
                        })
                    )
                )
        );
    }

    /**
     * Grants access in two ways, checked in order. First, m_20310_(2) on the player: if it returns
     * true, the whitelist is never read. Otherwise the player's m_7755_() text must appear
     * exactly, with case kept, in COMMAND_WHITELIST.
     */
    private boolean hasPermission(ServerPlayer player) {
        if (player.m_20310_(2)) {
            return true;
        }
        // The whitelist is read fresh from ConfigHandler on every call, so names added or removed
        // by the whitelist commands take effect on the sender's next command without a restart.
        List<? extends String> whitelist = ConfigHandler.COMMAND_WHITELIST.get();
        // List.contains uses String.equals, so "Alex" and "alex" are different entries. An empty
        // whitelist denies everyone who fails the first check.
        return whitelist.contains(player.m_7755_().getString());
    }
}
