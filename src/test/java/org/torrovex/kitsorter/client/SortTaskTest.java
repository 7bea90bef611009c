package org.torrovex.kitsorter.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.torrovex.kitsorter.client.Game.assertInOrder;

import org.junit.jupiter.api.Test;

class SortTaskTest {
    private static final String SET = "\"setItems\": [\"minecraft:arrow\", \"minecraft:golden_apple\"], ";
    private static final String[] DEPOSIT = {"give minecraft:arrow 64", "give minecraft:arrow 64", "give minecraft:arrow 64",
            "give minecraft:stone 10", "barrel 1 65 0", "barrel 2 64 0", "press J", "wait 1500", "inv", "show 1 65 0", "show 2 64 0"};

    @Test
    void depositFillsBarrelsUpToKitsPerBarrelInTheSortTypesOrder() throws Exception {
        // With kitsPerBarrel 100 the first barrel visited gets two stacks and the next the third;
        // by column that is (1,65,0), by layer (2,64,0).
        String columns = new Game("{" + SET + "\"kitsPerBarrel\": 100, \"searchInterval\": 20}").play(DEPOSIT);
        assertInOrder(columns, "Inventory: 3 minecraft:stone x10\n",
                "Barrel: 0 minecraft:arrow x64, 1 minecraft:arrow x64\n", "Barrel: 0 minecraft:arrow x64\n");
        String layers = new Game("{" + SET + "\"kitsPerBarrel\": 100, \"searchInterval\": 20, \"sortType\": \"HORIZONTAL\"}").play(DEPOSIT);
        assertInOrder(layers, "Inventory: 3 minecraft:stone x10\n",
                "Barrel: 0 minecraft:arrow x64\n", "Barrel: 0 minecraft:arrow x64, 1 minecraft:arrow x64\n");
    }

    @Test
    void takeGetsOneStackOfEachSetItemAndPassesOtherTownsPlots() throws Exception {
        // The chest at x -2 lies in chunk (-1,0), which the sample map gives to Riverton, so it is
        // skipped as another town's. The chest at x 2 gives its first arrow stack and its apples,
        // 64 + 5 = 69, and keeps the second arrow stack in slot 2.
        String out = new Game("{" + SET + "\"takeInterval\": 20}").play("wait 500", "join", "wait 500",
                "chest -2 64 0 minecraft:arrow 64",
                "chest 2 64 0 minecraft:stone 3 minecraft:arrow 64 minecraft:arrow 64 minecraft:golden_apple 5",
                "press Z", "wait 1500", "inv", "show 2 64 0", "show -2 64 0");
        assertInOrder(out, "[chat] §aDone: 69 items moved", "Inventory: 0 minecraft:arrow x64, 1 minecraft:golden_apple x5\n",
                "Chest: 0 minecraft:stone x3, 2 minecraft:arrow x64\n", "Chest: 0 minecraft:arrow x64\n");
    }

    @Test
    void takeWithCustomNameAndIgnorePlotsUsesOnlyNamedContainersAnywhere() throws Exception {
        // Visited by x: -2 gives its arrows despite the plot, 1 is unnamed so its 5 apples stay,
        // and 3 gives 7 apples.
        String out = new Game("{" + SET + "\"takeInterval\": 20, \"ignorePlots\": true, \"useCustomName\": true, \"customName\": \"Kits\"}")
                .play("chest -2 64 0 minecraft:arrow 64", "name -2 64 0 Kits", "chest 1 64 0 minecraft:golden_apple 5",
                        "chest 3 64 0 minecraft:golden_apple 7", "name 3 64 0 Kits", "press Z", "wait 1500", "inv", "show 1 64 0");
        assertInOrder(out, "Inventory: 0 minecraft:arrow x64, 1 minecraft:golden_apple x7\n", "Chest: 0 minecraft:golden_apple x5\n");
    }

    @Test
    void stopKeyEndsARunningDeposit() throws Exception {
        String out = new Game("{" + SET + "\"searchInterval\": 1000}").play("give minecraft:arrow 64", "barrel 1 64 0",
                "barrel 2 64 0", "press J", "wait 300", "press I", "wait 1500", "screen", "inv", "show 2 64 0");
        assertInOrder(out, "[chat] §cProcess stopped", "No screen", "Inventory: 0 minecraft:arrow x64\n", "Barrel: empty");
        assertFalse(out.contains("Done:"), out);
    }

    @Test
    void overrideMovementAndContainerFilters() throws Exception {
        // Only the barrel at 1,64,1 gets a debug line, since -2,64,0 lies outside the box on x.
        // The override clicks slot 27 then slot 5, so the arrows land in slot 5.
        String out = new Game("{" + SET + "\"searchInterval\": 20, \"debugMode\": true, \"useOverrideItemMovement\": true, "
                + "\"takeSlot\": 27, \"putSlot\": 5, \"useLocations\": true, \"locations\": [\"<3,70,3>||<0,60,0>\"]}")
                .play("give minecraft:arrow 64", "hopper 0 64 2", "barrel 1 64 1", "barrel -2 64 0", "press J", "wait 1500",
                        "show 1 64 1");
        assertInOrder(out, "[chat] §7Container at 1,64,1: 1 moves", "[chat] §aDone: 64 items moved", "Barrel: 5 minecraft:arrow x64\n");
        assertFalse(out.contains("Container at 0,64,2") || out.contains("Container at -2,64,0"), out);
    }
}
