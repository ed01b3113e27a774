// Stand-in for Bukkit's mark on a class holding event handlers.
package org.bukkit.event;

public interface Listener {
}
