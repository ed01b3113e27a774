// Stand-in for a Bukkit entity; the console server makes players and projectiles.
package org.bukkit.entity;

public interface Entity {
}
