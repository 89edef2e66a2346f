/*
 * Sends a configured message to any command sender, looking it up through the plugin and
 * translating '&' color codes before sending.
 */
package us.ellevex.GTranslate.utils;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import us.ellevex.GTranslate.GlobalTranslate;

public class MessageUtils {

    private GlobalTranslate plugin;

    public MessageUtils(GlobalTranslate plugin) {
        this.plugin = plugin;
    }

    public void sendMessage(CommandSender sender, String messageKey) {
        String message;
        if (sender instanceof Player) {
            message = plugin.getMessage(messageKey, (Player) sender);
        } else {
            // Non-player senders such as the console get the lookup with a null player.
            message = plugin.getMessage(messageKey, null);
        }
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }

    public void sendNoPermissionMessage(CommandSender sender) {
        sendMessage(sender, "noPermission");
    }

    public void sendNoPermissionMessage(Player player) {
        // The cast selects the CommandSender overload rather than calling this method again.
        sendNoPermissionMessage((CommandSender) player);
    }
}
