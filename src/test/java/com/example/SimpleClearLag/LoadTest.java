/*
 * Checks the state right after the mod loads: the status timer, the permission guard, the default
 * config file with its comments, and the item count across levels.
 */
package com.example.SimpleClearLag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class LoadTest extends ServerTest {

    @Test
    void statusFromTheRunningTimerAndTheGuard() {
        assertEquals("YELLOW: Next auto clear in 5m0s", run(alice, "clearlag status"));
        // Bob has op level 0 and is not on the whitelist, so he is refused.
        assertEquals("RED: You are not allowed to run /clearlag status.", run(bob, "clearlag status"));
        assertEquals(List.of(), ticks(20, alice));
        // 20 ticks is one second, which takes 5m0s to 4m59s.
        assertEquals("YELLOW: Next auto clear in 4m59s", run(alice, "clearlag status"));
    }

    @Test
    void writesTheServerConfigWithDefaultsAndComments() throws Exception {
        String file = configFile();
        assertTrue(file.startsWith("#ClearLag Mod Configuration\n[general]\n"), file);
        assertTrue(file.contains("#Interval between automatic item culls in seconds (default: 300)\n\tautoCullInterval = 300\n"), file);
        assertTrue(file.contains("exemptItems = [\"minecraft:nether_star\", \"minecraft:dragon_egg\"]"), file);
    }

    @Test
    void checkCountsTheGroundItemsOfEveryLevel() {
        server.handle("drop minecraft:dirt 2");
        server.handle("drop minecraft:stone 1 the_end");
        // Two items in the overworld and one in the end make 3.
        assertEquals("AQUA: There are currently 3 ground items loaded.", run(alice, "clearlag check"));
    }
}
