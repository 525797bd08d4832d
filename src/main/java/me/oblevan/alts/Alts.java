/*
 * Limits how many accounts may log in from one IP address, keeping a per-UUID record of name,
 * legacy flag and IP in players.yml. onEnable reads config values and the YAML file, then
 * registers this class as login listener and as executor of the alts command. Each login counts
 * stored records with the joining IP and either refuses the player or records them and writes the
 * file at once. An in-memory map keyed by UUID is rebuilt from the file on enable and on reload,
 * and a UUID present in it skips the limit.
 */
package me.oblevan.alts;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Alts extends JavaPlugin implements Listener {

    private File playersFile;
    private FileConfiguration playerConfig;
    private int maxAccountsPerIp;
    private String bypassPermission;
    private String consoleMessage;
    private String maxAccountsMessage;
    /**
     * Only key presence is read at login; the counts stored as values are not consulted.
     */
    private Map<String, Integer> ipAccountsCount = new HashMap<>();

    @Override
    public void onEnable() {
        saveDefaultConfig();
        playersFile = new File(getDataFolder(), "players.yml");
        if (!playersFile.exists()) {
            playersFile.getParentFile().mkdirs();
            // Copies the bundled players.yml into the data folder; false means an existing file is
            // never overwritten.
            saveResource("players.yml", false);
        }
        playerConfig = YamlConfiguration.loadConfiguration(playersFile);
        Bukkit.getServer().getPluginManager().registerEvents(this, this);

        // Load config values
        maxAccountsPerIp = getConfig().getInt("max-accounts-per-ip");
        bypassPermission = getConfig().getString("bypass-permission");
        // Later passed to String.format with the player name as its one argument, so a %s
        // placeholder receives the name.
        consoleMessage = translateColorCodes(getConfig().getString("console-message"));
        maxAccountsMessage = translateColorCodes(getConfig().getString("max-accounts-message"));

        loadPlayersData(); // Load player data from players.yml
        // Writes player-count as a top-level key in the same file; since it has no .ip child, the
        // IP scans ignore it.
        updatePlayersCount(); // Update players count in players.yml

        // Register command
        getCommand("alts").setExecutor(this);
    }

    @Override
    public void onDisable() {
        savePlayersToFile(); // Save players data when the plugin is disabled
    }

    @EventHandler
    public void onPlayerLogin(PlayerLoginEvent event) {
        Player player = event.getPlayer();
        String uuid = player.getUniqueId().toString();
        String ip = event.getAddress().getHostAddress();
        // True only for a player who has joined before and is not whitelisted.
        boolean legacy = player.hasPlayedBefore() && !player.isWhitelisted();

        // Bypassing players are logged but get no record, so they never add to an IP's count.
        if (player.hasPermission(bypassPermission)) {
            getLogger().info(String.format(consoleMessage, player.getName()));
        } else {
            if (playerConfig.contains(uuid)) {
                String savedName = playerConfig.getString(uuid + ".accountname");
                String currentName = player.getName();
                if (!savedName.equals(currentName)) {
                    playerConfig.set(uuid + ".accountname", currentName);
                    savePlayersToFile();
                }
            }

            // Check if max-accounts-per-ip is reached for this IP
            int accountsWithSameIp = countAccountsWithIp(ip);
            // With a limit of 2 and two stored records on this IP, a new UUID is kicked, while a
            // UUID already in the map still gets in.
            if (accountsWithSameIp >= maxAccountsPerIp && !ipAccountsCount.containsKey(uuid)) {
                event.disallow(PlayerLoginEvent.Result.KICK_OTHER, maxAccountsMessage);
            } else {
                // The stored count is taken before this login's record is written.
                ipAccountsCount.put(uuid, accountsWithSameIp);
                playerConfig.set(uuid + ".accountname", player.getName());
                playerConfig.set(uuid + ".legacy", legacy);
                playerConfig.set(uuid + ".ip", ip);
                savePlayersToFile();
            }
        }
    }

    /**
     * Scans every top-level key on each call, so loadPlayersData does a full scan per record.
     */
    private int countAccountsWithIp(String ip) {
        int count = 0;
        for (String uuid : playerConfig.getKeys(false)) {
            String storedIp = playerConfig.getString(uuid + ".ip");
            if (ip.equals(storedIp)) {
                count++;
            }
        }
        return count;
    }

    private void savePlayersToFile() {
        try {
            playerConfig.save(playersFile);
        } catch (IOException e) {
            // Save failures are only printed; the login or shutdown carries on with the file
            // unchanged.
            e.printStackTrace();
        }
    }

    private void loadPlayersData() {
        // Cleared so a reload drops UUIDs no longer present in the file.
        ipAccountsCount.clear();
        for (String uuid : playerConfig.getKeys(false)) {
            String ip = playerConfig.getString(uuid + ".ip");
            if (ip != null) {
                ipAccountsCount.put(uuid, countAccountsWithIp(ip));
            }
        }
    }

    private void updatePlayersCount() {
        playerConfig.set("player-count", ipAccountsCount.size());
        savePlayersToFile();
    }

    private String translateColorCodes(String message) {
        // Replaces every ampersand with the section sign that Minecraft reads as a colour-code
        // prefix.
        return message.replace("&", "\u00a7");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only "/alts reload" is handled; returning false lets Bukkit show the command's usage.
        if (command.getName().equalsIgnoreCase("alts") && args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            reloadConfig();
            playerConfig = YamlConfiguration.loadConfiguration(playersFile);
            loadPlayersData();
            maxAccountsPerIp = getConfig().getInt("max-accounts-per-ip");
            bypassPermission = getConfig().getString("bypass-permission");
            consoleMessage = translateColorCodes(getConfig().getString("console-message"));
            maxAccountsMessage = translateColorCodes(getConfig().getString("max-accounts-message"));
            sender.sendMessage(getDescription().getName() + " Config reloaded successfully.");
            return true;
        }
        return false;
    }
}
