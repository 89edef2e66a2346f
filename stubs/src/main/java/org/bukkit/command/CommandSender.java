// Stand-in for the Spigot API's CommandSender: prints each message it receives as "[name] message".
package org.bukkit.command;

import java.io.PrintStream;
import java.util.Set;

public class CommandSender {
    private final String name;
    private final Set<String> permissions;
    private final PrintStream out;

    /** permissions null: every permission, as the console has. */
    public CommandSender(String name, Set<String> permissions, PrintStream out) {
        this.name = name;
        this.permissions = permissions;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return permissions == null || permissions.contains(permission);
    }

    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }
}
