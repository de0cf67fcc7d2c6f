/*
 * Checks the morph book's screen, favourites, closing animation and morph rendering by driving one
 * game through console commands and matching its drawn output. `start` prepares a game directory
 * with a saved favourites file, then joins Alex and opens the book, so the first tests see the
 * open screen. The tests run in a fixed order because scrolling, starring and closing change the
 * state that later tests read.
 */
package com.mivorix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BookTest {
    /**
     * The favourites file written before start and read back after starring.
     */
    static File favorites;
    static String started;

    // As after a restart: an earlier game saved the favourites in the game directory.
    @BeforeAll
    static void start() throws Exception {
        File directory = Files.createTempDirectory("mivorix").toFile();
        favorites = new File(directory, "config/mivorix-favorites.json");
        favorites.getParentFile().mkdirs();
        // Only the zombie is saved, so its star in the first test comes from this file.
        Files.writeString(favorites.toPath(), "[\"minecraft:zombie\"]");
        started = Console.start(directory);
        // The book is already open when the tests begin.
        Console.run("join Alex", "give mivorix:morph_book", "use mivorix:morph_book");
    }

    @Test
    @Order(1)
    void theStartConstructsTheModAndRegistersItsParts() {
        // The startup output must show the mod, both items, the component, the attachment, the six
        // payloads with their directions, and the ability key.
        for (String line : new String[] {"constructed mod mivorix", "item mivorix:morph_book", "item mivorix:mob_head",
                "data_component_type mivorix:entity_type", "attachment_types mivorix:morph_target",
                "request_morph to server", "request_ability to server", "sync_morph to client", "sync_kills to client",
                "sync_cooldown to client", "soul_absorb to client", "key key.mivorix.ability (G)"}) {
            assertTrue(started.contains(line), line);
        }
    }

    @Test
    @Order(1)
    void theOpenBookShowsMobsPlayersAndTheOpeningModel() {
        String out = Console.run("frame");
        assertTrue(out.contains("blit mivorix:textures/gui/morph_book_gui.png at 192 52 size 256x256"), out);
        // The zombie sits in the first slot and carries the star loaded from the file.
        assertTrue(out.contains("draw gui at 247.0 143.0 scale 4.6 minecraft:zombie") && out.contains("text \"★\" at 237 125"), out);
        // Entities without attributes (item) and mobs past the first page (iron golem) are not
        // drawn.
        assertFalse(out.contains("minecraft:item") || out.contains("minecraft:iron_golem") || out.contains("gui at 350.0 143.0"), out);
        // Both player previews draw the local player Dev, each with the skin of the player listed.
        assertTrue(out.contains("draw gui at 350.0 142.0 scale 9.0 player Dev skin minecraft:skins/alex")
                && out.contains("draw gui at 377.0 142.0 scale 9.0 player Dev skin minecraft:skins/dev"), out);
        // While the screen is open, the book model's controller plays `OPEN`.
        assertTrue(out.contains("draw item mivorix:morph_book geo") && out.contains("book plays open\n") && !out.contains("missing"), out);
        // Strips colour tags such as " (gray)" so the tooltips compare as plain text.
        out = Console.run("mouse 273 165", "frame", "mouse 301 135", "frame", "mouse 246 135", "frame").replaceAll(" \\([a-z_]+\\)", "");
        assertTrue(out.contains(": Chicken | Health: 4 | Heads: 0/2 | Abilities: | - Slow falling | - No fall damage\n"), out);
        assertTrue(out.contains(": Blaze | Health: 20 | Heads: 0/2 | Abilities: | - Fire immunity | - Hurt by water | - [G] Fire burst"), out);
        assertTrue(out.contains(": ★ Zombie | Health: 20 | Heads: 0/2 | Abilities: | - Burns in daylight\n"), out);
        assertFalse(out.contains("mivorix."), out);
    }

    @Test
    @Order(2)
    void scrollTurnsOnePageOfTheSideUnderTheMouse() {
        // Only the second scroll turns a page. Scrolling back past the first page, past the next
        // one, and scrolling on the right side are all ignored.
        String out = Console.run("scroll 250 150 1", "scroll 250 150 -1", "scroll 250 150 -1", "scroll 400 150 -1", "frame");
        assertEquals("scroll ignored\nscroll handled\nscroll ignored\nscroll ignored", out.substring(0, out.indexOf("\ndraw")));
        // After one page, the parrot fills the first slot.
        assertTrue(out.contains("draw gui at 247.0 143.0 scale 10.0 minecraft:parrot"), out);
        assertTrue(Console.run("mouse 273 195", "frame").contains(": Squid (gray) | Health: 10 (light_purple) | Heads: 0/2 (red) "
                + "| Abilities: (yellow) | - Breathes underwater (gray)\n"));
        // Scrolls back to the first page for the next test.
        assertTrue(Console.run("scroll 250 150 1").contains("scroll handled"));
    }

    @Test
    @Order(3)
    void aRightOrShiftClickStarsTheSlotAndSavesIt() throws Exception {
        // A right-click stars the slot under the mouse and saves the favourites.
        String out = Console.run("click 274 135 right", "frame");
        assertTrue(out.contains("action bar: Favorites updated") && out.contains("text \"★\" at 264 125"), out);
        assertTrue(out.contains("draw gui at 247.0 143.0 scale 10.0 minecraft:bat"), out);
        // A shift-click stars the player slot in the same way.
        assertTrue(Console.run("click 377 130 shift").contains("action bar: Favorites updated"));
        String saved = Files.readString(favorites.toPath());
        // The file keeps the zombie from start and adds the bat and Dev.
        assertTrue(saved.contains("\"minecraft:bat\"") && saved.contains("\"minecraft:zombie\"") && saved.contains("\"player:Dev\""), saved);
    }

    @Test
    @Order(4)
    void escClosesTheBookWhichPlaysItsClosingAndReopensWithAnOfflinePlayersHeads() {
        // After the screen closes, the controller plays `CLOSE`.
        assertTrue(Console.run("esc", "frame").contains("controller book plays close\n"));
        // Three heads unlock a player morph even when that player is offline.
        String out = Console.run("give mivorix:mob_head 3 player:Steve", "tick", "use mivorix:morph_book", "mouse 404 135", "frame", "esc");
        assertTrue(out.contains(": Steve (gold) | Status: Unlocked"), out);
    }

    @Test
    @Order(5)
    void theMorphedChickenFlapsAndWalksWithDev() {
        Console.run("give mivorix:mob_head 2 minecraft:chicken", "tick");
        PacketDistributor.sendToServer(new MorphPackets.RequestMorphPayload("minecraft:chicken"));
        String first = Console.run("set onGround false", "set x 1", "tick", "frame");
        String second = Console.run("tick", "frame");
        // After moving one block in the air, the chicken is drawn where Dev stands, with his walk
        // state copied.
        assertTrue(first.contains("draw world minecraft:chicken at (1.00, 64.00, 0.00) rot 0.0 0.0 pose STANDING head 0.0 "
                + "body 0.0 walk speed=0.40 speedOld=0.00 position=0.40"), first);
        // The wing flap grows from one frame to the next.
        assertTrue(flap(second) > flap(first), first + second);
    }

    static float flap(String out) {
        // Reads the first flap value printed after "chicken".
        Matcher matcher = Pattern.compile("chicken.* flap ([\\d.]+)").matcher(out);
        assertTrue(matcher.find(), out);
        return Float.parseFloat(matcher.group(1));
    }
}
