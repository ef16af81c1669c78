// Stand-in for Forge's ModLoadingContext, for running SimpleClearLag without the game: it records
// the configs that mods register, and does the loader's part of constructing a mod.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    public final List<ModConfig> configs = new ArrayList<>();
    private String activeModId;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Constructs the @Mod class as the loader does, with its mod id active. */
    public static void load(Class<?> modClass) throws ReflectiveOperationException {
        INSTANCE.activeModId = modClass.getAnnotation(Mod.class).value();
        modClass.getConstructor().newInstance();
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, activeModId));
    }
}
