/*
 * Declares the mod's server settings as ForgeConfigSpec entries and exposes them as static handles
 * that the clear timers and messages read. The static block defines each entry inside a "general"
 * section, pops it and builds CONFIG, so the handles exist as soon as the class loads. register
 * then hands CONFIG to Forge as a SERVER config. Two helpers map a configured color name to a
 * ChatFormatting value.
 */
package com.example.SimpleClearLag;

import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class ConfigHandler {

    public static ForgeConfigSpec.IntValue AUTO_CULL_INTERVAL;
    public static ForgeConfigSpec.ConfigValue<List<? extends Integer>> AUTO_WARNING_TIMES;
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> EXEMPT_ITEMS;
    public static ForgeConfigSpec.IntValue MANUAL_COOLDOWN;
    public static ForgeConfigSpec.IntValue MANUAL_COUNTDOWN;
    public static ForgeConfigSpec.ConfigValue<List<? extends String>> COMMAND_WHITELIST;
    public static ForgeConfigSpec.ConfigValue<String> WARNING_MESSAGE;
    public static ForgeConfigSpec.BooleanValue SILENT_CLEAR;
    public static ForgeConfigSpec.ConfigValue<String> MESSAGE_COLOR;

    /**
     * Used only during static initialization; entries defined between push and pop land in the
     * "general" section.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec CONFIG;

    static {
        BUILDER.comment("ClearLag Mod Configuration").push("general");

        // Bounded to 30–3600 seconds, so the tick count built from it stays between 600 and 72000.
        AUTO_CULL_INTERVAL = BUILDER
            .comment("Interval between automatic item culls in seconds (default: 300)")
            .defineInRange("autoCullInterval", 300, 30, 3600);

        // The validator accepts only positive Integers, so a warning at 0 seconds cannot be
        // configured.
        AUTO_WARNING_TIMES = BUILDER
            .comment("Times (in seconds before auto cull) to broadcast warnings")
            .defineList("autoWarningTimes",
                        Arrays.asList(60, 30),
                        obj -> obj instanceof Integer && (int) obj > 0);

        WARNING_MESSAGE = BUILDER
            .comment("Warning message template. Use %time% (formats as XmYs or Xs).")
            .define("warningMessage", "Auto item clear in %time%!");

        // Free text with no validation here; a name that is not an exact enum constant, such as
        // lowercase "red", resolves to RED at use.
        MESSAGE_COLOR = BUILDER
            .comment("Color name for warning broadcasts: RED, YELLOW, GOLD, GREEN, AQUA, WHITE, GRAY")
            .define("messageColor", "RED");

        SILENT_CLEAR = BUILDER
            .comment("If true, suppresses success broadcasts for clears.")
            .define("silentClear", false);

        // Each entry must be a String containing a colon; cullItems matches entries by exact
        // string equality.
        EXEMPT_ITEMS = BUILDER
            .comment("List of item IDs that will NOT be culled")
            .defineList("exemptItems",
                        Arrays.asList("minecraft:nether_star", "minecraft:dragon_egg"),
                        obj -> obj instanceof String && ((String) obj).contains(":"));

        MANUAL_COOLDOWN = BUILDER
            .comment("Cooldown between manual item culls in seconds (default: 300)")
            .defineInRange("manualCooldown", 300, 30, 3600);

        // At least 5 seconds, which is 100 ticks.
        MANUAL_COUNTDOWN = BUILDER
            .comment("Countdown before manual clear executes in seconds (default: 15)")
            .defineInRange("manualCountdown", 15, 5, 600);

        // Entries need only be Strings; nothing else is checked.
        COMMAND_WHITELIST = BUILDER
            .comment("Players allowed to use /clearlag commands (in addition to OPs). Manage in-game via /clearlag whitelist add/remove/list. Persisted on save.")
            .defineList("commandWhitelist",
                        Arrays.asList("PlayerOne", "PlayerTwo"),
                        obj -> obj instanceof String);

        BUILDER.pop();
        // Built after pop closes the section; CONFIG is final and assigned once here.
        CONFIG = BUILDER.build();
    }

    public static void register() {
        // SERVER type, registered through the current mod loading context.
        ModLoadingContext.get().registerConfig(
            ModConfig.Type.SERVER,
            CONFIG
        );
    }

    /**
     * valueOf is case-sensitive and accepts any enum constant name, including formatting codes
     * such as BOLD, so those also return true.
     */
    public static boolean isValidColor(String name) {
        try {
            ChatFormatting.valueOf(name);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Same lookup as isValidColor, but it falls back to RED instead of reporting failure; for
     * example, "Gold" gives RED and "GOLD" gives GOLD.
     */
    public static ChatFormatting colorFromName(String name) {
        try {
            return ChatFormatting.valueOf(name);
        } catch (IllegalArgumentException e) {
            return ChatFormatting.RED;
        }
    }
}
