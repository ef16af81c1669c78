// Stand-in for Minecraft's ResourceLocation, for running SimpleClearLag without the game.
package net.minecraft.resources;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class ResourceLocation {
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** Reads "namespace:path", a bare path meaning "minecraft:", in the characters that ids allow. */
    public static ResourceLocation parse(String id) throws CommandSyntaxException {
        int colon = id.indexOf(':');
        // Here ":dirt" is refused; the game reads it as minecraft:dirt.
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new CommandSyntaxException("Invalid id (only a-z 0-9 _ . - and / in the path): " + id);
        }
        return new ResourceLocation(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
