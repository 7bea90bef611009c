// Stand-in for Minecraft's ClientPlayerInteractionManager: opens containers and clicks slots.
package net.minecraft;

public class class_636 {
    private int nextSyncId = 1;

    /** Opens the container at the hit block: container slots first, then the 36 player slots. */
    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hit) {
        class_2586 container = class_310.method_1551().field_1687.method_8321(hit.method_17777());
        if (container != null) {
            class_1703 handler = new class_1703(nextSyncId++);
            for (int i = 0; i < container.stacks.length; i++) {
                handler.field_7761.add(new class_1735(container, i));
            }
            handler.field_7761.addAll(player.field_7498.field_7761);
            player.field_7512 = handler;
            class_310.method_1551().method_1507(new class_437(class_2561.method_30163(container.title())) {});
        }
        return null; // the stand-in has no ActionResult values; the mod ignores it
    }

    /** QUICK_MOVE sends the stack to the other side, PICKUP swaps the slot with the cursor. */
    public void method_2906(int syncId, int slotId, int button, class_1713 type, class_1657 player) {
        class_1703 handler = player.field_7512;
        // Dropped silently; the game logs a warning.
        if (handler.field_7763 != syncId) {
            return;
        }
        class_1735 slot = handler.field_7761.get(slotId);
        class_1799 stack = slot.method_7677();
        if (type == class_1713.field_7790) {
            slot.set(handler.cursor);
            handler.cursor = stack;
            return;
        }
        boolean toPlayer = !(slot.field_7871 instanceof class_1661);
        for (class_1735 target : handler.field_7761) {
            class_1799 there = target.method_7677();
            if (target.field_7871 instanceof class_1661 == toPlayer && !there.method_7960() && there.method_7909() == stack.method_7909()) {
                // Stacks are capped at 64; the game uses each item's maximum count.
                int moved = Math.min(64 - there.count, stack.count);
                there.count += moved;
                stack.count -= moved;
            }
        }
        for (class_1735 target : handler.field_7761) {
            if (target.field_7871 instanceof class_1661 == toPlayer && target.method_7677().method_7960() && !stack.method_7960()) {
                target.set(stack);
                slot.set(class_1799.EMPTY);
                return;
            }
        }
    }
}
