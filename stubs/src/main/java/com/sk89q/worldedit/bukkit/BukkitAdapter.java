// Stand-in for WorldEdit's conversions from Bukkit worlds and locations.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;
import org.bukkit.Location;

public final class BukkitAdapter {

    private BukkitAdapter() {
    }

    public static World adapt(org.bukkit.World world) {
        return new World(world.getName());
    }

    /** The block a location is in: the floor of each coordinate. */
    public static BlockVector3 asBlockVector(Location location) {
        return new BlockVector3((int) Math.floor(location.getX()), (int) Math.floor(location.getY()),
                (int) Math.floor(location.getZ()));
    }
}
