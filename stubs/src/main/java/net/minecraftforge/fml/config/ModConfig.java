// Stand-in for Forge's ModConfig, for running SimpleClearLag without the game: a registered config.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(Type type, ForgeConfigSpec spec, String modId) {

    public enum Type { SERVER }

    /** "<modid>-server.toml", in the world's serverconfig folder. */
    public String fileName() {
        return modId + "-" + type.name().toLowerCase() + ".toml";
    }
}
