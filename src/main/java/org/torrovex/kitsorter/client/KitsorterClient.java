/*
 * Sets up the client-only side of the mod. At startup it registers the config, initializes the map
 * fetcher and binds five keys. It also adds a per-tick key handler, a fetch on server join and two
 * client commands. Each tick the handler opens the config screen, starts a container deposit or
 * take task, records selected block positions, or raises the stop flag, with the first three gated
 * by isModActive. isModActive checks a global switch, a version match and three blacklist maps,
 * then caches a positive answer until a background thread refetches data an hour later and clears
 * it. The static maps, flags and positions are shared by the tick handler, the commands and those
 * threads.
 */
package org.torrovex.kitsorter.client;

import java.util.HashMap;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_3965;
import net.minecraft.class_437;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;
import org.torrovex.kitsorter.client.clothconfig.ConfEnums;
import org.torrovex.kitsorter.client.clothconfig.ModConfig;
import org.torrovex.kitsorter.client.fetcher.JsonFetcher;
import org.torrovex.kitsorter.client.mapstuff.DynmapFetcher;
import org.torrovex.kitsorter.client.mapstuff.DynmapUtils;
import org.torrovex.kitsorter.client.stolen.ForEachBlockContainerTask;
import org.torrovex.kitsorter.client.stolen.utils.TaskType;

@Environment(EnvType.CLIENT)
public class KitsorterClient implements ClientModInitializer {
    /**
     * Each blacklist maps a key to a reason text, and any present key blocks the mod. Players are
     * keyed by name, towns and nations by the client resident's town and nation.
     */
    public static HashMap<String,String> blackListedPlayers = new HashMap<>();
    public static HashMap<String,String> blackListedNations = new HashMap<>();
    public static HashMap<String,String> blackListedTowns = new HashMap<>();

    /**
     * When false, every uncached activity check fails with a shutdown notice, but a cached true
     * answer still wins until it is cleared.
     */
    public static boolean globalSwitch = true;
    /**
     * While blank, the version check is skipped; otherwise it must equal the installed kitsorter
     * version exactly.
     */
    public static String latestVersion = "";
    /**
     * While true, isModActive skips all checks, until the re-check scheduled when it was set.
     */
    public static boolean isCached = false;

    /**
     * Raised on a fresh press of the stop key while a player exists; this class never resets it.
     */
    public static boolean processStopped = false;

    /**
     * Stop-key state from the previous tick, so a held key counts as one press.
     */
    private static boolean keyPressed = false;

    /**
     * Two-step selection: while isPos1Selected is false the next selection press fills position 1,
     * and while it is true the press fills position 2.
     */
    private static class_2338 posSelected1;
    private static class_2338 posSelected2;
    private static boolean isPos1Selected = false;

    @Override
    public void onInitializeClient() {
        // Must run before any getConfigHolder or getConfigScreen call, which the tick handler and
        // commands make.
        AutoConfig.register(ModConfig.class, GsonConfigSerializer::new);
        DynmapFetcher.initialize();

        System.out.println("[DishWasherMod] Kitsorter Client Initializing");


        class_304 sorting_items = new class_304("Sort your items", GLFW.GLFW_KEY_J, "Dishwasher mod");
        KeyBindingHelper.registerKeyBinding(sorting_items);

        class_304 openConfig = new class_304("Open config", GLFW.GLFW_KEY_L, "Dishwasher mod");
        KeyBindingHelper.registerKeyBinding(openConfig);

        class_304 selectLocations = new class_304("Select position", GLFW.GLFW_KEY_H, "Dishwasher mod");
        KeyBindingHelper.registerKeyBinding(selectLocations);

        class_304 fill_set = new class_304("Take set items", GLFW.GLFW_KEY_Z, "Dishwasher mod");
        KeyBindingHelper.registerKeyBinding(fill_set);

        // The stop key is built with an explicit input type, and its bound key is read raw each
        // tick rather than through the press check.
        class_304 stopBind = KeyBindingHelper.registerKeyBinding(new class_304(
                "Stop process"
                , class_3675.class_307.field_1668
                ,GLFW.GLFW_KEY_I,
                "Dishwasher mod"));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (openConfig.method_1436()) {
                // Returning here ends the whole tick handler, so the keys checked below are not
                // handled this tick when the mod is inactive.
                if (!isModActive()) return;
                class_437 currentScreen = client.field_1755;
                // The current screen is passed as the parent, so closing the config screen goes
                // back to it.
                class_437 configScreen = AutoConfig.getConfigScreen(ModConfig.class, currentScreen).get();
                client.method_1507(configScreen);
            }
            if (sorting_items.method_1436()) {
                if (!isModActive()) return;

                ModConfig config = AutoConfig.getConfigHolder(ModConfig.class).getConfig();
                // Only HORIZONTAL picks the horizontal deposit; DEFAULT and DOUBLED both fall to
                // SET_DEPO.
                if (config.sortType.equals(ConfEnums.SortingType.HORIZONTAL)) {
                    // Sort items horizontally
                    sortItems(TaskType.SET_DEPO_HORIZONTAL);
                } else {
                    sortItems(TaskType.SET_DEPO);
                }

            }
            if (fill_set.method_1436()) {
                if (!isModActive()) return;

                sortItems(TaskType.SET_TAKE);
            }
            // Selection is not gated by isModActive. Only a block hit counts, and presses
            // alternate between the two positions, so a third press overwrites position 1.
            if (selectLocations.method_1436()) {
                class_239 hit = client.field_1765;
                if (hit instanceof class_3965) {
                    class_2338 blockHit = ((class_3965)hit).method_17777();
                    if (!isPos1Selected) {
                        posSelected1 = blockHit;
                        isPos1Selected = true;
                        class_310.method_1551().field_1724.method_7353(class_2561.method_30163("§bBlock at " + blockHit.method_10263() + "," + blockHit.method_10264() + "," + blockHit.method_10260() + " selected as position 1"), true);
                    } else {
                        posSelected2 = blockHit;
                        isPos1Selected = false;
                        class_310.method_1551().field_1724.method_7353(class_2561.method_30163("§bBlock at " + blockHit.method_10263() + "," + blockHit.method_10264() + "," + blockHit.method_10260() + " selected as position 2"), true);
                    }
                } else {
                    class_310.method_1551().field_1724.method_7353(class_2561.method_30163("§cNo block selected"), true);
                }
            }

            // Polls the physical key state instead of a press counter; comparing it with
            // keyPressed from the last tick makes a held key stop once, e.g. a key down for five
            // ticks sets processStopped a single time.
            boolean isKeyCurrentlyPressed = class_3675.method_15987(GLFW.glfwGetCurrentContext(), stopBind.method_1429().method_1444());
            if (isKeyCurrentlyPressed && !keyPressed) {
                // Key was just pressed
                keyPressed = true;

                if (client.field_1724 != null) {
                    processStopped = true;
                }
            } else if (!isKeyCurrentlyPressed && keyPressed) {
                // Key was just released
                keyPressed = false;}

        });

        // isFetchingPlayers is set before the thread starts, so a second join cannot start a
        // parallel fetch. It clears only after both the fetch and the territory association, which
        // runs after the fetch on the same thread.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, joinClient) -> {
            if (!JsonFetcher.isFetchingPlayers) {
                JsonFetcher.isFetchingPlayers = true;
                new Thread(() -> {
                    JsonFetcher.fetchSiteData();
                    DynmapFetcher.doTerritoryAssociation();
                    JsonFetcher.isFetchingPlayers = false;
                }).start();
            }
        });

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            // Refuses until both positions have been chosen with the selection key.
            dispatcher.register(ClientCommandManager.literal("AddLocation")
                    .executes(context -> {
                        // Position 2 is only filled after position 1, so this refuses until the
                        // first full pair is chosen.
                        if (posSelected1 == null || posSelected2 == null) {
                            class_310.method_1551().field_1724.method_7353(class_2561.method_30163("§cSelect both positions first"), false);
                            return 0;
                        }
                        class_310.method_1551().field_1724.method_7353(class_2561.method_30163("§bLocation has been added to your list"), false);
                        // Resets the alternation so the next selection starts at position 1; the
                        // positions themselves stay, so running the command again adds the same
                        // pair again.
                        isPos1Selected = false;
                        String firstCoords = "<" + posSelected1.method_10263() + "," + posSelected1.method_10264()+ "," + posSelected1.method_10260() + ">";
                        String secondCoords = "<" + posSelected2.method_10263() + "," + posSelected2.method_10264() + "," + posSelected2.method_10260() + ">";
                        ModConfig config = AutoConfig.getConfigHolder(ModConfig.class).getConfig();
                        // Stored as "<x1,y1,z1>||<x2,y2,z2>", e.g. blocks at 1,64,-3 and 5,70,2
                        // give "<1,64,-3>||<5,70,2>"; the save call then writes the list out at
                        // once.
                        config.locations.add(firstCoords + "||" + secondCoords);
                        AutoConfig.getConfigHolder(ModConfig.class).save();
                        return 1;
                    }));
            dispatcher.register(ClientCommandManager.literal("DMretry")
                    .executes(context -> {
                        class_310.method_1551().field_1724.method_7353(class_2561.method_30163("§bRetrying player data fetch..."), true);
                        // Runs on its own thread, like the fetch on join.
                        new Thread(() -> {
                            // Unlike the join fetch, this ignores isFetchingPlayers and skips
                            // territory association; clearing isCached after the fetch makes the
                            // next gated key press run every check again.
                            JsonFetcher.fetchSiteData();
                            isCached = false;
                        }).start();
                        return 1;
                    }));
        });
    }


    /**
     * Throws a RuntimeException naming the id when no loaded mod has it; otherwise returns that
     * mod's version as a display string.
     */
    public static String getModVersion(String modId) {
        return FabricLoader.getInstance().getModContainer(modId)
                .orElseThrow(() -> new RuntimeException("Mod not found: " + modId))
                .getMetadata()
                .getVersion()
                .getFriendlyString();
    }

    /**
     * Builds one container task for the given mode from the client's current state and starts it;
     * the asserts only act when the JVM runs with assertions enabled.
     */
    public static void sortItems(TaskType taskType) {
        assert class_310.method_1551().field_1724 != null;
        assert class_310.method_1551().field_1719 != null;
        assert class_310.method_1551().field_1761 != null;

        ForEachBlockContainerTask forEachTask = new ForEachBlockContainerTask(
                class_310.method_1551(),
                class_310.method_1551().field_1719,
                class_310.method_1551().field_1687,
                class_310.method_1551().field_1724,
                class_310.method_1551().field_1761,
                taskType
        );

        forEachTask.start();
    }


    /**
     * Checks run in a fixed order and stop at the first failure: cache, global switch, version,
     * then blacklists. Each failure shows its notice twice, once with the message flag set and
     * once cleared.
     */
    private static boolean isModActive() {
        if (isCached) {
            return true;
        }

        if (!globalSwitch) {
            class_310.method_1551().field_1724.method_7353(class_2561.method_30163("§c§lGLOBAL SHUTDOWN ACTIVATED"), true);
            class_310.method_1551().field_1724.method_7353(class_2561.method_30163("§c§lGLOBAL SHUTDOWN ACTIVATED"), false);
            return false;
        }


        // The comparison is exact text, so any mismatch disables the mod, e.g. installed 1.3
        // against latest 1.2 fails just as 1.1 would.
        if ((!latestVersion.isBlank()) && !latestVersion.equals(getModVersion("kitsorter"))) {
            // invalid version
            class_310.method_1551().field_1724.method_7353(class_2561.method_30163("§c§lOutdated version please use " + latestVersion), true);
            class_310.method_1551().field_1724.method_7353(class_2561.method_30163("§c§lPlease use " + latestVersion), false);
            return false;
        }

        // All three lookups run before the result is tested; town and nation give null when no
        // client resident is known.
        String blackListedPlayerReason = isPlayerBlackListed();
        String blackListedTownReason = isInBlackListedTown();
        String blackListedNationReason = isInBlackListedNation();

        if (blackListedPlayerReason != null || blackListedTownReason != null || blackListedNationReason != null) {

            String message =getDisabledMessage(blackListedPlayerReason, blackListedTownReason, blackListedNationReason);
            class_310.method_1551().field_1724.method_7353(class_2561.method_30163(message), true);
            class_310.method_1551().field_1724.method_7353(class_2561.method_30163(message), false);

            return false;
        }
        // Only success is cached, so a failed check runs again on every gated key press.
        isCached = true;
        // One one-hour re-check for each time the answer is cached.
        scheduleReCheck();
        return true;
    }

    @NotNull
    private static String getDisabledMessage(String blackListedPlayerReason, String blackListedTownReason, String blackListedNationReason) {
        String message;
        if (blackListedPlayerReason != null) {
            if (!blackListedPlayerReason.isBlank()) {
                message = "§c§l"+blackListedPlayerReason;
            } else {
                message = "§c§lYou have lost your sorting privileges";
            }
        } else if (blackListedTownReason != null) {
            if (!blackListedTownReason.isBlank()) {
                message = "§c§l"+blackListedTownReason;
            } else {
                message = "§c§lYour town has lost sorting privileges";
            }
        } else {
            if (!blackListedNationReason.isBlank()) {
                message = "§c§l"+blackListedNationReason;
            } else {
                message = "§c§lYour nation has lost sorting privileges";
            }
        }
        return message;
    }

    @Nullable
    public static String isPlayerBlackListed(){
        // Returns the stored reason, or null when the name is absent; an empty reason still counts
        // as blacklisted.
        return blackListedPlayers.get(class_310.method_1551().method_53462().getName());
    }

    private static String isInBlackListedNation(){
        // Without a known resident, the nation check reports not listed.
        if (DynmapUtils.getClientResident() == null) return null;
        return blackListedNations.get(DynmapUtils.getClientResident().getNation());
    }

    private static String isInBlackListedTown(){
        if (DynmapUtils.getClientResident() == null) return null;
        return blackListedTowns.get(DynmapUtils.getClientResident().getTown());
    }

    private static void scheduleReCheck() {
        new Thread(() -> {
            try {
                // 3,600,000 ms is 60 × 60 × 1000, one hour. The refetch runs before the cache is
                // cleared so the next check uses fresh data, while an interrupt during the sleep
                // leaves isCached true.
                Thread.sleep(3_600_000); // 1 hour delay
                JsonFetcher.fetchSiteData();

                isCached = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
