// Stand-in for Minecraft's Text: plain strings.
package net.minecraft;

public interface class_2561 {
    static class_2561 method_30163(String string) {
        return method_43470(string);
    }

    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    String getString();
}
