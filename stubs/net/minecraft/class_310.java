// Stand-in for Minecraft's MinecraftClient: the one client, its player, world and screen.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_310 {
    private static class_310 instance;
    private final GameProfile profile;
    public class_746 field_1724;
    public class_1297 field_1719;
    public class_638 field_1687;
    public class_636 field_1761;
    public class_437 field_1755;
    public class_239 field_1765;

    public class_310(GameProfile profile) {
        this.profile = profile;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
    }

    public GameProfile method_53462() {
        return profile;
    }

    /** Runs the task on the game thread: the game holds this lock while it handles a line and ticks. */
    public void execute(Runnable task) {
        synchronized (this) {
            task.run();
        }
    }
}
