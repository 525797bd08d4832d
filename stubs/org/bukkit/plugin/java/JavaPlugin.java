// Bukkit API stand-in
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.*;

public abstract class JavaPlugin implements Plugin {
    private final PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    public PluginDescriptionFile getDescription() { return description; }

    public File getDataFolder() { return new File("plugins", description.getName()); }

    /**
     * Bukkit's PluginLogger prefixes messages with the plugin name.
     */
    public Logger getLogger() { return Logger.getLogger(description.getName()); }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * Bukkit also applies the jar's config.yml as defaults.
     */
    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml")); }

    public void saveDefaultConfig() { saveResource("config.yml", false); }

    public void saveResource(String path, boolean replace) {
        File file = new File(getDataFolder(), path);
        file.getParentFile().mkdirs();
        try {
            // Ignores replace; Bukkit warns about an existing file.
            Files.copy(getClass().getResourceAsStream("/" + path), file.toPath());
        } catch (IOException e) {
        }
    }

    public PluginCommand getCommand(String name) {
        return description.contains("commands." + name) ? commands.computeIfAbsent(name, PluginCommand::new) : null;
    }
}
