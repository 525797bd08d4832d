// Bukkit API stand-in
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;

public class YamlConfiguration extends FileConfiguration {
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        // Unlike Bukkit, never logs a failed read.
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            config.load(reader);
        } catch (IOException e) {
        }
        return config;
    }
}
