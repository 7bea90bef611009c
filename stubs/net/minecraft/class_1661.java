// Stand-in for Minecraft's PlayerInventory: 36 slots.
package net.minecraft;

import java.util.Arrays;

public class class_1661 implements class_1263 {
    /**
     * Main slots only; Minecraft's inventory also holds armor and offhand.
     */
    private final class_1799[] stacks = new class_1799[36];

    public class_1661() {
        Arrays.fill(stacks, class_1799.EMPTY);
    }

    @Override
    public class_1799[] stacks() {
        return stacks;
    }
}
