/*
 * Checks each /clearlag config subcommand typed by operator Alice, both by its chat reply and by
 * what the saved TOML file then holds, along with reload, save, help and the refusals. The tests
 * share one server, config file and timer started once for the class, so a setting that one test
 * changes stays for the tests after it. The reload test matches any interval value with a pattern,
 * so it works whether or not the interval test ran first.
 */
package com.example.SimpleClearLag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConfigCommandsTest extends ServerTest {

    @Test
    void intervalIsSavedAndRestartsTheTimer() throws Exception {
        assertEquals("GREEN: Auto cull interval set to 45 seconds and saved.", run(alice, "clearlag config interval 45"));
        // The trailing newline makes this match exactly 45, not a longer number such as 450.
        assertTrue(configFile().contains("autoCullInterval = 45\n"));
        assertEquals("YELLOW: Next auto clear in 45s", run(alice, "clearlag status"));
    }

    @Test
    void warningTimesStaySorted() throws Exception {
        assertEquals("GREEN: Added warning time: 45 seconds.", run(alice, "clearlag config warnings add 45"));
        run(alice, "clearlag config warnings add 5");
        // The defaults 30 and 60 and the added 45 and 5 come out in ascending order, not in the
        // order they were added.
        assertEquals("AQUA: Warning times: [5, 30, 45, 60]", run(alice, "clearlag config warnings list"));
        assertTrue(configFile().contains("autoWarningTimes = [5, 30, 45, 60]"));
        assertEquals("RED: Removed warning time: 45 seconds.", run(alice, "clearlag config warnings remove 45"));
        assertEquals("AQUA: Warning times: [5, 30, 60]", run(alice, "clearlag config warnings list"));
    }

    @Test
    void messageTakesTheRestOfTheLine() throws Exception {
        // The message argument takes the rest of the line, including the spaces, the comma and the
        // %time% placeholder.
        assertEquals("GREEN: Warning message updated and saved.", run(alice, "clearlag config message Items go in %time%, grab them!"));
        assertTrue(configFile().contains("warningMessage = \"Items go in %time%, grab them!\""));
    }

    @Test
    void colorIsUpperCased() throws Exception {
        assertEquals("GREEN: Message color set to AQUA and saved.", run(alice, "clearlag config color aqua"));
        assertTrue(configFile().contains("messageColor = \"AQUA\""));
    }

    @Test
    void exemptItemsAreKeptAsIds() throws Exception {
        // A bare item name is stored under the minecraft namespace and appended after the two
        // default exempt items.
        assertEquals("GREEN: Added exempt item: minecraft:dirt", run(alice, "clearlag config exempt add dirt"));
        assertTrue(configFile().contains("exemptItems = [\"minecraft:nether_star\", \"minecraft:dragon_egg\", \"minecraft:dirt\"]"));
        assertEquals("RED: Removed exempt item: minecraft:dirt", run(alice, "clearlag config exempt remove minecraft:dirt"));
        assertEquals("AQUA: Exempt items: minecraft:nether_star, minecraft:dragon_egg", run(alice, "clearlag config exempt list"));
    }

    @Test
    void reloadTakesAnEditOnDiskAndSaveWritesTheFile() throws Exception {
        Files.writeString(configPath(), configFile()
            .replaceAll("autoCullInterval = \\d+", "autoCullInterval = 40")
            .replace("silentClear = false", "silentClear = true"));
        // Polls up to 100 times, 100 ms apart (10 s at most), until the in-memory interval shows
        // the 40 edited on disk, so the change has been taken in before reload runs.
        for (int wait = 0; wait < 100 && ConfigHandler.AUTO_CULL_INTERVAL.get() != 40; wait++) {
            Thread.sleep(100);
        }
        assertEquals("GREEN: SimpleClearLag config reloaded.", run(alice, "clearlag reload"));
        assertEquals("YELLOW: Next auto clear in 40s", run(alice, "clearlag status"));
        server.handle("drop minecraft:dirt 1");
        // 40 s is 800 ticks; with silentClear now true, the 0s countdown is the last line and no
        // result message follows, yet the dropped dirt is gone.
        List<String> cycle = ticks(800, alice);
        assertTrue(cycle.get(cycle.size() - 1).endsWith("Auto clear in 0s!"), cycle.toString());
        assertEquals("AQUA: There are currently 0 ground items loaded.", run(alice, "clearlag check"));

        // Setting the file's time back to the epoch means any rewrite by save shows up as a
        // different modification time.
        Files.setLastModifiedTime(configPath(), FileTime.fromMillis(0));
        assertEquals("GREEN: SimpleClearLag config saved.", run(alice, "clearlag save"));
        assertNotEquals(FileTime.fromMillis(0), Files.getLastModifiedTime(configPath()));
    }

    @Test
    void helpListsTheCommandsAndBareConfigPointsToIt() {
        int before = alice.received.size();
        run(alice, "clearlag help");
        // Help sends 14 lines, with the header first.
        assertEquals(14, alice.received.size() - before);
        assertEquals("GOLD: --- SimpleClearLag Commands ---", alice.received.get(before).toString());
        assertEquals("YELLOW: Use /clearlag help for config commands.", run(alice, "clearlag config"));
    }

    @Test
    void refusalsLeaveTheFileUnchanged() throws Exception {
        String before = configFile();
        assertEquals("RED: Invalid color. Use: RED, YELLOW, GOLD, GREEN, AQUA, WHITE, GRAY.", run(alice, "clearlag config color pink"));
        assertEquals("YELLOW: Warning time already present: 30 seconds.", run(alice, "clearlag config warnings add 30"));
        assertEquals("YELLOW: Warning time not found: 7 seconds.", run(alice, "clearlag config warnings remove 7"));
        assertEquals("YELLOW: Item already exempt: minecraft:nether_star", run(alice, "clearlag config exempt add nether_star"));
        assertEquals("YELLOW: Item not exempt: minecraft:stick", run(alice, "clearlag config exempt remove stick"));
        assertEquals("YELLOW: PlayerOne is already whitelisted.", run(alice, "clearlag whitelist add PlayerOne"));
        assertEquals("YELLOW: Carl was not whitelisted.", run(alice, "clearlag whitelist remove Carl"));
        // 3601 is above the argument's maximum of 3600, so the parser refuses it before the
        // command runs, and the reply is the parser's error in red.
        assertEquals("RED: Integer must not be more than 3600, found 3601", run(alice, "clearlag config interval 3601"));
        assertEquals(before, configFile());
    }
}
