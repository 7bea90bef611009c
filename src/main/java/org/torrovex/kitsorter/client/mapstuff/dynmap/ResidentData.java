package org.torrovex.kitsorter.client.mapstuff.dynmap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * A resident from the map's towns.json; town and nation are null when the resident has none.
 */
@Environment(EnvType.CLIENT)
public class ResidentData {
    private final String name;
    private final String town;
    private final String nation;

    public ResidentData(String name, String town, String nation) {
        this.name = name;
        this.town = town;
        this.nation = nation;
    }

    public String getName() {
        return name;
    }

    public String getTown() {
        return town;
    }

    /**
     * Null for residents without a nation; DynmapUtils then finds no nation and gives NEUTRAL.
     */
    public String getNation() {
        return nation;
    }
}
