/*
 * Handles the ct command. "ct reload" re-reads the plugin configuration, its messages and the
 * integration's translations for senders with the reload permission. Otherwise a player with the
 * use permission has the joined arguments translated into their own client language and sent back
 * to them alone, and console senders get the playerOnly message. Every ct path returns true.
 */
package us.ellevex.GTranslate.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import us.ellevex.GTranslate.GlobalTranslate;
import us.ellevex.GTranslate.papi.GTranslateIntegration;
import us.ellevex.GTranslate.utils.MessageUtils;

public class CTCommand implements CommandExecutor {

    private GlobalTranslate plugin;
    private MessageUtils messageUtils;
    private GTranslateIntegration gTranslateIntegration;

    public CTCommand(GlobalTranslate plugin, MessageUtils messageUtils, GTranslateIntegration gTranslateIntegration) {
        this.plugin = plugin;
        this.messageUtils = messageUtils;
        this.gTranslateIntegration = gTranslateIntegration;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returns false for any other command name, which makes Bukkit print that command's usage.
        if (command.getName().equalsIgnoreCase("ct")) {
            // Checked before the player test, so the console can also reload.
            if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
                if (sender.hasPermission("chattranslator.reload")) {
                    plugin.reloadConfiguration();
                    gTranslateIntegration.reloadTranslations();
                    // Passes a null player because the sender may be the console.
                    messageUtils.sendMessage(sender, plugin.getMessage("configReloaded", null));
                } else {
                    messageUtils.sendNoPermissionMessage(sender);
                }
                // Returning true even on denial stops Bukkit from also printing usage.
                return true;
            }

            // Check if the sender is a player
            if (sender instanceof Player) {
                Player player = (Player) sender;

                // Check if the player has the required permission
                if (!player.hasPermission("chattranslator.use")) {
                    messageUtils.sendNoPermissionMessage(player);
                    return true;
                }

                // Prompt the player to enter a message if no message is provided
                if (args.length > 0) {
                    // Build the message from arguments
                    StringBuilder textToTranslate = new StringBuilder();
                    // Joins arguments with single spaces, e.g. ["hola", "amigo"] becomes "hola
                    // amigo".
                    for (int i = 0; i < args.length; i++) {
                        textToTranslate.append(args[i]);
                        if (i < args.length - 1) {
                            textToTranslate.append(" ");
                        }
                    }

                    // Translate the message
                    String translatedText = plugin.translateText(textToTranslate.toString(), plugin.getPlayerLanguageCode(player.getLocale()));

                    // Send the translated message to the player
                    player.sendMessage(translatedText);
                    // Only the sender receives the result; nothing is broadcast.
                    return true;
                } else {
                    player.sendMessage(plugin.getMessage("enterMessage", player));
                    return true;
                }
            } else {
                sender.sendMessage(plugin.getMessage("playerOnly", null));
                return true;
            }
        }
        return false;
    }
}
