// Stand-in for a WorldGuard region: a cuboid of blocks between two corners, both included.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;

public record ProtectedRegion(String id, BlockVector3 corner1, BlockVector3 corner2) {

    public boolean contains(BlockVector3 block) {
        return between(block.x(), corner1.x(), corner2.x()) && between(block.y(), corner1.y(), corner2.y())
                && between(block.z(), corner1.z(), corner2.z());
    }

    private static boolean between(int value, int a, int b) {
        return value >= Math.min(a, b) && value <= Math.max(a, b);
    }
}
