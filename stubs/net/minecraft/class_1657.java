// Stand-in for Minecraft's PlayerEntity: inventory, open screen handler and chat.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_1657 extends class_1297 {
    private final class_1661 inventory = new class_1661();
    public final class_1723 field_7498 = new class_1723(inventory);
    public class_1703 field_7512 = field_7498;
    /** Stand-in only: every message the player was shown, for tests. */
    public final List<String> messages = new CopyOnWriteArrayList<>();

    public void method_7353(class_2561 message, boolean overlay) {
        String line = (overlay ? "[action bar] " : "[chat] ") + message.getString();
        messages.add(line);
        System.out.println(line);
    }

    public void method_7346() {
        field_7512 = field_7498;
        class_310.method_1551().method_1507(null);
    }

    public class_1661 method_31548() {
        return inventory;
    }
}
