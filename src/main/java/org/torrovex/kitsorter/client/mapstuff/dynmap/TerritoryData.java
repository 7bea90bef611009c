package org.torrovex.kitsorter.client.mapstuff.dynmap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * A territory from the map's world.json. Its chunks hold chunk x and chunk z in turn; town is set
 * by DynmapFetcher.doTerritoryAssociation.
 */
@Environment(EnvType.CLIENT)
public class TerritoryData {
    private final int id;
    private final int[] chunks;
    private final int size;
    /**
     * Public and mutable, unlike the other fields; null until doTerritoryAssociation sets it.
     * isOnOtherTownsPlot compares it with Objects.equals.
     */
    public String town;

    public TerritoryData(int id, int[] chunks, int size) {
        this.id = id;
        this.chunks = chunks;
        this.size = size;
    }

    public int getId() {
        return id;
    }

    public int[] getChunks() {
        return chunks;
    }
}
