// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft;

public class class_1799 {
    /** Stand-in only: the empty stack, never changed. */
    public static final class_1799 EMPTY = new class_1799(null, 0);
    private final class_1792 item;
    /** Stand-in only. */
    public int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() {
        return item;
    }

    public int method_7947() {
        return count;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    @Override
    public String toString() {
        return class_7923.field_41178.method_10221(item) + " x" + count;
    }
}
