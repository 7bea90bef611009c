// Stand-in for Minecraft's InputUtil: keys are down while the game holds them for a tick.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_3675 {
    /** Stand-in only: the key codes held down this tick. */
    public static final Set<Integer> heldKeys = new HashSet<>();

    public static boolean method_15987(long window, int code) {
        return heldKeys.contains(code);
    }

    public enum class_307 {
        field_1668
    }

    public static final class class_306 {
        private final int code;

        public class_306(int code) {
            this.code = code;
        }

        public int method_1444() {
            return code;
        }
    }
}
