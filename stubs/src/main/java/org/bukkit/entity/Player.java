// Stand-in for an online player. Messages and sounds are printed by the console server with the
// player's name; an op has every permission, as with Bukkit's op default.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.projectiles.ProjectileSource;

public class Player implements Entity, CommandSender, ProjectileSource {

    private final String name;
    private final UUID uniqueId;
    private Location location;
    private boolean op;

    public Player(String name, Location location) {
        this.name = name;
        // Offline-mode UUID, so a name keeps its UUID across restarts.
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location to) {
        location = to;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().tell(name, message);
    }

    public void playSound(Location at, Sound sound, float volume, float pitch) {
        Bukkit.getServer().tell(name, "sound " + sound);
    }
}
