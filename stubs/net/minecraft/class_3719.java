// Stand-in for Minecraft's BarrelBlockEntity.
package net.minecraft;

public class class_3719 extends class_2586 {
    public class_3719() {
        super(27, "Barrel");
    }
}
