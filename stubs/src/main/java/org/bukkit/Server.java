// Stand-in for the Spigot server, not a Minecraft server: its plug-in, players, console, commands and chat.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File pluginsFolder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final CommandSender console;
    private JavaPlugin plugin;

    public Server(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        this.console = new CommandSender("console", null, out);
        // Replaces any earlier server; Bukkit.setServer refuses a second.
        Bukkit.setServer(this);
    }

    /** Loads the plug-in that plugin.yml's main names from the classpath, and enables it. */
    public void loadPlugin() throws ReflectiveOperationException {
        String main = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml")).getMain();
        plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        plugin.setEnabled(true);
    }

    /** Joins a player given as name:locale[:permission,permission…]. */
    public void join(String spec) {
        String[] parts = spec.split(":");
        Set<String> permissions = parts.length > 2 ? Set.of(parts[2].split(",")) : Set.of();
        Player player = new Player(parts[0], parts[1], permissions, out);
        players.put(player.getName(), player);
    }

    /** The player of that name, or the console for "console". */
    public CommandSender getSender(String name) {
        return name.equals("console") ? console : players.get(name);
    }

    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = plugin.getCommand(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Hands the line to the listeners, then sends what they leave of it to every player. */
    public void chat(Player player, String message) throws ReflectiveOperationException {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        // Listeners run synchronously on this thread; Spigot fires this event off the main thread.
        pluginManager.callEvent(event);
        for (Player receiver : players.values()) {
            receiver.sendMessage("<" + player.getDisplayName() + "> " + event.getMessage());
        }
    }

    public File getPluginsFolder() {
        return pluginsFolder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }
}
