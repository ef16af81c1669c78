/*
 * Runs one full automatic cycle with a 70-second interval and gold messages: the non-operator Bob
 * gets the warnings and the countdown, then a clear over all three levels that keeps the exempt
 * nether star, and then the timer restarts.
 */
package com.example.SimpleClearLag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

class AutoClearTest extends ServerTest {

    @Test
    void warnsAtTheConfiguredSecondsThenClearsAllLevelsButExemptItems() {
        run(alice, "clearlag config interval 70");
        run(alice, "clearlag config color gold");
        server.handle("drop minecraft:dirt 2");
        server.handle("drop minecraft:stone 1 the_end");
        server.handle("drop minecraft:nether_star 1 the_nether");

        // 70 s is 1400 ticks; after 200 ticks (10 s), 60 s remain, which is the first warning time
        // reached.
        assertEquals(List.of(), ticks(199, bob));
        assertEquals(List.of("GOLD: Auto item clear in 1m0s!"), ticks(1, bob));
        List<String> expected = new ArrayList<>(List.of("GOLD: Auto item clear in 30s!"));
        for (int second = 10; second >= 0; second--) {
            expected.add("GOLD: Auto clear in " + second + "s!");
        }
        // The two dirt and the one stone are removed; the nether star stays.
        expected.add("GREEN: Auto clear removed 3 items. 1 items remain.");
        assertEquals(expected, ticks(1200, bob));

        ServerLevel overworld = server.m_129785_().iterator().next();
        assertTrue(overworld.entities.containsAll(List.of(alice, bob)));
        assertEquals("AQUA: There are currently 1 ground items loaded.", run(alice, "clearlag check"));
        assertEquals("YELLOW: Next auto clear in 1m10s", run(alice, "clearlag status"));
    }
}
