// Stand-in for the Spigot API's Plugin: what bStats' Metrics calls on it.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
    PluginDescriptionFile getDescription();

    Logger getLogger();
}
