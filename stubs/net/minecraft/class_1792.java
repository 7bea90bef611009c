// Stand-in for Minecraft's Item: known by its id.
package net.minecraft;

public class class_1792 {
    final class_2960 id;

    /** Stand-in only: the game makes one item per id. */
    public class_1792(String id) {
        this.id = new class_2960(id);
    }
}
