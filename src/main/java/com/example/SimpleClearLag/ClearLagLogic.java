/*
 * Counts server ticks down to the removal of dropped item entities in every level. There is an
 * automatic cycle that repeats on a configured interval, and an optional manual countdown that a
 * caller starts. onServerTick drives both timers once per tick; when either reaches zero it calls
 * cullItems, then countGroundItems, and broadcasts the totals. All timer state sits in static
 * fields, so init must run before ticking: with the interval still 0, the first tick would cull at
 * once.
 */
package com.example.SimpleClearLag;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.event.TickEvent;

/**
 * Handles clear logic, countdowns, and broadcasts warnings to all players.
 */
public class ClearLagLogic {
    /**
     * Ticks left in the automatic cycle; refilled from config after every auto cull, so a changed
     * interval takes effect from the next cycle.
     */
    private static int ticksUntilAutoCull;
    /**
     * -1 means no manual countdown; positive while one runs, reaching 0 only on the tick the
     * manual cull fires.
     */
    private static int manualCountdownTicks = -1;
    /**
     * Epoch seconds of the last accepted manual start; the initial 0 lets the first request pass
     * any cooldown.
     */
    private static long lastManualTriggerTime = 0;
    private static final int TICKS_PER_SECOND = 20;

    /**
     * Initialize the auto-cull interval from config.
     */
    public static void init() {
        resetAutoIntervalFromConfig();
    }

    /**
     * Reset auto-cull interval to the configured value.
     */
    public static void resetAutoIntervalFromConfig() {
        // Example: 300 seconds becomes 6000 ticks.
        ticksUntilAutoCull = ConfigHandler.AUTO_CULL_INTERVAL.get() * TICKS_PER_SECOND;
    }

    /**
     * Called every server tick to tick down countdowns.
     */
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Handling only the END phase makes each server tick count once rather than twice.
        if (event.phase != TickEvent.Phase.END) return;

        if (manualCountdownTicks > 0) {
            manualCountdownTicks--;
            // Decrementing first means a 15-second countdown (300 ticks) first announces "10s" at
            // 200 ticks and last announces "0s" at 0, on the same tick the clear runs.
            int secLeft = manualCountdownTicks / TICKS_PER_SECOND;
            if (secLeft <= 10 && manualCountdownTicks % TICKS_PER_SECOND == 0) {
                broadcast(event.getServer(), "Manual clear in " + formatTimeShort(secLeft) + "!", getMessageColor());
            }
            if (manualCountdownTicks == 0) {
                int removed = cullItems(event.getServer());
                int remaining = countGroundItems(event.getServer());
                broadcast(event.getServer(), "Manual clear removed " + removed + " items. " + remaining + " items remain.", ChatFormatting.GREEN);
                manualCountdownTicks = -1;
            }
        }

        // The automatic timer keeps running during a manual countdown, so both clears fire
        // independently.
        ticksUntilAutoCull--;
        int autoSecondsLeft = Math.max(0, ticksUntilAutoCull / TICKS_PER_SECOND);
        if (autoSecondsLeft <= 10 && ticksUntilAutoCull % TICKS_PER_SECOND == 0) {
            broadcast(event.getServer(), "Auto clear in " + formatTimeShort(autoSecondsLeft) + "!", getMessageColor());
        }
        // Each configured time matches on exactly one tick; a time of 10 or less falls on the same
        // tick as the per-second line above, so two messages go out then.
        for (int warn : ConfigHandler.AUTO_WARNING_TIMES.get()) {
            if (ticksUntilAutoCull == warn * TICKS_PER_SECOND) {
                String timeStr = formatTimeShort(warn);
                String template = ConfigHandler.WARNING_MESSAGE.get();
                String msg = template.replace("%time%", timeStr);
                broadcast(event.getServer(), msg, getMessageColor());
            }
        }
        if (ticksUntilAutoCull <= 0) {
            int removed = cullItems(event.getServer());
            int remaining = countGroundItems(event.getServer());
            // broadcast would also drop this GREEN message in silent mode; this check skips
            // building it.
            if (!ConfigHandler.SILENT_CLEAR.get()) {
                broadcast(event.getServer(), "Auto clear removed " + removed + " items. " + remaining + " items remain.", ChatFormatting.GREEN);
            }
            resetAutoIntervalFromConfig();
        }
    }

    /**
     * Start manual countdown with cooldown.
     */
    public static boolean startManualCountdown(MinecraftServer server, ServerPlayer sender) {
        // Whole seconds, the unit the cooldown is configured in.
        long now = System.currentTimeMillis() / 1000;
        int cooldown = ConfigHandler.MANUAL_COOLDOWN.get();
        if (now - lastManualTriggerTime < cooldown) {
            // Example: cooldown 300, last start at 1000, now 1100 gives 200, shown as "3m20s".
            long remaining = cooldown - (now - lastManualTriggerTime);
            sender.m_213846_(Component.m_237113_("Manual clear is on cooldown. Try again in " + formatTimeShort((int)remaining) + ".")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        // A new start overwrites any countdown already running.
        manualCountdownTicks = ConfigHandler.MANUAL_COUNTDOWN.get() * TICKS_PER_SECOND;
        lastManualTriggerTime = now;
        String template = ConfigHandler.WARNING_MESSAGE.get();
        String msg = template.replace("%time%", formatTimeShort(ConfigHandler.MANUAL_COUNTDOWN.get()));
        broadcast(server, msg, getMessageColor());
        return true;
    }

    /**
     * False both when idle (-1) and once the clear has fired.
     */
    public static boolean isManualCountdownActive() {
        return manualCountdownTicks > 0;
    }

    /**
     * Returns how many item entities were discarded across all levels; an item whose ID string
     * equals an exempt entry exactly is left in place.
     */
    public static int cullItems(MinecraftServer server) {
        int removed = 0;
        List<? extends String> exempt = ConfigHandler.EXEMPT_ITEMS.get();
        for (ServerLevel level : server.m_129785_()) {
            // Copied first: discarding an entity takes it out of the level's live entity collection.
            List<Entity> entities = new ArrayList<>();
            level.m_8583_().forEach(entities::add);
            for (Entity entity : entities) {
                if (entity instanceof ItemEntity item) {
                    String id = item.m_32055_().m_41720_().m_204114_().m_205785_().m_135782_().toString();
                    if (!exempt.contains(id)) {
                        // Counted items are those marked for removal, not verified as gone.
                        item.m_146870_();
                        removed++;
                    }
                }
            }
        }
        return removed;
    }

    /**
     * Counts every item entity, exempt ones included; it only reads, so it walks the live
     * collection without copying.
     */
    public static int countGroundItems(MinecraftServer server) {
        int count = 0;
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof ItemEntity) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Integer division truncates: 219 ticks report 10 seconds.
     */
    public static int getSecondsUntilNextAutoCull() {
        return Math.max(0, ticksUntilAutoCull / TICKS_PER_SECOND);
    }

    /**
     * Examples: 75 gives "1m15s", 60 gives "1m0s", 45 gives "45s".
     */
    public static String formatTimeShort(int seconds) {
        if (seconds >= 60) {
            int m = seconds / 60;
            int s = seconds % 60;
            return m + "m" + s + "s";
        }
        return seconds + "s";
    }

    /**
     * Names that are not ChatFormatting constants fall back to RED via colorFromName.
     */
    private static ChatFormatting getMessageColor() {
        return ConfigHandler.colorFromName(ConfigHandler.MESSAGE_COLOR.get());
    }

    private static void broadcast(MinecraftServer server, String msg, ChatFormatting color) {
        // Silent mode is keyed on color: every GREEN message is dropped, including warnings when
        // messageColor is GREEN.
        if (ConfigHandler.SILENT_CLEAR.get() && color == ChatFormatting.GREEN) return;
        Component m = Component.m_237113_(msg).m_130940_(color);
        server.m_6846_().m_240416_(m, false);
    }
}
