// Stand-in for what can shoot a projectile; here only players do.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
