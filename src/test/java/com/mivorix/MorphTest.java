/*
 * Checks morphing through the book against one shared game. Setup gives Dev one zombie head and
 * two of Alex's heads; the second test adds a second zombie head and the third adds a third Alex
 * head. Each test therefore depends on those before it, and @Order keeps that sequence. Enough
 * heads morph Dev for every client, while too few leave him unchanged.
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

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MorphTest {
    @BeforeAll
    static void start() throws Exception {
        Console.start();
        Console.run("join Alex", "give mivorix:morph_book", "give mivorix:mob_head 1 minecraft:zombie",
                "give mivorix:mob_head 2 player:Alex", "tick");
    }

    @Test
    @Order(1)
    void theServerRefusesAMorphWithoutTheHeads() {
        // Sends requests straight to the server, bypassing the book: a zombie with one head, Alex
        // with two of three, a non-mob type and an unparsable id.
        for (String target : new String[] {"minecraft:zombie", "player:Alex", "minecraft:item", "Not an id"}) {
            PacketDistributor.sendToServer(new MorphPackets.RequestMorphPayload(target));
        }
        String out = Console.run("use mivorix:morph_book", "scroll 250 150 -1", "click 300 195", "click 300 195", "state");
        assertFalse(out.contains("sync_morph"), out);
        assertTrue(out.contains("Dev size 0.60x1.80") && out.contains("mivorix:morph_target=\"\""), out);
    }

    @Test
    @Order(2)
    void twoHeadsMorphIntoTheMobForEveryClient() {
        String out = Console.run("esc", "give mivorix:mob_head 1 minecraft:zombie", "tick", "use mivorix:morph_book",
                "scroll 250 150 -1", "click 300 195");
        // The first click on the zombie entry must not yet send a request; the second click below
        // does.
        assertFalse(out.contains("request_morph"), out);
        out = Console.run("click 300 195", "frame", "state");
        // A successful morph is synced to every client, Alex included, and closes the book.
        assertTrue(out.contains("packet mivorix:sync_morph to Dev") && out.contains("packet mivorix:sync_morph to Alex")
                && out.contains("screen closed") && out.contains("minecraft:totem_of_undying=50"), out);
        assertTrue(out.contains("draw world minecraft:zombie at (0.00, 64.00, 0.00)") && out.contains("quads lightning 332")
                && !out.contains("draw world player Dev"), out);
        // Server and client hitboxes both change from the player's 0.60x1.80 to 0.60x1.95.
        assertTrue(out.contains("Dev size 0.60x1.95 client size 0.60x1.95"), out);
        // A player who joins after the morph is still sent it.
        assertTrue(Console.run("join Steve").contains("packet mivorix:sync_morph to Steve"));
    }

    @Test
    @Order(3)
    void threePlayerHeadsGiveHisSkinAndDemorphRestores() {
        String out = Console.run("give mivorix:mob_head 1 player:Alex", "tick", "use mivorix:morph_book",
                "click 350 130", "click 350 130", "frame");
        assertTrue(out.contains("draw world player Dev skin minecraft:skins/alex"), out);
        out = Console.run("use mivorix:morph_book", "mouse 300 260", "frame", "click 300 260", "frame", "state");
        assertTrue(out.contains("tooltip at 300 260: Demorph (red)") && out.contains("minecraft:poof=40"), out);
        assertTrue(out.contains("draw world player Dev skin minecraft:skins/dev") && out.contains("Dev size 0.60x1.80"), out);
    }
}
