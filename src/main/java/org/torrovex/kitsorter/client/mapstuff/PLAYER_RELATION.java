/*
 * Relation categories that DynmapUtils.getPlayerToClientRelation returns for another player.
 */
package org.torrovex.kitsorter.client.mapstuff;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum PLAYER_RELATION {
    TOWN,
    NATION,
    ALLIED,
    ENEMIES,
    NEUTRAL
}
