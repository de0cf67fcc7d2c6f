/*
 * Checks, through the console output, that kills yield heads. Two zombie kills send a soul-absorb
 * packet and stack two heads, later ticks sync the kill count with a sound, and the morph book
 * lists each mob's or player's head count and lock state. Both tests share one game started once,
 * so state carries over and @Order fixes their sequence.
 */
package com.mivorix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HeadsTest {
    @BeforeAll
    static void start() throws Exception {
        Console.start();
    }

    @Test
    @Order(1)
    void killsGiveHeadsSendTheSoulAndUnlockTheBook() {
        String out = Console.run("attack minecraft:zombie", "attack minecraft:zombie", "inv");
        assertTrue(out.contains("packet mivorix:soul_absorb to Dev"), out);
        assertTrue(out.contains("slot 0: 2 x Zombie Head | Type: minecraft:zombie"), out);
        // The kill sync, the soul count of 2 and the pickup sound are looked for only after 26
        // ticks have run.
        out = Console.run("tick 26");
        assertTrue(out.contains("packet mivorix:sync_kills to Dev") && out.contains("minecraft:soul=2")
                && out.contains("sound minecraft:entity.experience_orb.pickup"), out);
        out = Console.run("give mivorix:morph_book", "use mivorix:morph_book", "scroll 250 150 -1", "mouse 300 195", "frame");
        assertTrue(out.contains("Zombie (gold) | Health: 20 (light_purple) | Heads: 2/2 (green)"), out);
        out = Console.run("join Alex", "attack Alex", "tick", "esc", "use mivorix:morph_book", "mouse 350 130", "frame", "esc");
        // One kill of Alex gives 1 of the 3 heads a player entry needs, so the entry shows Locked.
        assertTrue(out.contains("Alex (gray) | Status: Locked (red) | Heads: 1/3 (dark_red)"), out);
        out = Console.run("give mivorix:mob_head", "inv");
        assertTrue(out.contains("1 x Mob Head | Type: player:Alex") && out.contains("1 x Mob Head | Tête de mob générique."), out);
    }

    @Test
    @Order(2)
    void aHeadThatDoesNotFitIsDroppedAtTheKillersFeet() {
        // After 36 books are given, the creeper's head is expected to spawn as an item entity in
        // the world rather than land in the inventory.
        String out = Console.run("give mivorix:morph_book 36", "attack minecraft:creeper");
        assertTrue(out.contains("spawn minecraft:item at (0.00, 65.23, 0.00)"), out);
    }
}
