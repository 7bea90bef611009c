// Stand-in for Minecraft's BlockEntity: here every block entity is a container with an optional custom name.
package net.minecraft;

import java.util.Arrays;

public abstract class class_2586 implements class_1263 {
    /** Stand-in only. */
    public final class_1799[] stacks;
    /** Stand-in only: null when unnamed. */
    public String customName;
    private final String defaultName;

    protected class_2586(int size, String defaultName) {
        stacks = new class_1799[size];
        Arrays.fill(stacks, class_1799.EMPTY);
        this.defaultName = defaultName;
    }

    @Override
    public class_1799[] stacks() {
        return stacks;
    }

    /** Stand-in only: the title of the container's screen. */
    public String title() {
        return customName != null ? customName : defaultName;
    }
}
