// Stand-in for the Spigot API's BukkitTask, the type that runTask answers.
package org.bukkit.scheduler;

public interface BukkitTask {
}
