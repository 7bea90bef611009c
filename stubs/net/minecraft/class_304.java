// Stand-in for Minecraft's KeyBinding: the game counts presses on it.
package net.minecraft;

public class class_304 {
    private final class_3675.class_306 defaultKey;
    /** Stand-in only: presses not yet consumed by wasPressed. */
    public int timesPressed;

    public class_304(String translationKey, int code, String category) {
        this(translationKey, class_3675.class_307.field_1668, code, category);
    }

    /**
     * This drops translationKey, type and category, which the game keeps.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        defaultKey = new class_3675.class_306(code);
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public class_3675.class_306 method_1429() {
        return defaultKey;
    }
}
