// Stand-in for Minecraft's ClientWorld: holds the block entities by position.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_638 {
    /** Stand-in only: the world's containers. */
    public final Map<class_2338, class_2586> blockEntities = new HashMap<>();

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }
}
