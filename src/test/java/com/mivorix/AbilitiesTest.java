/*
 * Checks the morph abilities end to end by sending console commands to one running game and
 * reading its printed output. The methods run in a fixed order because Dev's morph, his last
 * ability use, the world blocks and the time of day carry over from one test to the next. `morph`
 * gives Dev the heads and sends the same request the book sends.
 */
package com.mivorix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The order matters: each test starts from the state the previous one left behind.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AbilitiesTest {
    @BeforeAll
    static void start() throws Exception {
        // One game is started for the whole class.
        Console.start();
    }

    /**
     * Morphs Dev as the book's double click does once he holds the heads.
     */
    static String morph(String target) {
        // Two heads meet the rule for mobs with max health up to 500. The tick lets the head count
        // sync.
        Console.run("give mivorix:mob_head 2 " + target, "tick");
        PacketDistributor.sendToServer(new MorphPackets.RequestMorphPayload(target));
        // The tick makes the server handle the request, and its output is returned.
        return Console.run("tick");
    }

    @Test
    @Order(1)
    void theGhastsFireballWaitsForItsCooldown() {
        morph("minecraft:ghast");
        // Facing yRot 90 points along -x, so the fireball appears one block ahead on x, at -1.
        String out = Console.run("set yRot 90", "key g", "frame");
        assertTrue(out.contains("spawn minecraft:fireball at (-1.00, 67.40, 0.00) moving (-0.10, -0.00, 0.00)"), out);
        // The cooldown packet makes the HUD draw its bar.
        assertTrue(out.contains("packet mivorix:sync_cooldown to Dev") && out.contains("fill 330 311 410 312 #28FFFFFF"), out);
        assertFalse(Console.run("key g").contains("spawn"));
        // The test expects 80 ticks to cover the ghast's 4000 ms cooldown.
        assertTrue(Console.run("tick 80", "key g").contains("spawn minecraft:fireball"));
    }

    @Test
    @Order(2)
    void eachMobFiresItsOwnAbility() {
        // After a demorph, G sends no ability request.
        PacketDistributor.sendToServer(new MorphPackets.RequestMorphPayload(""));
        assertFalse(Console.run("key g").contains("request_ability"));
        // One last use a player: each ability waits for its own cooldown since the last one.
        morph("minecraft:enderman");
        // Facing yRot 0 points along +z, so the 8-block teleport lands at z 8.
        assertTrue(Console.run("tick 80", "set yRot 0", "key g", "state").contains("Dev at (0.00, 64.00, 8.00)"));
        morph("minecraft:creeper");
        assertTrue(Console.run("key g").contains("explosion at (0.00, 64.00, 8.00) radius 3.0 by Dev"));
        morph("minecraft:sheep");
        // The creeper use just before starts the sheep's 1500 ms wait, so nothing is eaten yet.
        assertFalse(Console.run("key g").contains("block"));
        assertTrue(Console.run("tick 30", "set food 10", "key g", "state").contains("block 0 63 8 minecraft:dirt"));
        // Eating 2 raises the food level from 10 to 12.
        assertTrue(Console.run("state").contains("food 12"));
        morph("minecraft:rabbit");
        assertTrue(Console.run("tick 40", "key g", "state").contains("motion (0.00, 1.20, 0.00)"));
    }

    @Test
    @Order(3)
    void theMorphGrantsWhatTheBookLists() {
        // A bat morph grants flight, and the demorph takes it away.
        morph("minecraft:bat");
        assertTrue(Console.run("state").contains("mayfly true"));
        PacketDistributor.sendToServer(new MorphPackets.RequestMorphPayload(""));
        assertTrue(Console.run("state").contains("mayfly false"));
        morph("minecraft:chicken");
        assertTrue(Console.run("set fallDistance 5", "tick", "state").contains("fallDistance 0.0"));
        assertTrue(Console.run("state").contains("minecraft:slow_falling"));
        morph("minecraft:blaze");
        assertTrue(Console.run("state").contains("minecraft:fire_resistance"));
        // The blaze burns in water, taking 1 drown damage per tick.
        assertTrue(Console.run("setblock 0 64 8 minecraft:water", "tick 2").contains("hurt Dev by drown 1.0"));
        Console.run("setblock 0 64 8 minecraft:air", "time night");
        morph("minecraft:zombie");
        // At night, a zombie morph does not catch fire.
        assertFalse(Console.run("tick 45").contains("onFire"));
        assertTrue(Console.run("time day", "tick 2").contains("hurt Dev by onFire 1.0"));
        morph("minecraft:spider");
        // A wall collision makes the spider climb at 0.2.
        assertTrue(Console.run("set horizontalCollision true", "tick", "state").contains("motion (0.00, 0.20, 0.00)"));
    }
}
