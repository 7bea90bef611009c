// Stand-in for Cloth Config's AutoConfig GsonConfigSerializer: CONFIGDIR/<name>.json as pretty JSON.
package me.shedaniel.autoconfig.serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import net.fabricmc.loader.api.FabricLoader;

public class GsonConfigSerializer<T extends ConfigData> implements ConfigSerializer<T> {
    private final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private final Path path;
    private final Class<T> configClass;

    public GsonConfigSerializer(Config definition, Class<T> configClass) {
        this.path = FabricLoader.getInstance().getConfigDir().resolve(definition.name() + ".json");
        this.configClass = configClass;
    }

    @Override
    public void serialize(T config) {
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, gson.toJson(config));
        } catch (IOException e) {
            // Write failures surface here as UncheckedIOException; Cloth Config's serializer
            // reports them as its checked SerializationException.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public T deserialize() {
        try {
            if (Files.exists(path)) {
                return gson.fromJson(Files.readString(path), configClass);
            }
            return configClass.getDeclaredConstructor().newInstance();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
