/*
 * Downloads a JSON settings document over HTTP and copies its values into static fields of
 * KitsorterClient. fetchSiteData blocks on the request, reads the whole body and hands it to
 * parseSiteData. parseSiteData sets the global switch and latest version and rebuilds the three
 * blacklist maps from lists of pairs. Any failure in either step is printed and swallowed, so
 * callers get no signal and the client keeps whatever values were set before the failure point.
 */
package org.torrovex.kitsorter.client.fetcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.torrovex.kitsorter.client.KitsorterClient;

@Environment(EnvType.CLIENT)
public class JsonFetcher {
    public static boolean isFetchingPlayers = false;
    public static void fetchSiteData() {
        try {
            // The URL can be overridden with the kitsorter.dataUrl system property; otherwise the
            // built-in default is used.
            String url = System.getProperty("kitsorter.dataUrl", "https://kitsorter-data.example/names.json");
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "application/json");

            // Any status other than 200 becomes an exception, which the catch below prints;
            // parseSiteData is then not called and the existing values stay.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                throw new RuntimeException("HTTP error: " + conn.getResponseCode());
            }

            StringBuilder response = new StringBuilder();
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()))) {
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
            }

            parseSiteData(response.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void parseSiteData(String json) {
        try {
            Gson gson = new Gson();
            Type mapType = new TypeToken<Map<String, Object>>() {}.getType();
            // Gson maps untyped JSON to List, String, Boolean or Double, and the casts below rely
            // on that. An empty body yields null here, and the first getOrDefault then throws
            // before any field is touched.
            Map<String, Object> data = gson.fromJson(json, mapType);

            // Each list entry is expected to be a [key, value] pair
            List<List<String>> blackListedPlayersList = (List<List<String>>) data.getOrDefault("blackListedPlayers", List.of());
            List<List<String>> blackListedNationsList = (List<List<String>>) data.getOrDefault("blackListedNations", List.of());
            List<List<String>> blackListedTownsList = (List<List<String>>) data.getOrDefault("blackListedTowns", List.of());

            // A wrongly typed value here, or in the lists above, throws before the maps are
            // cleared, so the old blacklists stay in place.
            KitsorterClient.globalSwitch = (Boolean) data.getOrDefault("globalSwitch", true);
            KitsorterClient.latestVersion = (String) data.getOrDefault("latestVers", "");

            // Convert to maps
            KitsorterClient.blackListedPlayers.clear();
            KitsorterClient.blackListedNations.clear();
            KitsorterClient.blackListedTowns.clear();

            // Only pairs are kept: an entry ["a", "b"] becomes key a with value b, while shorter
            // or longer entries are skipped without notice. A repeated key keeps its last value.
            for (List<String> entry : blackListedPlayersList) {
                if (entry.size() == 2) {
                    KitsorterClient.blackListedPlayers.put(entry.get(0), entry.get(1));
                }
            }

            for (List<String> entry : blackListedNationsList) {
                if (entry.size() == 2) {
                    KitsorterClient.blackListedNations.put(entry.get(0), entry.get(1));
                }
            }

            for (List<String> entry : blackListedTownsList) {
                if (entry.size() == 2) {
                    KitsorterClient.blackListedTowns.put(entry.get(0), entry.get(1));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
