/*
 * run reads the config once, clears the shared KitsorterClient.processStopped flag and gets an
 * ordered list of positions from findContainers. For each position it queues a click, sleeps, then
 * walks the open handler's slots and moves matching stacks through move. Every game call is queued
 * with client.execute while this thread only sleeps, so the sleeps give queued clicks time to run
 * before slots are read. stopped polls the flag before each container and each move; an interrupt
 * during a sleep ends run quietly.
 */
package org.torrovex.kitsorter.client.stolen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import me.shedaniel.autoconfig.AutoConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2614;
import net.minecraft.class_310;
import net.minecraft.class_3719;
import net.minecraft.class_3965;
import net.minecraft.class_437;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.torrovex.kitsorter.client.KitsorterClient;
import org.torrovex.kitsorter.client.clothconfig.ModConfig;
import org.torrovex.kitsorter.client.mapstuff.DynmapFetcher;
import org.torrovex.kitsorter.client.mapstuff.DynmapUtils;
import org.torrovex.kitsorter.client.mapstuff.dynmap.ResidentData;
import org.torrovex.kitsorter.client.mapstuff.dynmap.TerritoryData;
import org.torrovex.kitsorter.client.stolen.utils.TaskType;

/**
 * Opens every chest, barrel and hopper near the camera entity in turn, off the game thread, and
 * moves the config's set items into them (deposit) or takes one stack of each out (take). Every
 * game action goes through client.execute.
 */
@Environment(EnvType.CLIENT)
public class ForEachBlockContainerTask extends Thread {
    /**
     * Half-width of the scanned cube: offsets -4 to 4 on each axis give 9 × 9 × 9 = 729 positions
     * around the camera entity's block.
     */
    private static final int RANGE = 4;

    private final class_310 client;
    private final class_1297 cameraEntity;
    private final class_638 world;
    private final class_746 player;
    private final class_636 interactionManager;
    private final TaskType taskType;

    public ForEachBlockContainerTask(class_310 client, class_1297 cameraEntity, class_638 world, class_746 player, class_636 interactionManager, TaskType taskType) {
        this.client = client;
        this.cameraEntity = cameraEntity;
        this.world = world;
        this.player = player;
        this.interactionManager = interactionManager;
        this.taskType = taskType;
    }

    @Override
    public void run() {
        ModConfig config = AutoConfig.getConfigHolder(ModConfig.class).getConfig();
        // Cleared first, so a stop pressed during an earlier run does not end this one at once.
        KitsorterClient.processStopped = false;
        boolean taking = taskType == TaskType.SET_TAKE;
        List<class_2338> containers = findContainers(config, taking);
        if (containers.isEmpty()) {
            say("§cNo containers found nearby");
            return;
        }
        // Kept across containers, so when taking, each set item id comes from only the first
        // container that yields it, one stack at most.
        Set<String> taken = new HashSet<>();
        int movedItems = 0;
        try {
            for (class_2338 pos : containers) {
                if (stopped()) return;
                client.execute(() -> interactionManager.method_2896(player, class_1268.field_5808,
                        new class_3965(class_243.method_24953(pos), class_2350.field_11036, pos, false)));
                Thread.sleep(taking ? config.takeInterval : config.searchInterval);
                class_1703 handler = player.field_7512;
                // If field_7512 is still the player's own field_7498 handler, this position is
                // skipped before any move, close or debug line.
                if (handler == player.field_7498) continue;

                int moves = 0;
                class_437 screen = client.field_1755;
                // Deposits never check the name. A take touches the container only when
                // useCustomName is off or the current screen's title equals customName exactly; a
                // null screen counts as no match, but the container is still closed below.
                if (!taking || !config.useCustomName || (screen != null && config.customName.equals(screen.method_25440().getString()))) {
                    // Items put into this container, by id, for kitsPerBarrel.
                    Map<String, Integer> deposited = new HashMap<>();
                    // Indices run over the whole handler, container and player slots alike, and
                    // each index is the slot id that move clicks.
                    for (int slotId = 0; slotId < handler.field_7761.size(); slotId++) {
                        class_1735 slot = handler.field_7761.get(slotId);
                        class_1799 stack = slot.method_7677();
                        // Deposits come from the player's slots, takes from the container's.
                        if (stack.method_7960() || (slot.field_7871 instanceof class_1661) == taking) continue;
                        String id = class_7923.field_41178.method_10221(stack.method_7909()).toString();
                        if (!config.setItems.contains(id)) continue;
                        // Taking skips an id already taken anywhere; depositing skips once this
                        // container has kitsPerBarrel of that id. The cap is checked before a
                        // move, so it can be passed: with kitsPerBarrel 100, two 64-stacks go in
                        // (0, then 64, both below 100), reaching 128, and a third is skipped.
                        if (taking ? taken.contains(id) : deposited.getOrDefault(id, 0) >= config.kitsPerBarrel) continue;
                        if (stopped()) return;

                        int count = stack.method_7947();
                        move(config, handler, slotId);
                        // Counts what the slot lost: a 64-stack that leaves fully gives 64 - 0 =
                        // 64, one that leaves 10 behind gives 64 - 10 = 54.
                        int moved = count - (slot.method_7677().method_7960() ? 0 : slot.method_7677().method_7947());
                        deposited.merge(id, moved, Integer::sum);
                        taken.add(id);
                        movedItems += moved;
                        moves++;
                        Thread.sleep(config.timeBetweenItems);
                    }
                }
                client.execute(player::method_7346);
                if (config.debugMode) {
                    say("§7Container at " + pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260() + ": " + moves + " moves");
                }
                // Once every set item id has been taken, the remaining containers are not visited.
                if (taking && taken.containsAll(config.setItems)) break;
            }
        } catch (InterruptedException e) {
            return;
        }
        say("§aDone: " + movedItems + " items moved");
    }

    /**
     * The containers within RANGE blocks on each axis that the config lets this task visit, in
     * the order it visits them.
     */
    private List<class_2338> findContainers(ModConfig config, boolean taking) {
        class_2338 center = cameraEntity.method_24515();
        List<class_2338> found = new ArrayList<>();
        for (int x = -RANGE; x <= RANGE; x++) {
            for (int y = -RANGE; y <= RANGE; y++) {
                for (int z = -RANGE; z <= RANGE; z++) {
                    class_2338 pos = new class_2338(center.method_10263() + x, center.method_10264() + y, center.method_10260() + z);
                    class_2586 blockEntity = world.method_8321(pos);
                    // Kept only for one of the three block entity types whose ignore flag is off;
                    // a position with no block entity fails every instanceof test.
                    boolean kept = (blockEntity instanceof class_2595 && !config.ignoreChests)
                            || (blockEntity instanceof class_3719 && !config.ignoreBarrels)
                            || (blockEntity instanceof class_2614 && !config.ignoreHoppers);
                    // Takes skip other towns' plots unless ignorePlots is set; deposits check
                    // config.locations only when useLocations is on.
                    if (kept && (taking ? config.ignorePlots || !isOnOtherTownsPlot(pos) : !config.useLocations || isInLocations(config, pos))) {
                        found.add(pos);
                    }
                }
            }
        }
        // SET_DEPO_HORIZONTAL orders by y, x, z, finishing each layer before the one above; other
        // types order by x, z, y, each column bottom to top. Barrels at (1,65,0) and (2,64,0):
        // columns visit (1,65,0) first, layers visit (2,64,0) first.
        found.sort(taskType == TaskType.SET_DEPO_HORIZONTAL
                ? Comparator.comparingInt(class_2338::method_10264).thenComparingInt(class_2338::method_10263).thenComparingInt(class_2338::method_10260)
                : Comparator.comparingInt(class_2338::method_10263).thenComparingInt(class_2338::method_10260).thenComparingInt(class_2338::method_10264));
        return found;
    }

    /**
     * Locations have the form "<x,y,z>||<x,y,z>"; both corners are inside, in either order.
     */
    private static boolean isInLocations(ModConfig config, class_2338 pos) {
        int[] point = {pos.method_10263(), pos.method_10264(), pos.method_10260()};
        for (String location : config.locations) {
            // A location without "||" splits into one element, so corners[1] throws
            // ArrayIndexOutOfBoundsException; a non-numeric part makes parseCorner throw
            // NumberFormatException. Neither is caught in run.
            String[] corners = location.split("\\|\\|");
            int[] first = parseCorner(corners[0]);
            int[] second = parseCorner(corners[1]);
            boolean inside = true;
            for (int axis = 0; axis < 3; axis++) {
                // Min and max per axis allow either corner order: <3,70,3>||<0,60,0> contains
                // (1,64,1) but not (-2,64,0), whose x is below 0.
                inside &= Math.min(first[axis], second[axis]) <= point[axis] && point[axis] <= Math.max(first[axis], second[axis]);
            }
            if (inside) return true;
        }
        return false;
    }

    private static int[] parseCorner(String corner) {
        return Arrays.stream(corner.replaceAll("[<>\\s]", "").split(",")).mapToInt(Integer::parseInt).toArray();
    }

    /**
     * True when the block's chunk is listed in a territory that belongs to a town other than the
     * client's.
     */
    private static boolean isOnOtherTownsPlot(class_2338 pos) {
        ResidentData resident = DynmapUtils.getClientResident();
        String clientTown = resident == null ? null : resident.getTown();
        // Shifting by 4 rounds toward negative infinity: x -1 is chunk -1 and x 16 is chunk 1,
        // where x / 16 would give 0 for -1.
        int chunkX = pos.method_10263() >> 4;
        int chunkZ = pos.method_10260() >> 4;
        for (TerritoryData territory : DynmapFetcher.getTerritoryData()) {
            int[] chunks = territory.getChunks();
            // Chunks are flat x,z pairs, and i + 1 < length skips a trailing odd value: {-1, 0,
            // -1, -1} holds chunks (-1,0) and (-1,-1).
            for (int i = 0; i + 1 < chunks.length; i += 2) {
                if (chunks[i] == chunkX && chunks[i + 1] == chunkZ && !Objects.equals(territory.town, clientTown)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void move(ModConfig config, class_1703 handler, int slotId) {
        client.execute(() -> {
            if (config.useOverrideItemMovement) {
                // With useOverrideItemMovement the clicks go to config.takeSlot then
                // config.putSlot with field_7790, not to the matched slot; takeSlot 27 and putSlot
                // 5 put the arrows in the barrel's slot 5.
                interactionManager.method_2906(handler.field_7763, config.takeSlot, 0, class_1713.field_7790, player);
                interactionManager.method_2906(handler.field_7763, config.putSlot, 0, class_1713.field_7790, player);
            } else {
                interactionManager.method_2906(handler.field_7763, slotId, 0, class_1713.field_7794, player);
            }
        });
    }

    /**
     * Once the stop key was pressed: closes what is open, tells the player and answers true.
     */
    private boolean stopped() {
        // The flag is not reset here; run returns right after a true answer, and the next run
        // clears it.
        if (!KitsorterClient.processStopped) return false;
        client.execute(() -> {
            if (player.field_7512 != player.field_7498) {
                player.method_7346();
            }
        });
        say("§cProcess stopped");
        return true;
    }

    private void say(String message) {
        client.execute(() -> player.method_7353(class_2561.method_30163(message), false));
    }
}
