package com.mivorix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {
    static String started;

    @BeforeAll
    static void start() throws Exception {
        started = Console.start();
    }

    @Test
    void constructsTheModAndRegistersItsParts() {
        for (String line : new String[] {"constructed mod mivorix", "registered item mivorix:morph_book",
                "registered item mivorix:mob_head", "registered data_component_type mivorix:entity_type",
                "registered attachment_types mivorix:morph_target", "payload mivorix:request_morph to server",
                "payload mivorix:request_ability to server", "payload mivorix:sync_morph to client",
                "payload mivorix:sync_kills to client", "payload mivorix:sync_cooldown to client",
                "payload mivorix:soul_absorb to client", "key key.mivorix.ability (G) in key.categories.mivorix"}) {
            assertTrue(started.contains(line), line);
        }
        assertTrue(Console.run("frame").contains("draw world player Dev"));
    }

    @Test
    void bookTooltipsAreTranslatedAndListThePredicatesAbilities() {
        String out = Console.run("give mivorix:morph_book", "use mivorix:morph_book", "mouse 246 165", "frame",
                "mouse 280 135", "frame", "scroll 250 150 -1", "mouse 246 195", "frame", "mouse 300 195", "frame");
        assertTrue(out.contains("Chicken | Health: 4 | Heads: 0/2 | Abilities: | - Slow falling | - No fall damage"), out);
        assertTrue(out.contains("Blaze | Health: 20 | Heads: 0/2 | Abilities: | - Fire immunity | - Hurt by water | - [G] Fire burst"), out);
        assertTrue(out.contains("Squid | Health: 10 | Heads: 0/2 | Abilities: | - Breathes underwater\n"), out);
        assertTrue(out.contains("Zombie | Health: 20 | Heads: 0/2 | Abilities: | - Burns in daylight\n"), out);
        assertFalse(out.contains(".mivorix."), out);
    }
}
