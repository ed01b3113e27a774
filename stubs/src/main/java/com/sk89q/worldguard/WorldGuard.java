// Stand-in for WorldGuard. The one instance is also its own platform and region container, holding
// a region manager per world name; the console server replaces it at each start.
package com.sk89q.worldguard;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class WorldGuard {

    private static WorldGuard instance = new WorldGuard();
    private final Map<String, RegionManager> managers = new HashMap<>();

    public static WorldGuard getInstance() {
        return instance;
    }

    public static void reset() {
        instance = new WorldGuard();
    }

    public WorldGuard getPlatform() {
        return this;
    }

    public WorldGuard getRegionContainer() {
        return this;
    }

    /** Null when no region was defined in this world. */
    public RegionManager get(World world) {
        return managers.get(world.name());
    }

    public void addRegion(String world, ProtectedRegion region) {
        managers.computeIfAbsent(world, name -> new RegionManager()).addRegion(region);
    }
}
