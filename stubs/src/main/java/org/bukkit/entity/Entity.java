// Stand-in for a Bukkit entity; players are the only kind the console server makes.
package org.bukkit.entity;

public interface Entity {
}
