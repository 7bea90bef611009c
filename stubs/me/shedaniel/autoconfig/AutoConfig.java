// Stand-in for Cloth Config's AutoConfig: config holders, and a screen that lists each field by category.
package me.shedaniel.autoconfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;
import me.shedaniel.autoconfig.serializer.ConfigSerializer;
import net.minecraft.class_2561;
import net.minecraft.class_437;

public final class AutoConfig {
    private static final Map<Class<?>, ConfigHolder<?>> holders = new HashMap<>();

    public static <T extends ConfigData> ConfigHolder<T> register(Class<T> configClass, ConfigSerializer.Factory<T> factory) {
        ConfigSerializer<T> serializer = factory.create(configClass.getAnnotation(Config.class), configClass);
        T config = serializer.deserialize();
        ConfigHolder<T> holder = new ConfigHolder<>() {
            @Override
            public T getConfig() {
                return config;
            }

            @Override
            public void save() {
                serializer.serialize(config);
            }
        };
        // Registering a class again replaces its holder here, where AutoConfig throws.
        holders.put(configClass, holder);
        return holder;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ConfigData> ConfigHolder<T> getConfigHolder(Class<T> configClass) {
        // An unregistered class gives null in this stub, unlike AutoConfig, which throws.
        return (ConfigHolder<T>) holders.get(configClass);
    }

    public static <T extends ConfigData> Supplier<class_437> getConfigScreen(Class<T> configClass, class_437 parent) {
        // Parent is ignored and the screen only lists values through toString, unlike AutoConfig's
        // editable screen.
        return () -> new class_437(class_2561.method_30163(configClass.getAnnotation(Config.class).name())) {
            @Override
            public String toString() {
                Map<String, StringBuilder> categories = new LinkedHashMap<>();
                for (Field field : configClass.getFields()) {
                    ConfigEntry.Category category = field.getAnnotation(ConfigEntry.Category.class);
                    try {
                        categories.computeIfAbsent(category == null ? "default" : category.value(), c -> new StringBuilder("\n[" + c + "]"))
                                .append("\n  ").append(field.getName()).append(" = ").append(field.get(getConfigHolder(configClass).getConfig()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return super.toString() + String.join("", categories.values());
            }
        };
    }
}
