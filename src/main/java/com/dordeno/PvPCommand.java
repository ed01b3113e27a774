/*
 * Handles a player's own /pvp toggle. Console senders are refused, and a player standing in an
 * always-PvP world or a configured PvP region gets a message naming which one. Anyone else has
 * their flag flipped through the plugin and then gets a configured message and sound.
 */
package com.dordeno;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PvPCommand implements CommandExecutor {

    private final NPvPPlugin plugin;

    public PvPCommand(NPvPPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only a Player has a PvP flag and a location to test, so any other sender stops here.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getPluginConfig().getString("messages.only-players")));
            return true;
        }

        Player player = (Player) sender;

        // Kiểm tra xem người chơi có đang ở trong thế giới luôn bật PvP hay không
        if (plugin.isInAlwaysPvPWorld(player)) {
            // The world check comes before the region check, so a player who is in both sees the
            // world message.
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getPluginConfig().getString("messages.always-pvp-world")));
            return true;
        }

        // Kiểm tra xem người chơi có đang ở trong vùng PvP hay không
        if (plugin.isInPvPRegion(player)) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getPluginConfig().getString("messages.always-pvp-region")));
            return true;
        }

        // Both zone checks have already passed, so a false result here means PvP was just turned
        // off, never that the toggle was refused.
        boolean pvpEnabled = plugin.togglePvP(player);

        String message = pvpEnabled ?
                plugin.getPluginConfig().getString("messages.pvp-enabled") :
                plugin.getPluginConfig().getString("messages.pvp-disabled");

        player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));

        // Phát âm thanh
        if (pvpEnabled) {
            // The configured sound name must match a Sound enum constant; the name shown is used
            // when the config key is absent.
            player.playSound(player.getLocation(), Sound.valueOf(
                    plugin.getPluginConfig().getString("sounds.pvp-enabled", "ENTITY_EXPERIENCE_ORB_PICKUP")), 1.0f, 1.0f);
        } else {
            player.playSound(player.getLocation(), Sound.valueOf(
                    plugin.getPluginConfig().getString("sounds.pvp-disabled", "BLOCK_NOTE_BLOCK_PLING")), 1.0f, 1.0f);
        }

        return true;
    }
}
