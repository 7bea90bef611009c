/*
 * Lists the sorting modes the config offers; only HORIZONTAL gets its own handling in the sort key
 * handler.
 */
package org.torrovex.kitsorter.client.clothconfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ConfEnums {
    @Environment(EnvType.CLIENT)
    public enum SortingType {
        DEFAULT,
        HORIZONTAL,
        DOUBLED
    }
}
