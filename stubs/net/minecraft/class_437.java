// Stand-in for Minecraft's Screen: a title; toString is what the game's screen line prints.
package net.minecraft;

public abstract class class_437 {
    private final class_2561 title;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 method_25440() {
        return title;
    }

    @Override
    public String toString() {
        return title.getString();
    }
}
