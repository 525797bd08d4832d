// Bukkit API stand-in
package org.bukkit.plugin;

import org.bukkit.command.CommandExecutor;

/**
 * Bukkit's Plugin extends TabExecutor, not only CommandExecutor.
 */
public interface Plugin extends CommandExecutor {
    void onEnable();

    void onDisable();
}
