/*
 * Checks that operators can let a non-operator past the command guard by whitelisting him, that
 * the whitelist commands themselves stay hidden from him, and that removing him shuts him out
 * again.
 */
package com.example.SimpleClearLag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class WhitelistTest extends ServerTest {

    @Test
    void operatorsWhitelistPlayersPastTheGuard() throws Exception {
        assertEquals("RED: You are not allowed to run /clearlag check.", run(bob, "clearlag check"));
        assertTrue(run(bob, "clearlag whitelist add Bob").startsWith("RED: Unknown or incomplete command"));

        assertEquals("GREEN: Added Bob to ClearLag whitelist.", run(alice, "clearlag whitelist add Bob"));
        assertTrue(configFile().contains("commandWhitelist = [\"PlayerOne\", \"PlayerTwo\", \"Bob\"]"));
        assertEquals("AQUA: There are currently 0 ground items loaded.", run(bob, "clearlag check"));
        // Being whitelisted opens the other commands to Bob, but not whitelist itself, which stays
        // unknown to him.
        assertTrue(run(bob, "clearlag whitelist list").startsWith("RED: Unknown or incomplete command"));

        // @a gives one reply per online player, in join order: Alice is added, and Bob is already
        // there.
        run(alice, "clearlag whitelist add @a");
        int replies = alice.received.size();
        assertEquals("GREEN: Added Alice to ClearLag whitelist.", alice.received.get(replies - 2).toString());
        assertEquals("YELLOW: Bob is already whitelisted.", alice.received.get(replies - 1).toString());
        // Names stay in the order in which they were added.
        assertEquals("AQUA: Whitelisted players: PlayerOne, PlayerTwo, Bob, Alice", run(alice, "clearlag whitelist list"));

        assertEquals("RED: Removed Bob from ClearLag whitelist.", run(alice, "clearlag whitelist remove Bob"));
        assertTrue(configFile().contains("commandWhitelist = [\"PlayerOne\", \"PlayerTwo\", \"Alice\"]"));
        assertEquals("RED: You are not allowed to run /clearlag check.", run(bob, "clearlag check"));
    }
}
