// Stand-in for the Spigot API's Bukkit: the static way to the one running stand-in server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Server getServer() {
        return server;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static BukkitScheduler getScheduler() {
        // Runs the task at once, answering null; Bukkit runs it next tick.
        return (plugin, task) -> {
            task.run();
            return null;
        };
    }

    public static boolean getOnlineMode() {
        return false;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static String getName() {
        return "GlobalTranslate stand-in server";
    }
}
