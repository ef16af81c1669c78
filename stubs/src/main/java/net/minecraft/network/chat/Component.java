// Stand-in for Minecraft's Component, for running SimpleClearLag without the game.
package net.minecraft.network.chat;

public interface Component {

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    /** The text, with the appended parts. */
    String getString();
}
