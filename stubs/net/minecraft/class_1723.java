// Stand-in for Minecraft's PlayerScreenHandler: the 36 player slots.
package net.minecraft;

public class class_1723 extends class_1703 {
    public class_1723(class_1661 inventory) {
        super(0);
        // Slot i is inventory index i here; the game's handler puts crafting and armor slots first
        // and the hotbar last.
        for (int i = 0; i < inventory.stacks().length; i++) {
            field_7761.add(new class_1735(inventory, i));
        }
    }
}
