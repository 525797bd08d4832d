/*
 * Runs the Alts plugin through ExampleServer: same-IP logins across two server instances, then a
 * hand-edited players.yml, a config edit and a reload, checking the saved file and the captured
 * console text.
 */
package me.oblevan.alts;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import java.util.logging.Logger;

import org.bukkit.ExampleServer;
import org.junit.Test;

public class AltsTest {
    static final Logger LOG = Logger.getLogger("Alts");
    static final Path PLAYERS = Path.of("plugins/Alts/players.yml"), CONFIG = Path.of("plugins/Alts/config.yml");

    // "a 1" logs a in with UUID 0-0-0-0-1 from 127.0.0.2.
    static void run(ExampleServer server, String... lines) throws Exception {
        for (String line : lines) {
            // Any words after the digit stay on the line and act as permissions, as in "d 4
            // alts.bypass"; lines such as "alts reload" don't match and pass through unchanged.
            server.handle(line.replaceAll("^(\\w+) (\\d)", "login $1 0-0-0-0-$2 127.0.0.2"));
        }
    }

    @Test
    public void limitBypassRestartAndReload() throws Exception {
        Files.deleteIfExists(PLAYERS);
        Files.deleteIfExists(CONFIG);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        // Alts's log lines go to the console too.
        LOG.setFilter(record -> System.out.append(record.getMessage() + "\n").checkError());
        run(new ExampleServer(), "a 1", "b 2", "d 4 alts.bypass");
        // A new instance re-enables the plugin as a restart would, while the static played set
        // keeps the UUIDs seen earlier.
        ExampleServer server = new ExampleServer();
        run(server, "c 3", "a2 1");
        String players = Files.readString(PLAYERS);
        assertTrue(players.contains("player-count: 2") && players.contains("a2\n  legacy: true") && !players.contains(": c"));
        Files.writeString(PLAYERS, "00000000-0000-0000-0000-000000000001: {ip: 127.0.0.2}");
        Files.writeString(CONFIG, Files.readString(CONFIG).replace("Too", "So"));
        run(server, "alts reload", "c 3", "b 2", "alts x");
        assertEquals("a joined\nb joined\nd bypassed.\nd joined\nc was kicked: \u00a7cToo many accounts.\na2 joined\n"
                + "Alts Config reloaded successfully.\nc joined\nb was kicked: \u00a7cSo many accounts.\n/alts reload\n", out.toString());
    }
}
