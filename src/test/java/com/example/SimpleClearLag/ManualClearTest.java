/*
 * Checks a manual clear: its 15-second announcement reaches both players, a second run is refused
 * while it counts down, the countdown ends in the clear, and a run right after is refused for the
 * cooldown.
 */
package com.example.SimpleClearLag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ManualClearTest extends ServerTest {

    @Test
    void countsDownClearsAndRefusesWhileCountingAndCoolingDown() {
        server.handle("drop minecraft:dirt 2");
        assertEquals("RED: Auto item clear in 15s!", run(alice, "clearlag run"));
        assertEquals("RED: Auto item clear in 15s!", last(bob));
        assertEquals("YELLOW: A manual clear is already counting down!", run(alice, "clearlag run"));

        List<String> expected = new ArrayList<>();
        for (int second = 10; second >= 0; second--) {
            expected.add("RED: Manual clear in " + second + "s!");
        }
        expected.add("GREEN: Manual clear removed 2 items. 0 items remain.");
        // 300 ticks are the 15 seconds; the per-second lines start at 10.
        assertEquals(expected, ticks(300, bob));

        String refused = run(alice, "clearlag run");
        // The reply may show either 5m0s or 4m59s.
        assertTrue(refused.matches("RED: Manual clear is on cooldown\\. Try again in (5m0s|4m59s)\\."), refused);
    }
}
