// Example host standing in for a server.
package org.bukkit;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.*;

import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class ExampleServer implements Server, PluginManager {
    private final List<Listener> listeners = new ArrayList<>();
    private static final Set<String> played = new HashSet<>();
    private final JavaPlugin plugin;

    public ExampleServer() throws Exception {
        Bukkit.setServer(this);
        String main = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml")).getString("main");
        plugin = (JavaPlugin) Class.forName(main).getConstructor().newInstance();
        plugin.onEnable();
    }

    public PluginManager getPluginManager() { return this; }

    public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

    public void handle(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        if (!words[0].equals("login")) {
            var command = plugin.getCommand(words[0]);
            if (command != null && !command.execute(System.out::println, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                System.out.println(plugin.getDescription().getString("commands." + words[0] + ".usage"));
            }
            return;
        }
        Player player = (Player) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Player.class},
                (proxy, method, args) -> switch (method.getName()) {
                    case "getUniqueId" -> UUID.fromString(words[2]);
                    case "getName" -> words[1];
                    case "hasPlayedBefore" -> played.contains(words[2]);
                    // True only for names written after the IP; Bukkit checks permission
                    // attachments and op status.
                    case "hasPermission" -> Arrays.asList(words).lastIndexOf(args[0]) > 3;
                    // Any other method, isWhitelisted included, answers false.
                    default -> false;
                });
        PlayerLoginEvent event = new PlayerLoginEvent(player, InetAddress.getByName(words[3]));
        for (Listener listener : listeners) {
            // Every @EventHandler method gets the login event whatever its parameter type, unlike
            // Bukkit, which matches each handler's event type.
            for (var method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class)) {
                    method.invoke(listener, event);
                }
            }
        }
        boolean joined = event.getResult() == PlayerLoginEvent.Result.ALLOWED;
        if (joined) {
            played.add(words[2]);
        }
        System.out.println(words[1] + (joined ? " joined" : " was kicked: " + event.getKickMessage()));
    }

    public static void main(String[] args) throws Exception {
        ExampleServer server = new ExampleServer();
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop");) {
            server.handle(line);
        }
        server.plugin.onDisable();
    }
}
