// Stand-in for an installed plug-in, as the plugin manager knows it.
package org.bukkit.plugin;

public interface Plugin {
}
