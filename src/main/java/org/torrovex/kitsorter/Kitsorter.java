/*
 * Registers the mod's common entry point, whose initializer does nothing.
 */
package org.torrovex.kitsorter;

import net.fabricmc.api.ModInitializer;

public class Kitsorter implements ModInitializer {

    @Override
    public void onInitialize() {

    }

}
