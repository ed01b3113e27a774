// Stand-in for the Minecraft server, run from the console: loads the plug-in that a jar's plugin.yml
// names, enables it with its data in plugins/<name>/, and turns typed lines (see README) into
// players, commands, events and placeholder requests until "stop". PlaceholderAPI and WorldGuard count
// as installed. What a player or the console receives is printed as "[name] text".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PrintStream out;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            tell("CONSOLE", message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    private Server(PrintStream out) {
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        run(new File(args[0]), new File("."), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)),
                new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
    }

    /** One server start: the plug-in at pluginPath (a jar or a folder), its data under dir. */
    @SuppressWarnings("unchecked")
    public static void run(File pluginPath, File dir, BufferedReader in, PrintStream out) throws Exception {
        Server server = new Server(out);
        Bukkit.setServer(server);
        WorldGuard.reset();
        server.pluginManager.addPlugin("PlaceholderAPI", new Plugin() { });
        server.pluginManager.addPlugin("WorldGuard", new Plugin() { });
        try (URLClassLoader loader = new URLClassLoader(new URL[] {pluginPath.toURI().toURL()}, Server.class.getClassLoader())) {
            Map<String, Object> description;
            try (InputStream yml = loader.findResource("plugin.yml").openStream()) {
                description = new Yaml().load(yml);
            }
            String name = (String) description.get("name");
            for (String command : ((Map<String, Object>) description.get("commands")).keySet()) {
                server.commands.put(command, new PluginCommand());
            }
            JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
            plugin.init(server, new File(dir, "plugins/" + name));
            server.pluginManager.addPlugin(name, plugin);
            plugin.onEnable();
            for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
                try {
                    if (!line.isBlank()) {
                        server.handle(line.trim());
                    }
                } catch (Exception e) {
                    out.println("error: " + (e.getCause() != null ? e.getCause() : e));
                }
            }
            plugin.onDisable();
        }
    }

    private void handle(String line) throws ReflectiveOperationException {
        String[] words = line.split("\\s+");
        if (words[0].startsWith("/")) {
            dispatch(console, words, 0);
        } else if (words.length > 1 && words[1].startsWith("/")) {
            dispatch(player(words[0]), words, 1);
        } else {
            switch (words[0]) {
                case "join" -> {
                    Player player = new Player(words[1], location(words, 2));
                    players.put(words[1].toLowerCase(), player);
                    pluginManager.callEvent(new PlayerJoinEvent(player));
                }
                case "tp" -> player(words[1]).teleport(location(words, 2));
                case "op" -> player(words[1]).setOp(true);
                case "hit", "shoot" -> {
                    Player attacker = player(words[1]);
                    EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(
                            words[0].equals("hit") ? attacker : (Projectile) () -> attacker, player(words[2]));
                    pluginManager.callEvent(event);
                    out.println(words[0] + " " + words[1] + " -> " + words[2] + ": " + (event.isCancelled() ? "cancelled" : "allowed"));
                }
                case "region" -> WorldGuard.getInstance().addRegion(words[1],
                        new ProtectedRegion(words[2], vector(words, 3), vector(words, 6)));
                case "papi" -> out.println(PlaceholderAPI.setPlaceholders(player(words[1]), line.split("\\s+", 3)[2]));
                default -> throw new IllegalArgumentException("unknown line: " + line);
            }
        }
    }

    private void dispatch(CommandSender sender, String[] words, int at) {
        String label = words[at].substring(1);
        PluginCommand command = Objects.requireNonNull(commands.get(label.toLowerCase()), "unknown command /" + label);
        command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
    }

    /** words[at] is a world name, optionally followed by x y z. */
    private static Location location(String[] words, int at) {
        World world = new World(words[at]);
        return words.length < at + 4 ? new Location(world, 0, 0, 0) : new Location(world,
                Double.parseDouble(words[at + 1]), Double.parseDouble(words[at + 2]), Double.parseDouble(words[at + 3]));
    }

    private static BlockVector3 vector(String[] words, int at) {
        return new BlockVector3(Integer.parseInt(words[at]), Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2]));
    }

    private Player player(String name) {
        return Objects.requireNonNull(getPlayer(name), "no player " + name);
    }

    /**
     * This matches exact names only, ignoring case, so any other name gives null. Bukkit's
     * getPlayer instead falls back to an online player whose name starts with the given text.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * This looks up the name exactly as plugin.yml spells it. Bukkit's lookup also ignores case
     * and resolves aliases.
     */
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** Prints what a player or the console receives, with the receiver's name. */
    public void tell(String receiver, String text) {
        out.println("[" + receiver + "] " + text);
    }
}
