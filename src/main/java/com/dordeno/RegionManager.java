/*
 * Decides whether a player stands inside any WorldGuard region whose id is in the pvp-regions
 * config list. initialize must run once after construction: it records whether WorldGuard is
 * loaded and only then fills the id set. Until then, isInPvPRegion answers false. WorldGuard and
 * WorldEdit are reached through reflection, so this class compiles without them.
 */
package com.dordeno;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class RegionManager {

    private final NPvPPlugin plugin;
    /**
     * Region ids from pvp-regions. Duplicates in the list collapse, and an empty list means no
     * player is ever in a PvP region.
     */
    private final Set<String> pvpRegions = new HashSet<>();
    private boolean worldGuardEnabled = false;

    public RegionManager(NPvPPlugin plugin) {
        this.plugin = plugin;
    }

    public void initialize() {
        if (Bukkit.getPluginManager().getPlugin("WorldGuard") != null) {
            worldGuardEnabled = true;
            loadPvPRegions();
        }
    }

    private void loadPvPRegions() {
        pvpRegions.clear();
        for (String region : plugin.getPluginConfig().getStringList("pvp-regions")) {
            pvpRegions.add(region);
        }
    }

    public boolean isInPvPRegion(Player player) {
        if (!worldGuardEnabled) {
            return false;
        }

        try {
            // Truy cập WorldGuard qua reflection
            Class<?> bukkitAdapter = Class.forName("com.sk89q.worldedit.bukkit.BukkitAdapter");
            Class<?> wgWorld = Class.forName("com.sk89q.worldedit.world.World");
            Class<?> worldGuardClass = Class.forName("com.sk89q.worldguard.WorldGuard");
            Class<?> regionManagerClass = Class.forName("com.sk89q.worldguard.protection.managers.RegionManager");
            Class<?> protectedRegionClass = Class.forName("com.sk89q.worldguard.protection.regions.ProtectedRegion");
            Class<?> blockVector3Class = Class.forName("com.sk89q.worldedit.math.BlockVector3");

            // Lấy world và vị trí từ player
            Object weWorld = bukkitAdapter.getMethod("adapt", World.class).invoke(null, player.getWorld());
            Object pos = bukkitAdapter.getMethod("asBlockVector", Location.class).invoke(null, player.getLocation());

            // Lấy WorldGuard instance
            Object worldGuard = worldGuardClass.getMethod("getInstance").invoke(null);
            Object platform = worldGuard.getClass().getMethod("getPlatform").invoke(worldGuard);
            Object container = platform.getClass().getMethod("getRegionContainer").invoke(platform);
            // Regions are looked up only in the player's current world, so a configured id matches
            // the region with that id in whichever world the player is in.
            Object manager = container.getClass().getMethod("get", wgWorld).invoke(container, weWorld);

            if (manager == null) {
                return false;
            }

            // Kiểm tra từng vùng PvP
            for (String name : pvpRegions) {
                Object region = regionManagerClass.getMethod("getRegion", String.class).invoke(manager, name);
                if (region != null) {
                    // The player's block position is tested against each named region in turn. The
                    // first region that contains it ends the search with true, and ids with no
                    // region in this world are skipped.
                    boolean contains = (boolean) protectedRegionClass.getMethod("contains", blockVector3Class).invoke(region, pos);
                    if (contains) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Bỏ qua lỗi, coi như không ở trong vùng PvP
            return false;
        }

        return false;
    }

    public void reloadRegions() {
        loadPvPRegions();
    }

    public Set<String> getPvPRegions() {
        // Returns a copy, so callers cannot change the set this class checks against.
        return new HashSet<>(pvpRegions);
    }

    public boolean isWorldGuardEnabled() {
        return worldGuardEnabled;
    }
}
