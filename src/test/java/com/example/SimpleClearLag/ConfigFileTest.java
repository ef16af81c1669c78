/*
 * Restarts the server on the same world folder after editing the saved file. The new start keeps a
 * warning time added by command and an empty exempt list, but puts the invalid interval 5 back to
 * its default of 300.
 */
package com.example.SimpleClearLag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class ConfigFileTest extends ServerTest {

    @Test
    void theNextStartReadsSavedValuesAndReplacesInvalidOnes() throws Exception {
        run(alice, "clearlag config warnings add 90");
        Files.writeString(configPath(), configFile()
            .replace("autoCullInterval = 300", "autoCullInterval = 5")
            .replaceAll("exemptItems = .*", "exemptItems = []"));

        server = new MinecraftServer(world);
        alice = server.join("Alice", true);
        assertTrue(configFile().contains("autoCullInterval = 300\n"));
        assertEquals("AQUA: Warning times: [30, 60, 90]", run(alice, "clearlag config warnings list"));
        assertEquals("AQUA: Exempt items: (none)", run(alice, "clearlag config exempt list"));
    }
}
