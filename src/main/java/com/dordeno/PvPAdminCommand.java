/*
 * Lets a holder of npvp.admin set another online player's PvP flag to an explicit on or off state.
 * It writes that state both to the plugin's in-memory set and to the database, then messages the
 * sender and the target and plays a sound to the target. Every branch returns true, so errors are
 * reported only through configured messages and never through the command's usage line.
 */
package com.dordeno;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PvPAdminCommand implements CommandExecutor {

    private final NPvPPlugin plugin;

    public PvPAdminCommand(NPvPPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("npvp.admin")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getPluginConfig().getString("messages.no-permission")));
            return true;
        }

        // Expects exactly a player name and a state word, e.g. /pvpadmin Steve on; one argument or
        // three arguments both get the usage message.
        if (args.length != 2) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getPluginConfig().getString("messages.admin-usage")));
            return true;
        }
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getPluginConfig().getString("messages.player-not-found")));
            return true;
        }

        // Không thể thay đổi PvP trong thế giới luôn bật PvP hoặc vùng
        if (plugin.isInAlwaysPvPWorld(target) || plugin.isInPvPRegion(target)) {
            // Refused inside always-PvP worlds and regions, the same rule as togglePvP, because
            // damage there is allowed whatever the flag says.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getPluginConfig().getString("messages.cannot-change-in-zone")));
            return true;
        }

        boolean enable;
        // State words are case-insensitive: on, enable or true turn PvP on, and off, disable or
        // false turn it off; anything else, such as yes, is rejected.
        if (args[1].equalsIgnoreCase("on") || args[1].equalsIgnoreCase("enable") || args[1].equalsIgnoreCase("true")) {
            enable = true;
        } else if (args[1].equalsIgnoreCase("off") || args[1].equalsIgnoreCase("disable") || args[1].equalsIgnoreCase("false")) {
            enable = false;
        } else {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getPluginConfig().getString("messages.invalid-state")));
            return true;
        }

        UUID targetId = target.getUniqueId();

        // Sets the state directly instead of toggling it, so running the same command twice leaves
        // it unchanged. Both the set read by the damage handler and the stored status are updated
        // so the state survives a rejoin.
        if (enable) {
            plugin.getPvPEnabled().add(targetId);
            plugin.getDatabaseManager().setPvPStatus(targetId, true);
        } else {
            plugin.getPvPEnabled().remove(targetId);
            plugin.getDatabaseManager().setPvPStatus(targetId, false);
        }

        String adminMessage = enable ?
                plugin.getPluginConfig().getString("messages.admin-enabled") :
                plugin.getPluginConfig().getString("messages.admin-disabled");

        // Only the admin's message gets the {player} substitution; the target receives the same
        // enabled or disabled text as a self-toggle.
        adminMessage = adminMessage.replace("{player}", target.getName());

        String playerMessage = enable ?
                plugin.getPluginConfig().getString("messages.pvp-enabled") :
                plugin.getPluginConfig().getString("messages.pvp-disabled");

        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', adminMessage));
        target.sendMessage(ChatColor.translateAlternateColorCodes('&', playerMessage));

        // Phát âm thanh
        if (enable) {
            target.playSound(target.getLocation(), Sound.valueOf(
                    plugin.getPluginConfig().getString("sounds.pvp-enabled", "ENTITY_EXPERIENCE_ORB_PICKUP")), 1.0f, 1.0f);
        } else {
            target.playSound(target.getLocation(), Sound.valueOf(
                    plugin.getPluginConfig().getString("sounds.pvp-disabled", "BLOCK_NOTE_BLOCK_PLING")), 1.0f, 1.0f);
        }

        return true;
    }
}
