/*
 * Plays one session with no config file and the map link pointed at /offline, then reads the
 * transcript and the saved config. Both /AddLocation calls made before both corners are chosen get
 * refused; the third, after H picked both blocks, saves them as one entry. A bare look then shows
 * no block, and L with the screen dump feeds the config check.
 */
package org.torrovex.kitsorter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.torrovex.kitsorter.client.Game.assertInOrder;

import com.google.gson.JsonParser;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class KeysAndCommandsTest {
    private static Game game;
    private static String out;

    @BeforeAll
    static void play() throws Exception {
        game = new Game(null);
        game.mapLink = game.link() + "/offline";
        out = game.play("join", "/AddLocation", "look 1 64 2", "press H", "/AddLocation", "look -3 70 4", "press H",
                "/AddLocation", "look", "press H", "press L", "screen");
    }

    @Test
    void selectKeyAndAddLocationSaveTheArea() throws Exception {
        assertInOrder(out, "[chat] §cSelect both positions first", "[action bar] §bBlock at 1,64,2 selected as position 1",
                "[chat] §cSelect both positions first", "[action bar] §bBlock at -3,70,4 selected as position 2",
                "[chat] §bLocation has been added to your list",
                "[action bar] §cNo block selected");
        String saved = Files.readString(game.dir.resolve("config/assets/kitsorter.json"));
        // Parsed as JSON, so only the locations array's content is compared, not the file's
        // layout.
        assertEquals("[\"<1,64,2>||<-3,70,4>\"]", JsonParser.parseString(saved).getAsJsonObject().get("locations").toString());
    }

    @Test
    void configKeyOpensTheConfigScreen() {
        assertInOrder(out, "assets/kitsorter\n[item_depositing]\n  setItems = []", "kitsPerBarrel = 200", "[item_taking]", "[debug]");
    }

    @Test
    void unreachableMapSaysSoInChat() {
        assertInOrder(out, "[chat] §c§lWrong dynmap link!");
    }
}
