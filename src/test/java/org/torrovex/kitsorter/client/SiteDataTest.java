/*
 * Queues eight names.json answers, served in turn, one per request, and each /DMretry moves on to
 * the next. Each J press between retries shows the current answer's block: a player reason as
 * given, an empty player or town reason as a stock line, a nation reason, the global switch, then
 * an outdated version in the action bar. Only the seventh answer, {}, lets the deposit run.
 */
package org.torrovex.kitsorter.client;

import static org.torrovex.kitsorter.client.Game.assertInOrder;

import org.junit.jupiter.api.Test;

class SiteDataTest {
    @Test
    void siteDataBlocksTheKeysUntilRetryFetchesAClearAnswerWhichIsCached() throws Exception {
        String out = new Game(null).answer("/names.json",
                "{\"blackListedPlayers\": [[\"Alice\", \"Caught duplicating kits\"]]}",
                "{\"blackListedPlayers\": [[\"Alice\", \"\"]]}",
                "{\"blackListedTowns\": [[\"Oakvale\", \"\"]]}",
                "{\"blackListedNations\": [[\"Avalon\", \"Avalon is at war\"]]}",
                "{\"globalSwitch\": false}",
                "{\"latestVers\": \"9.9.9\"}",
                "{}",
                "{\"globalSwitch\": false}").play("wait 500", "join", "wait 500", "press J",
                "/DMretry", "wait 300", "press J", "/DMretry", "wait 300", "press J", "/DMretry", "wait 300", "press J",
                "/DMretry", "wait 300", "press J", "/DMretry", "wait 300", "press J", "/DMretry", "wait 300", "press J",
                "join", "wait 500", "press J", "wait 500");
        assertInOrder(out, "[chat] §c§lCaught duplicating kits",
                "[chat] §c§lYou have lost your sorting privileges",
                "[chat] §c§lYour town has lost sorting privileges",
                "[chat] §c§lAvalon is at war",
                "[chat] §c§lGLOBAL SHUTDOWN ACTIVATED",
                "[action bar] §c§lOutdated version please use 9.9.9",
                "[chat] §cNo containers found nearby",
                // Once every check has passed the answer is cached: a fetch on a later join changes nothing.
                "[chat] §cNo containers found nearby");
    }
}
