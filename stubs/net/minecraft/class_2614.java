// Stand-in for Minecraft's HopperBlockEntity.
package net.minecraft;

public class class_2614 extends class_2586 {
    public class_2614() {
        super(5, "Hopper");
    }
}
