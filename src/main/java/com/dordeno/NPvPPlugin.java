package com.dordeno;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class and listener for joins and player-on-player damage. pvpEnabled holds only each
 * player's own opt-in; world and region overrides are checked on top of it and never stored in it.
 */
public class NPvPPlugin extends JavaPlugin implements Listener {

    private Set<UUID> pvpEnabled = new HashSet<>();
    private Set<String> alwaysPvPWorlds = new HashSet<>();
    private FileConfiguration config;
    private DatabaseManager databaseManager;
    private RegionManager regionManager;

    @Override
    public void onEnable() {
        // Save default config if it doesn't exist
        saveDefaultConfig();
        // Config must be loaded before loadAlwaysPvPWorlds and before RegionManager.initialize,
        // which both read it.
        config = getConfig();

        // Load always PvP worlds from config
        loadAlwaysPvPWorlds();

        // Initialize database
        databaseManager = new DatabaseManager(this);
        // The database is ready before events and commands are registered, because the join
        // handler and toggles call it straight away.
        databaseManager.initialize();

        // Initialize region manager (WorldGuard integration)
        regionManager = new RegionManager(this);
        regionManager.initialize();

        // Register events
        getServer().getPluginManager().registerEvents(this, this);

        // Register commands
        getCommand("pvp").setExecutor(new PvPCommand(this));
        getCommand("pvpadmin").setExecutor(new PvPAdminCommand(this));

        // Register PlaceholderAPI if available
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new PvPPlaceholder(this).register();
        }
    }

    @Override
    public void onDisable() {
        // Close database connection
        if (databaseManager != null) {
            databaseManager.close();
        }

        // Clear sets
        pvpEnabled.clear();
        alwaysPvPWorlds.clear();
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // Load player's PvP status from database; always-pvp-worlds are checked on top of it
        boolean savedStatus = databaseManager.isPvPEnabled(player.getUniqueId());
        if (savedStatus) {
            pvpEnabled.add(player.getUniqueId());
        } else {
            pvpEnabled.remove(player.getUniqueId());
        }
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        Entity damager = event.getDamager();
        // A projectile counts as the player who shot it, unless it hit that player
        if (damager instanceof Projectile projectile && projectile.getShooter() instanceof Player shooter
                && shooter != event.getEntity()) {
            damager = shooter;
        }

        // Check if both entities are players
        if (!(event.getEntity() instanceof Player) || !(damager instanceof Player)) {
            return;
        }

        Player victim = (Player) event.getEntity();
        Player attacker = (Player) damager;

        // Allow damage if in always-pvp world or region
        if (isInAlwaysPvPWorld(victim) || isInAlwaysPvPWorld(attacker) ||
                isInPvPRegion(victim) || isInPvPRegion(attacker)) {
            return;
        }

        // Check if both players have PvP enabled
        if (!pvpEnabled.contains(victim.getUniqueId()) || !pvpEnabled.contains(attacker.getUniqueId())) {
            event.setCancelled(true); // Cancel PvP damage
        }
    }

    /**
     * False means PvP is now off or the toggle was refused inside a zone. Callers that need to
     * tell these apart check the zones first.
     */
    public boolean togglePvP(Player player) {
        // Can't toggle in always-pvp worlds or regions
        if (isInAlwaysPvPWorld(player) || isInPvPRegion(player)) {
            return false; // Return false to indicate toggle wasn't successful
        }

        UUID playerId = player.getUniqueId();
        if (pvpEnabled.contains(playerId)) {
            pvpEnabled.remove(playerId);
            databaseManager.setPvPStatus(playerId, false);
            return false; // PvP is now disabled
        } else {
            pvpEnabled.add(playerId);
            databaseManager.setPvPStatus(playerId, true);
            return true; // PvP is now enabled
        }
    }

    /**
     * Effective status: the player's own opt-in, or an always-PvP world, or a PvP region.
     */
    public boolean isPvPEnabled(Player player) {
        return pvpEnabled.contains(player.getUniqueId()) ||
                isInAlwaysPvPWorld(player) ||
                isInPvPRegion(player);
    }

    /**
     * Kiểm tra xem người chơi có đang ở trong world luôn cho phép PvP hay không
     * @param player Người chơi cần kiểm tra
     * @return true nếu người chơi đang ở trong world luôn cho phép PvP, ngược lại là false
     */
    public boolean isInAlwaysPvPWorld(Player player) {
        return alwaysPvPWorlds.contains(player.getWorld().getName());
    }

    /**
     * Kiểm tra xem người chơi có đang ở trong vùng PvP hay không
     * @param player Người chơi cần kiểm tra
     * @return true nếu người chơi đang ở trong vùng PvP, ngược lại là false
     */
    public boolean isInPvPRegion(Player player) {
        // Reports false while regionManager has not been created yet.
        return regionManager != null && regionManager.isInPvPRegion(player);
    }

    /**
     * Tải danh sách các world luôn cho phép PvP từ file cấu hình
     */
    private void loadAlwaysPvPWorlds() {
        // Clearing first makes repeated loads replace the list instead of merging into it. Entries
        // must match World.getName exactly, including case.
        alwaysPvPWorlds.clear();
        for (String world : config.getStringList("always-pvp-worlds")) {
            alwaysPvPWorlds.add(world);
        }
    }

    /**
     * Lấy cấu hình của plugin
     * @return Cấu hình
     */
    public FileConfiguration getPluginConfig() {
        return config;
    }

    /**
     * Lấy trình quản lý cơ sở dữ liệu
     * @return Trình quản lý cơ sở dữ liệu
     */
    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    /**
     * Lấy trình quản lý vùng
     * @return Trình quản lý vùng
     */
    public RegionManager getRegionManager() {
        return regionManager;
    }

    /**
     * Lấy danh sách người chơi có PvP được bật
     * @return Danh sách UUID người chơi
     */
    public Set<UUID> getPvPEnabled() {
        // Returns the live set. PvPAdminCommand changes it directly, bypassing togglePvP.
        return pvpEnabled;
    }
}
