package org.torrovex.kitsorter.client.stolen.utils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * The jobs of ForEachBlockContainerTask: deposit column by column, deposit layer by layer, take a
 * set.
 */
@Environment(EnvType.CLIENT)
public enum TaskType {
    /**
     * SET_DEPO and SET_TAKE sort by x, then z, then y.
     */
    SET_DEPO,
    SET_DEPO_HORIZONTAL,
    SET_TAKE
}
