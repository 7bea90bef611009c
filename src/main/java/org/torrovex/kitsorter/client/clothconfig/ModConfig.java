/*
 * Holds the user's settings as public fields with defaults, which AutoConfig loads and saves
 * through the Gson serializer registered at client startup and shows on a generated screen. The
 * category annotations group the fields into item_depositing, item_taking and debug sections.
 */
package org.torrovex.kitsorter.client.clothconfig;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * AutoConfig uses this name to locate the stored settings, so renaming it leaves earlier saved
 * values unread.
 */
@Config(name = "assets/kitsorter")
@Environment(EnvType.CLIENT)
public class ModConfig implements ConfigData {
    @ConfigEntry.Category("item_depositing")
    public List<String> setItems = new ArrayList<>();

    @ConfigEntry.Category("item_depositing")
    public boolean useLocations = false;

    /**
     * Shown as a button that cycles through the enum values, starting from DEFAULT.
     */
    @ConfigEntry.Category("item_depositing")
    @ConfigEntry.Gui.EnumHandler(option = ConfigEntry.Gui.EnumHandler.EnumDisplayOption.BUTTON)
    public ConfEnums.SortingType sortType = ConfEnums.SortingType.DEFAULT;

    /**
     * Filled by the AddLocation command with strings such as "<1,64,-3>||<5,70,2>"; the command
     * saves the config right after each addition.
     */
    @ConfigEntry.Category("item_depositing")
    public List<String> locations = new ArrayList<>();

    @ConfigEntry.Category("item_depositing")
    public int kitsPerBarrel = 200;

    @ConfigEntry.Category("item_depositing")
    public int searchInterval = 70;


    @ConfigEntry.Category("item_depositing")
    public int timeBetweenItems = 1;


    @ConfigEntry.Category("item_depositing")
    public boolean ignoreHoppers = true;

    @ConfigEntry.Category("item_depositing")
    public boolean ignoreChests = false;


    @ConfigEntry.Category("item_depositing")
    public boolean ignoreBarrels = false;




    @ConfigEntry.Category("item_taking")
    public boolean ignorePlots = false;

    @ConfigEntry.Category("item_taking")
    public int takeInterval = 30;

    @ConfigEntry.Category("item_taking")
    public boolean useCustomName = false;

    @ConfigEntry.Category("item_taking")
    public String customName = "";

    @ConfigEntry.Category("debug")
    public boolean debugMode = false;

    @ConfigEntry.Category("debug")
    public boolean useOverrideItemMovement = false;

    @ConfigEntry.Category("debug")
    public int takeSlot = 0;

    @ConfigEntry.Category("debug")
    public int putSlot = 0;
}
