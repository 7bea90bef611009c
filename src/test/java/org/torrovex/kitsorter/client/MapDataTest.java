/*
 * start serves stubs/site through a Game, points the client at it with system properties and
 * starts the client in this JVM. The tests then read the static data of DynmapFetcher and
 * DynmapUtils directly and share that one load. doTerritoryAssociation runs once after territories
 * arrive, which is what fills each TerritoryData.town before any test.
 */
package org.torrovex.kitsorter.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_310;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.torrovex.kitsorter.client.mapstuff.DynmapFetcher;
import org.torrovex.kitsorter.client.mapstuff.DynmapUtils;
import org.torrovex.kitsorter.client.mapstuff.PLAYER_RELATION;
import org.torrovex.kitsorter.client.mapstuff.dynmap.NationData;
import org.torrovex.kitsorter.client.mapstuff.dynmap.ResidentData;
import org.torrovex.kitsorter.client.mapstuff.dynmap.TerritoryData;

/** Runs the game in this JVM, since no typed line asks for relations; the map is stubs/site's sample. */
class MapDataTest {
    @BeforeAll
    static void start() throws Exception {
        Game site = new Game(null);
        System.setProperty("kitsorter.mapLink", site.link());
        // These are the same properties that Game.play passes with -D to a separate JVM.
        System.setProperty("kitsorter.dataUrl", site.link() + "/names.json");
        Main.start(new String[] {"--username", "Alice", "--gameDir", site.dir.toString()});
        // The client's start fetches the map; territories are the last list that its refresh swaps in.
        for (int i = 0; i < 250 && DynmapFetcher.getTerritoryData().isEmpty(); i++) {
            // Waits at most 250 × 20 ms = 5 s; after a timeout the tests run on whatever has
            // arrived.
            Thread.sleep(20);
        }
        DynmapFetcher.doTerritoryAssociation();
    }

    @Test
    void mapDataIsParsedAndTerritoriesGetTheirTowns() {
        assertEquals(7, DynmapFetcher.getResidentData().size());
        // Written in capitals while other tests use other cases, so name lookups are expected to
        // ignore case; Grace's null town and nation make her neutral below.
        ResidentData grace = DynmapUtils.getPlayerResident("GRACE");
        assertNull(grace.getTown());
        assertNull(grace.getNation());
        assertEquals(5, DynmapFetcher.getTownData().size());
        NationData avalon = DynmapUtils.getPlayerDetectedNation("carol");
        assertEquals("Avalon", avalon.getName());
        assertTrue(avalon.getAllies().contains("Borea") && avalon.getEnemies().contains("Cindral"));
        TerritoryData riverton = DynmapFetcher.getTerritoryData().stream().filter(t -> t.getId() == 2).findFirst().orElseThrow();
        assertArrayEquals(new int[] {-1, 0, -1, -1}, riverton.getChunks());
        assertEquals("Riverton", riverton.town);
    }

    @Test
    void relationToTheClientFollowsTownNationAlliesAndEnemies() {
        // Relations are to the client, whose username is Alice: Bob shares her town, Carol only
        // her nation.
        assertEquals(PLAYER_RELATION.TOWN, DynmapUtils.getPlayerToClientRelation("Bob"));
        assertEquals(PLAYER_RELATION.NATION, DynmapUtils.getPlayerToClientRelation("Carol"));
        assertEquals(PLAYER_RELATION.ALLIED, DynmapUtils.getPlayerToClientRelation("Dave"));
        assertEquals(PLAYER_RELATION.ENEMIES, DynmapUtils.getPlayerToClientRelation("Eve"));
        assertEquals(PLAYER_RELATION.NEUTRAL, DynmapUtils.getPlayerToClientRelation("Frank"));
        assertEquals(PLAYER_RELATION.NEUTRAL, DynmapUtils.getPlayerToClientRelation("Grace"));
    }

    @Test
    void playerNationNameOrAnErrorForStrangers() {
        assertEquals("Avalon", DynmapFetcher.fetchPlayerNationName("bob"));
        // An unknown name answers an empty string rather than null, and the error lands in the
        // client player's messages list.
        assertEquals("", DynmapFetcher.fetchPlayerNationName("Nobody"));
        assertTrue(class_310.method_1551().field_1724.messages.contains("[chat] §c§lERROR Not a resident of a town"));
    }
}
