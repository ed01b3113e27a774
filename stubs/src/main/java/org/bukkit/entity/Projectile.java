// Stand-in for an arrow or other projectile; the console server's "shoot" line makes one.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends Entity {

    ProjectileSource getShooter();
}
