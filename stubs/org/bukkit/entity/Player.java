// Bukkit API stand-in
package org.bukkit.entity;

import java.util.UUID;

/**
 * Unlike Bukkit's Player, this one is not a CommandSender.
 */
public interface Player {
    UUID getUniqueId();
    String getName();
    boolean hasPlayedBefore();
    boolean isWhitelisted();
    boolean hasPermission(String name);
}
