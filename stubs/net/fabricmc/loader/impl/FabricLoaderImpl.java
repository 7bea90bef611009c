// Stand-in for Fabric Loader: reads every fabric.mod.json on the classpath and runs the main, then the client entrypoints.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    private final Map<String, String> versions = new HashMap<>();
    private Path gameDir = Path.of(".");

    public void load(Path gameDir) throws Exception {
        this.gameDir = gameDir;
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(getClass().getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                mods.add(mod);
                versions.put(mod.get("id").getAsString(), mod.get("version").getAsString());
            }
        }
        for (String kind : List.of("main", "client")) {
            for (JsonObject mod : mods) {
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has(kind)) {
                    continue;
                }
                // Each entry is read as a class name string, so the object form with an adapter,
                // which Fabric Loader accepts, fails here.
                for (JsonElement entrypoint : entrypoints.getAsJsonArray(kind)) {
                    Object initializer = Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
                    // The method called follows the instance's type, not the list it came from;
                    // Fabric Loader calls the method of each list's own entrypoint type.
                    if (initializer instanceof ModInitializer main) {
                        main.onInitialize();
                    } else {
                        ((ClientModInitializer) initializer).onInitializeClient();
                    }
                }
            }
        }
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        String version = versions.get(id);
        return version == null ? Optional.empty() : Optional.of(() -> () -> () -> version);
    }

    @Override
    public Path getConfigDir() {
        return gameDir.resolve("config");
    }
}
