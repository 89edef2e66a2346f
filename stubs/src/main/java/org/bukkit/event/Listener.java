// Stand-in for the Spigot API's Listener.
package org.bukkit.event;

public interface Listener {
}
