package org.torrovex.kitsorter.client.mapstuff.dynmap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * A town from the map's towns.json: its name, spawn x and z, and the ids of its territories.
 */
@Environment(EnvType.CLIENT)
public class TownData {
    private final String name;
    private final double[] coords;
    private final int[] territories;

    public TownData(String name, double[] coords, int[] territories) {
        this.name = name;
        this.coords = coords;
        this.territories = territories;
    }

    public String getName() {
        return name;
    }

    /**
     * Ids match TerritoryData.getId. This is the stored array, so changing it changes this town.
     */
    public int[] getTerritories() {
        return territories;
    }
}
