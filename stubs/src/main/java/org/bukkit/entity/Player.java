// Stand-in for the Spigot API's Player: a joined player with its client locale and permissions.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private final String locale;

    public Player(String name, String locale, Set<String> permissions, PrintStream out) {
        super(name, permissions, out);
        this.locale = locale;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
    }

    public String getLocale() {
        return locale;
    }

    public String getDisplayName() {
        return getName();
    }
}
