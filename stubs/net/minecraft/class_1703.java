// Stand-in for Minecraft's ScreenHandler.
package net.minecraft;

public class class_1703 {
    public final int field_7763;
    public final class_2371<class_1735> field_7761 = new class_2371<>();
    /** Stand-in only: the stack held by the mouse. */
    public class_1799 cursor = class_1799.EMPTY;

    public class_1703(int syncId) {
        field_7763 = syncId;
    }
}
