/*
 * Keeps the arrays exactly as given, with no copy or null check. getAllies and getEnemies wrap
 * them with Arrays.asList, a fixed-size view backed by the stored array, so callers cannot add or
 * remove names and a set through the list changes the array itself.
 */
package org.torrovex.kitsorter.client.mapstuff.dynmap;

import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * A nation from the map's towns.json, with its capital, towns, allies and enemies by name.
 */
@Environment(EnvType.CLIENT)
public class NationData {
    private final String name;
    private final String capital;
    private final String[] towns;
    private final String[] allies;
    private final String[] enemies;

    public NationData(String name, String capital, String[] towns, String[] allies, String[] enemies) {
        this.name = name;
        this.capital = capital;
        this.towns = towns;
        this.allies = allies;
        this.enemies = enemies;
    }

    public String getName() {
        return name;
    }

    public List<String> getAllies() {
        return Arrays.asList(allies);
    }

    public List<String> getEnemies() {
        return Arrays.asList(enemies);
    }
}
