// Stand-in for Forge's MinecraftForge, for running SimpleClearLag without the game.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;

public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();
}
