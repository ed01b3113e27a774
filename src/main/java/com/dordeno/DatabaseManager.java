/*
 * Keeps one SQLite connection to players.db, opened by initialize and then shared by the lookup,
 * the write and close, so initialize must run before any other call. Each row pairs a player's
 * UUID string with the stored opt-in flag, and every SQLException is rethrown unchecked as an
 * IllegalStateException.
 */
package com.dordeno;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

/**
 * Stores each player's own PvP opt-in in a SQLite file in the plugin's data folder.
 */
public class DatabaseManager {

    private final NPvPPlugin plugin;
    private Connection connection;

    public DatabaseManager(NPvPPlugin plugin) {
        this.plugin = plugin;
    }

    public void initialize() {
        // SQLite creates a missing database file but not a missing folder, so the data folder is
        // made first.
        plugin.getDataFolder().mkdirs();
        try {
            connection = DriverManager.getConnection("jdbc:sqlite:" + new File(plugin.getDataFolder(), "players.db"));
            try (Statement statement = connection.createStatement()) {
                // IF NOT EXISTS keeps the rows from earlier starts, so opt-ins survive a restart.
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS pvp_status (uuid TEXT PRIMARY KEY, enabled INTEGER NOT NULL)");
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A player who was never stored has PvP off.
     */
    public boolean isPvPEnabled(UUID playerId) {
        try (PreparedStatement statement = connection.prepareStatement("SELECT enabled FROM pvp_status WHERE uuid = ?")) {
            statement.setString(1, playerId.toString());
            try (ResultSet result = statement.executeQuery()) {
                // An unknown UUID gives no row, so next() is false and getBoolean is never
                // reached.
                return result.next() && result.getBoolean(1);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setPvPStatus(UUID playerId, boolean enabled) {
        // The uuid primary key makes a second write for the same player replace its row instead of
        // failing as a duplicate.
        try (PreparedStatement statement = connection.prepareStatement("INSERT OR REPLACE INTO pvp_status (uuid, enabled) VALUES (?, ?)")) {
            statement.setString(1, playerId.toString());
            statement.setBoolean(2, enabled);
            statement.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void close() {
        try {
            connection.close();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
