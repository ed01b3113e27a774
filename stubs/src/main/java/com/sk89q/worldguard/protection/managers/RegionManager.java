// Stand-in for WorldGuard's regions of one world, by name.
package com.sk89q.worldguard.protection.managers;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class RegionManager {

    private final Map<String, ProtectedRegion> regions = new HashMap<>();

    /**
     * Exact-case lookup here; WorldGuard's region ids ignore case.
     */
    public ProtectedRegion getRegion(String id) {
        return regions.get(id);
    }

    public void addRegion(ProtectedRegion region) {
        regions.put(region.id(), region);
    }
}
