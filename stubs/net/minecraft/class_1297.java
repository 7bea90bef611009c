// Stand-in for Minecraft's Entity: only a block position.
package net.minecraft;

public class class_1297 {
    /** Stand-in only: where the entity stands, set by the game's tp line. */
    public class_2338 blockPos = new class_2338(0, 64, 0);

    public class_2338 method_24515() {
        return blockPos;
    }
}
