// Stand-in for Cloth Config's AutoConfig ConfigSerializer.
package me.shedaniel.autoconfig.serializer;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;

public interface ConfigSerializer<T extends ConfigData> {
    /**
     * AutoConfig's methods throw SerializationException; these don't.
     */
    void serialize(T config);

    /** A new default config when nothing is stored. */
    T deserialize();

    @FunctionalInterface
    interface Factory<T extends ConfigData> {
        ConfigSerializer<T> create(Config definition, Class<T> configClass);
    }
}
