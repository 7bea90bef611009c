/*
 * Downloads town, nation, resident and territory information from a Dynmap web server and keeps it
 * as four static lists for the rest of the client. refreshAllData starts four asynchronous
 * fetches, three of towns.json and one of world.json, and each is parsed by its own update method
 * into a fresh list. All four lists are swapped in only after every fetch has finished. Failed
 * requests produce a chat error and an empty list rather than an exception. doTerritoryAssociation
 * is a separate step that links territories to towns using the current lists.
 */
package org.torrovex.kitsorter.client.mapstuff;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.jetbrains.annotations.NotNull;
import org.torrovex.kitsorter.client.mapstuff.dynmap.NationData;
import org.torrovex.kitsorter.client.mapstuff.dynmap.ResidentData;
import org.torrovex.kitsorter.client.mapstuff.dynmap.TerritoryData;
import org.torrovex.kitsorter.client.mapstuff.dynmap.TownData;

@Environment(EnvType.CLIENT)
public class DynmapFetcher {
    /**
     * Base URL of the map server, overridable with the kitsorter.mapLink system property. It is
     * read once when the class loads, so the two endpoint constants below keep that value.
     */
    static String mapLink = System.getProperty("kitsorter.mapLink", "https://map.crusalis.net");
    private static final String DYNMAP_TOWNS = mapLink + "/nodes/towns.json";
    private static final String DYNMAP_WORLD = mapLink + "/nodes/world.json";

    // Separate lists for each object type
    private static ArrayList<TownData> townData = new ArrayList<>();
    private static ArrayList<TerritoryData> territoryData = new ArrayList<>();
    private static ArrayList<NationData> nationData = new ArrayList<>();
    private static ArrayList<ResidentData> residentData = new ArrayList<>();

    // Lock for serializing refresh requests
    private static final Object refreshLock = new Object();

    /**
     * Same as refreshAllData; the returned future completes once all four lists have been swapped
     * in.
     */
    public static CompletableFuture<Void> initialize() {
        return refreshAllData();
    }

    /**
     * Sets each territory's town to the name of a town whose territory ids include that
     * territory's id, checking every town. If two towns list the same id, the later town in
     * townData wins, and territories that no town lists keep their current town value. Run it
     * after a refresh completes, since a refresh replaces territoryData with new objects this
     * method has not yet processed.
     */
    public static void doTerritoryAssociation() {
        for (TerritoryData territory : territoryData) {
            for (TownData town : townData) {
                for (int territoryId : town.getTerritories()) {
                    if (territoryId == territory.getId()) {
                        territory.town = town.getName();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Refreshes all Dynmap data by fetching updated data from Dynmap.
     * This method operates asynchronously and replaces the data lists once all fetches complete.
     */
    public static CompletableFuture<Void> refreshAllData() {
        // The lock covers only starting the four fetches and building the combined future. The
        // swap itself runs later, when that future completes, outside the lock.
        synchronized (refreshLock) {
            // Create separate futures for each update operation
            var residentFuture = updateResidentData();
            var townFuture = updateTownData();
            var nationFuture = updateNationData();
            var territoryFuture = updateTerritoryData();

            // allOf waits for every future, so the joins below never block. The update methods
            // turn failed fetches into empty lists, so a failed fetch still swaps in an empty list
            // and drops the old data of that kind.
            return CompletableFuture.allOf(townFuture, nationFuture, territoryFuture, residentFuture)
                    .thenAccept(v -> {
                        // Swap in the new data
                        residentData = residentFuture.join();
                        townData = townFuture.join();
                        nationData = nationFuture.join();
                        territoryData = territoryFuture.join();
                    });
        }
    }

    /**
     * Returns a copy of the town data.
     */
    public static ArrayList<TownData> getTownData() {
        return new ArrayList<>(townData);
    }

    /**
     * Returns a copy of the nation data.
     */
    public static ArrayList<NationData> getNationData() {
        return new ArrayList<>(nationData);
    }

    /**
     * Returns a copy of the territory data.
     */
    public static ArrayList<TerritoryData> getTerritoryData() {
        // The copy is shallow: the TerritoryData objects are shared, so town names set by
        // doTerritoryAssociation also show up in lists already handed out.
        return new ArrayList<>(territoryData);
    }

    /**
     * Returns a copy of the resident data.
     */
    public static ArrayList<ResidentData> getResidentData() {
        return new ArrayList<>(residentData);
    }

    /**
     * Fetches data from a given Dynmap link asynchronously.
     */
    public static CompletableFuture<String> fetchDynmapData(String link) {
        // supplyAsync without an executor runs the blocking request on the common fork-join pool.
        // On HTTP 200 the future yields the body; on any other status or a caught exception it
        // yields null after showing a chat error, instead of completing exceptionally.
        return CompletableFuture.supplyAsync(() -> {
            try {
                URL url = new URL(link);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");

                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                        StringBuilder responseBuilder = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // Line breaks are dropped while joining; JSON tolerates this because
                            // they only appear as whitespace between tokens.
                            responseBuilder.append(line);
                        }
                        return responseBuilder.toString(); // Returns JSON data
                    }
                } else {
                    conn.disconnect();
                    sendErrorMessage(link);
                }
            } catch (Exception e) {
                sendErrorMessage(link);
            }
            return null; // Returns null if fetching fails
        });
    }

    /**
     * Shows a fixed chat message only when class_310.method_1551().field_1724 is non-null. The
     * call is passed to client.execute instead of being made directly on the fetch thread.
     */
    private static void sendErrorMessage(String link) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            String type;
            if (link.contains("towns.json")) {
                type = "Town";
            } else if (link.contains("ports.json")) {
                type = "Ports";
            } else if (link.contains("world.json")) {
                type = "World";
            } else {
                type = "Unknown";
            }
            client.execute(() -> client.field_1724.method_7353(
                    class_2561.method_43470("§c§lWrong dynmap link!")
                            .method_27692(class_124.field_1061),
                    false
            ));
        }
    }

    /**
     * Updates town data by fetching town information from Dynmap.
     */
    private static CompletableFuture<ArrayList<TownData>> updateTownData() {
        // Gives an empty list when the fetch failed or the document has no towns object. Parsing
        // stops at the first malformed town, and the towns collected up to that point are still
        // returned.
        return fetchDynmapData(DYNMAP_TOWNS).thenCompose(json -> {
            ArrayList<TownData> towns = new ArrayList<>();
            if (json == null)
                return CompletableFuture.completedFuture(towns);

            try {
                JsonObject root = JsonParser.parseString(json).getAsJsonObject();
                if (!root.has("towns")) return CompletableFuture.completedFuture(towns);
                JsonObject townsJson = root.getAsJsonObject("towns");

                for (String townName : townsJson.keySet()) {
                    JsonObject townJson = townsJson.getAsJsonObject(townName);

                    // Extract spawn/home coordinates
                    double[] coords = new double[2]; // x, z
                    // Only x and z are kept from a spawn array of at least three numbers; for
                    // example [120.5, 64, -33] gives coords {120.5, -33}. A missing or shorter
                    // array leaves both at 0.
                    if (townJson.has("spawn") && townJson.get("spawn").isJsonArray()) {
                        JsonArray homeArray = townJson.getAsJsonArray("spawn");
                        if (homeArray.size() >= 3) {
                            coords[0] = homeArray.get(0).getAsDouble();  // x
                            coords[1] = homeArray.get(2).getAsDouble();  // z
                        }
                    }

                    // Extract territories
                    List<Integer> territoriesList = new ArrayList<>();
                    if (townJson.has("territories")) {
                        JsonArray territoriesJson = townJson.getAsJsonArray("territories");
                        for (JsonElement element : territoriesJson) {
                            territoriesList.add(element.getAsInt());
                        }
                    }
                    // The boxed list becomes a plain int array, the form TownData takes and
                    // doTerritoryAssociation compares against territory ids.
                    int[] territories = territoriesList.stream().mapToInt(i -> i).toArray();

                    // Create TownData object with home information
                    towns.add(new TownData(townName, coords, territories));
                }
            } catch (Exception e) {
                System.out.println("Error updating town data" + e);
            }
            return CompletableFuture.completedFuture(towns);
        });
    }

    /**
     * Updates nation data by fetching nation information from Dynmap.
     * Nations missing a capital, towns, allies or enemies are skipped.
     */
    private static CompletableFuture<ArrayList<NationData>> updateNationData() {
        // Nations data comes from the towns.json
        return fetchDynmapData(DYNMAP_TOWNS).thenCompose(json -> {
            ArrayList<NationData> nations = new ArrayList<>();
            if (json == null) {
                return CompletableFuture.completedFuture(nations);
            }

            try {
                JsonObject root = JsonParser.parseString(json).getAsJsonObject();
                if (!root.has("nations")) return CompletableFuture.completedFuture(nations);
                JsonObject nationsJson = root.getAsJsonObject("nations");

                for (String nationName : nationsJson.keySet()) {
                    JsonObject nationJson = nationsJson.getAsJsonObject(nationName);

                    // The four arrays are read as strings. A non-array or non-string value throws
                    // and ends parsing, keeping the nations added so far.
                    if (nationJson.has("capital") && nationJson.has("towns") &&
                            nationJson.has("allies") && nationJson.has("enemies")) {

                        String capital = nationJson.get("capital").getAsString();

                        JsonArray townsArray = nationJson.getAsJsonArray("towns");
                        JsonArray alliesArray = nationJson.getAsJsonArray("allies");
                        JsonArray enemiesArray = nationJson.getAsJsonArray("enemies");

                        String[] towns = new String[townsArray.size()];
                        for (int i = 0; i < townsArray.size(); i++) {
                            towns[i] = townsArray.get(i).getAsString();
                        }

                        String[] allies = new String[alliesArray.size()];
                        for (int i = 0; i < alliesArray.size(); i++) {
                            allies[i] = alliesArray.get(i).getAsString();
                        }

                        String[] enemies = new String[enemiesArray.size()];
                        for (int i = 0; i < enemiesArray.size(); i++) {
                            enemies[i] = enemiesArray.get(i).getAsString();
                        }

                        nations.add(new NationData(nationName, capital, towns, allies, enemies));
                    }
                }
            } catch (Exception e) {
                System.out.println("Error updating nation data" + e);
            }
            return CompletableFuture.completedFuture(nations);
        });
    }

    /**
     * Updates territory data by fetching territory information from Dynmap.
     * Territories without chunks are skipped.
     */
    private static CompletableFuture<ArrayList<TerritoryData>> updateTerritoryData() {
        // Territory data comes from the world.json
        return fetchDynmapData(DYNMAP_WORLD).thenCompose(json -> {
            ArrayList<TerritoryData> territories = new ArrayList<>();
            if (json == null) {
                return CompletableFuture.completedFuture(territories);
            }

            try {
                JsonObject root = JsonParser.parseString(json).getAsJsonObject();
                if (!root.has("territories")) return CompletableFuture.completedFuture(territories);
                JsonObject territoriesJson = root.getAsJsonObject("territories");

                // Keys of the territories object are numeric ids. A key that is not an integer
                // makes parseInt throw, which ends the loop with the territories gathered before
                // it; a missing size is stored as 0.
                for (String territoryName : territoriesJson.keySet()) {
                    JsonObject territoryJson = territoriesJson.getAsJsonObject(territoryName);

                    if (!territoryJson.has("chunks")) continue;
                    int id = Integer.parseInt(territoryName);
                    JsonArray chunksJson = territoryJson.getAsJsonArray("chunks");

                    List<Integer> chunksList = new ArrayList<>();
                    for (JsonElement chunkElement : chunksJson) {
                        chunksList.add(chunkElement.getAsInt());
                    }
                    int[] chunks = chunksList.stream().mapToInt(i -> i).toArray();

                    int size = territoryJson.has("size") ? territoryJson.get("size").getAsInt() : 0;
                    territories.add(new TerritoryData(id, chunks, size));
                }
            } catch (Exception e) {
                System.out.println("Error updating territory data" + e);
            }
            return CompletableFuture.completedFuture(territories);
        });
    }

    /**
     * Updates resident data by fetching resident information from Dynmap.
     */
    private static CompletableFuture<ArrayList<ResidentData>> updateResidentData() {
        // Resident data comes from the towns.json
        return fetchDynmapData(DYNMAP_TOWNS).thenCompose(json -> {
            ArrayList<ResidentData> residents = new ArrayList<>();
            if (json == null) {
                return CompletableFuture.completedFuture(residents);
            }

            try {
                JsonObject rootJson = JsonParser.parseString(json).getAsJsonObject();
                // getAsJsonObject yields null when there is no residents key, hence the null
                // check. A residents value that is not an object throws instead and leaves the
                // list empty.
                JsonObject residentsJson = rootJson.getAsJsonObject("residents");

                if (residentsJson != null) {
                    for (Map.Entry<String, JsonElement> entry : residentsJson.entrySet()) {
                        residents.add(parseResidentData(entry));

                    }
                }
            } catch (Exception e) {
                System.out.println("Error updating resident data" + e);
            }
            return CompletableFuture.completedFuture(residents);
        });
    }


    /**
     * An absent name, town or nation becomes null, and town and nation also treat an explicit JSON
     * null as absent. The entry's map key is not used.
     */
    @NotNull
    private static ResidentData parseResidentData(Map.Entry<String, JsonElement> entry) {
        JsonObject residentObject = entry.getValue().getAsJsonObject();
        String name = residentObject.has("name") ? residentObject.get("name").getAsString() : null;
        String town = residentObject.has("town") && !residentObject.get("town").isJsonNull()
                ? residentObject.get("town").getAsString()
                : null;
        String nation = residentObject.has("nation") && !residentObject.get("nation").isJsonNull()
                ? residentObject.get("nation").getAsString()
                : null;
        return new ResidentData(name, town, nation);
    }

    /**
     * Matches the name case-insensitively against a copy of the resident list. It has three
     * outcomes: null when no resident data is loaded, the resident's nation (which may itself be
     * null) on a match, and an empty string plus a chat error when the name is not among the
     * residents.
     */
    public static String fetchPlayerNationName(String playerName) {
        ArrayList<ResidentData> residents = DynmapFetcher.getResidentData();
        if (residents.isEmpty()) {
            System.out.println("Resident data is null or empty");
            return null;
        }

        for (ResidentData resident : residents) {
            if (resident.getName().equalsIgnoreCase(playerName)) {
                return resident.getNation();
            }
        }

        if (class_310.method_1551().field_1724 != null) {
            class_310.method_1551().field_1724.method_7353(class_2561.method_30163("§c§lERROR Not a resident of a town"), false);
        }

        return "";
    }
}
