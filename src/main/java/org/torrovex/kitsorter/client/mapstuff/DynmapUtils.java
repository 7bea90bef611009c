/*
 * Looks players up in the resident and nation lists from DynmapFetcher and classifies how a target
 * player relates to the local player. The local player's resident and nation are cached in static
 * fields after the first non-null lookup. A null result is not cached, so lookups retry until data
 * is loaded, but a later refresh does not update an already cached value.
 */
package org.torrovex.kitsorter.client.mapstuff;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.torrovex.kitsorter.client.mapstuff.dynmap.NationData;
import org.torrovex.kitsorter.client.mapstuff.dynmap.ResidentData;

@Environment(EnvType.CLIENT)
public class DynmapUtils {
    private static ResidentData clientResident;
    private static NationData clientNation;
    /**
     * Linear, case-insensitive name match over a fresh copy of the residents; the first match
     * wins.
     */
    public static ResidentData getPlayerResident(String playerName) {
        for (ResidentData resident : DynmapFetcher.getResidentData()) {
            if (resident.getName().equalsIgnoreCase(playerName)) {
                return resident;
            }
        }
        return null;
    }

    public static ResidentData getClientResident() {
        if (clientResident != null){
            return clientResident;
        }
        clientResident = DynmapUtils.getPlayerResident(class_310.method_1551().method_53462().getName());
        return clientResident;
    }

    public static NationData getPlayerDetectedNation(String playerName) {
        ResidentData resident = getPlayerResident(playerName);
        if (resident == null) return null;

        String nationName = resident.getNation();
        if (nationName == null) return null;

        // Nation names are matched case-sensitively, unlike player names above.
        for (NationData nation : DynmapFetcher.getNationData()) {
            if (nation.getName().equals(nationName)) {
                return nation;
            }
        }
        return null;
    }

    public static NationData getClientDetectedNation() {
        if (clientNation != null) {
            return clientNation;
        }
        clientNation = DynmapUtils.getPlayerDetectedNation(class_310.method_1551().method_53462().getName());
        return clientNation;
    }

    /**
     * Missing data on either side gives NEUTRAL. Players in the same nation are split by town: the
     * same town gives TOWN, otherwise NATION. For other nations the allies are checked first, so a
     * nation listed as both ally and enemy counts as ALLIED.
     */
    public static PLAYER_RELATION getPlayerToClientRelation(String targetName) {
        NationData clientNation = DynmapUtils.getClientDetectedNation();
        NationData targetNation = DynmapUtils.getPlayerDetectedNation(targetName);
        if (clientNation == null || targetNation == null) {
            return PLAYER_RELATION.NEUTRAL;
        }
        if (clientNation.getName().equals(targetNation.getName())) {
            ResidentData clientResident = DynmapUtils.getClientResident();
            ResidentData targetResident = DynmapUtils.getPlayerResident(targetName);
            if (clientResident.getTown().equals(targetResident.getTown())) {
                return PLAYER_RELATION.TOWN;
            } else {
                return PLAYER_RELATION.NATION;
            }
        } else if (clientNation.getAllies().contains(targetNation.getName())) {
            return PLAYER_RELATION.ALLIED;
        } else if (clientNation.getEnemies().contains(targetNation.getName())) {
            return PLAYER_RELATION.ENEMIES;
        } else {
            return PLAYER_RELATION.NEUTRAL;
        }
    }
}
