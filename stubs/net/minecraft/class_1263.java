// Stand-in for Minecraft's Inventory.
package net.minecraft;

public interface class_1263 {
    /** Stand-in only: the inventory's stacks, EMPTY where a slot is empty. */
    class_1799[] stacks();
}
