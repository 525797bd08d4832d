// Bukkit API stand-in
package org.bukkit.plugin;

import java.io.*;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Bukkit's class is no FileConfiguration.
 */
public class PluginDescriptionFile extends FileConfiguration {
    public PluginDescriptionFile(InputStream stream) { load(new InputStreamReader(stream)); }

    public String getName() { return getString("name"); }
}
