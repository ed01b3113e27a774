/*
 * Exposes each player's effective PvP state to PlaceholderAPI under the npvp identifier, as
 * %npvp_status% (configured colored text) and %npvp_enabled% (true or false).
 */
package com.dordeno;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class PvPPlaceholder extends PlaceholderExpansion {

    private final NPvPPlugin plugin;

    public PvPPlaceholder(NPvPPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "npvp";
    }

    @Override
    public String getAuthor() {
        return "nPvP";
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, String params) {
        if (player == null) {
            return "";
        }

        if (params.equals("status")) {
            // Uses isPvPEnabled, which also counts always-PvP worlds and regions, so a player with
            // the flag off shows as enabled inside such a zone.
            String message = plugin.isPvPEnabled(player) ?
                    plugin.getPluginConfig().getString("placeholder.enabled") :
                    plugin.getPluginConfig().getString("placeholder.disabled");

            return ChatColor.translateAlternateColorCodes('&', message);
        }

        if (params.equals("enabled")) {
            return String.valueOf(plugin.isPvPEnabled(player));
        }

        // Any other parameter returns null, which PlaceholderAPI treats as an unknown placeholder.
        return null;
    }
}
