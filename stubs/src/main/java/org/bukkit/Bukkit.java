// Stand-in for Bukkit's static access to the running server: only the members NPvP calls.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server running) {
        server = running;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    /** Online players only, by name in any case; null for anyone else. */
    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }
}
