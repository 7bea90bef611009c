// Stand-in for the Minecraft client: a world of containers played from typed lines, one client tick after each.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2614;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_3719;
import net.minecraft.class_3965;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_746;
import org.lwjgl.glfw.GLFW;

/**
 * Plays a text-only world from lines read on standard input, rather than opening the window and
 * game loop that Minecraft's client main starts; each line runs under the client lock and is
 * followed by one client tick.
 */
public class Main {
    private static final Map<String, class_1792> items = new HashMap<>();
    private static final CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
    private static class_310 client;

    public static void main(String[] args) throws Exception {
        start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            run(line);
        }
        System.exit(0);
    }

    /** Creates the client, world and player from --username and --gameDir, then loads the mods. */
    public static void start(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        // Options are read as plain pairs, so a flag given without a value, which the real
        // launcher accepts, shifts every later pair.
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        String name = options.getOrDefault("--username", "Player");
        client = new class_310(new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        client.field_1724 = new class_746();
        client.field_1719 = client.field_1724;
        client.field_1687 = new class_638();
        client.field_1761 = new class_636();
        FabricLoaderImpl.INSTANCE.load(Path.of(options.getOrDefault("--gameDir", ".")));
    }

    /** Handles one typed line, printing what it shows, then runs a client tick. */
    public static void run(String line) throws InterruptedException {
        String[] words = line.trim().split(" +");
        if (words[0].equals("wait")) {
            for (int ms = Integer.parseInt(words[1]); ms > 0; ms -= 50) {
                Thread.sleep(50);
                client.execute(Main::tick);
            }
            return;
        }
        client.execute(() -> {
            try {
                String shown = handle(words, line.trim());
                if (shown != null) {
                    System.out.println(shown);
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            tick();
        });
    }

    private static void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        class_3675.heldKeys.clear();
    }

    private static String handle(String[] words, String line) throws Exception {
        class_638 world = client.field_1687;
        switch (words[0]) {
            case "join":
                // Command registration gets a null registry access, where Fabric API passes a real
                // one, and the join event gets a null handler and sender.
                ClientCommandRegistrationCallback.EVENT.invoker().register(commands, null);
                ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, client);
                return null;
            case "chest":
            case "barrel":
            case "hopper":
                class_2586 container = words[0].equals("chest") ? new class_2595() : words[0].equals("barrel") ? new class_3719() : new class_2614();
                for (int i = 4; i + 1 < words.length; i += 2) {
                    container.stacks[i / 2 - 2] = stack(words[i], words[i + 1]);
                }
                world.blockEntities.put(pos(words), container);
                return null;
            case "name":
                world.method_8321(pos(words)).customName = line.split(" +", 5)[4];
                return null;
            case "give":
                class_1799[] inventory = client.field_1724.method_31548().stacks();
                for (int i = 0; i < inventory.length; i++) {
                    if (inventory[i].method_7960()) {
                        inventory[i] = stack(words[1], words[2]);
                        return null;
                    }
                }
                return "Inventory full";
            case "tp":
                client.field_1724.blockPos = pos(words);
                return null;
            case "look":
                client.field_1765 = words.length < 4 ? null : new class_3965(class_243.method_24953(pos(words)), class_2350.field_11036, pos(words), false);
                return null;
            case "press":
                int code = GLFW.class.getField("GLFW_KEY_" + words[1].toUpperCase()).getInt(null);
                for (class_304 binding : KeyBindingHelper.registered) {
                    if (binding.method_1429().method_1444() == code) {
                        binding.timesPressed++;
                    }
                }
                class_3675.heldKeys.add(code);
                return null;
            case "inv":
                return "Inventory: " + describe(client.field_1724.method_31548().stacks());
            case "show":
                class_2586 shown = world.method_8321(pos(words));
                return shown == null ? "No container there" : shown.title() + ": " + describe(shown.stacks);
            case "screen":
                return client.field_1755 == null ? "No screen" : client.field_1755.toString();
            default:
                if (line.startsWith("/")) {
                    // Client commands run with a null source, where Fabric API passes the player's
                    // command source.
                    commands.execute(line.substring(1), null);
                    return null;
                }
                return "Unknown line: " + line;
        }
    }

    private static class_1799 stack(String id, String count) {
        return new class_1799(items.computeIfAbsent(id, class_1792::new), Integer.parseInt(count));
    }

    private static class_2338 pos(String[] words) {
        return new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private static String describe(class_1799[] stacks) {
        StringJoiner joiner = new StringJoiner(", ");
        for (int i = 0; i < stacks.length; i++) {
            if (!stacks[i].method_7960()) {
                joiner.add(i + " " + stacks[i]);
            }
        }
        return joiner.length() == 0 ? "empty" : joiner.toString();
    }
}
