// The stand-in server's start (see the README): enables the plug-in, joins players, runs typed lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Main {
    /** Arguments: players as name:locale[:permission,permission…]; then lines "<player> <text>" from standard input. */
    public static void main(String[] args) throws Exception {
        Server server = start(new File("plugins"), System.out, args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line(server, line);
        }
    }

    /** Turns bStats off, since no run may reach an outside address, enables the plug-in and joins the players. */
    public static Server start(File pluginsFolder, PrintStream out, String... players) throws Exception {
        File metricsConfig = new File(pluginsFolder, "bStats/config.yml");
        metricsConfig.getParentFile().mkdirs();
        Files.writeString(metricsConfig.toPath(), "enabled: false\n");
        Server server = new Server(pluginsFolder, out);
        server.loadPlugin();
        for (String player : players) {
            server.join(player);
        }
        return server;
    }

    /** "<player> <text>": text starting with / runs that command as that player ("console" for the console), other text is chat. */
    public static void line(Server server, String line) throws Exception {
        String[] parts = line.split(" ", 2);
        CommandSender sender = server.getSender(parts[0]);
        String text = parts.length > 1 ? parts[1] : "";
        if (sender == null) {
            System.err.println("No such player: " + parts[0]);
        } else if (text.startsWith("/")) {
            server.dispatchCommand(sender, text.substring(1));
        } else if (sender instanceof Player player) {
            server.chat(player, text);
        }
    }
}
