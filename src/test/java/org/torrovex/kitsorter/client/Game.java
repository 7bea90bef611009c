package org.torrovex.kitsorter.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plays the stand-in game in its own JVM from typed lines, as the README's start does. The site
 * data and the map are served on 127.0.0.1 from stubs/site, or from answers that a test sets.
 */
final class Game {
    final Path dir;
    String mapLink;
    private final HttpServer server;
    private final Map<String, Deque<String>> answers = new ConcurrentHashMap<>();

    /** The config file is written as a user would; null leaves it out. */
    Game(String config) throws Exception {
        dir = Files.createTempDirectory("kitsorter");
        if (config != null) {
            Path file = dir.resolve("config/assets/kitsorter.json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, config);
        }
        // Port 0 picks a free port on the loopback address; link() reads the bound port back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Deque<String> queue = answers.get(path);
            Path file = Path.of("stubs/site", path);
            // Set answers win over files under stubs/site; a path with neither gives 404 with no
            // body.
            byte[] body = queue != null ? (queue.size() > 1 ? queue.poll() : queue.peek()).getBytes(StandardCharsets.UTF_8)
                    : Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        mapLink = link();
    }

    String link() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Each request for the path gets the next answer; the last one stays. */
    Game answer(String path, String... bodies) {
        answers.put(path, new ArrayDeque<>(List.of(bodies)));
        return this;
    }

    /** Everything the game printed while it played the lines. */
    String play(String... lines) throws Exception {
        // The game gets its own JVM on this test's class path; both links go in as system
        // properties.
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"),
                "-Dkitsorter.mapLink=" + mapLink, "-Dkitsorter.dataUrl=" + link() + "/names.json",
                "net.minecraft.client.main.Main", "--username", "Alice", "--gameDir", dir.toString())
                .redirectErrorStream(true).start();
        // Every line is written and input closed before any output is read.
        game.getOutputStream().write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        game.getOutputStream().close();
        // Reads to the end of the game's output, with stderr merged in, then waits for the
        // process.
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        game.waitFor();
        return out;
    }

    /**
     * Each part must appear after the end of the one before, so a part expected twice needs two
     * matches in the output.
     */
    static void assertInOrder(String out, String... parts) {
        int from = 0;
        for (String part : parts) {
            int at = out.indexOf(part, from);
            assertTrue(at >= 0, "missing after position " + from + ": " + part + "\n" + out);
            from = at + part.length();
        }
    }
}
