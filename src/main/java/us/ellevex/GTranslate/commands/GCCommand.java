package us.ellevex.GTranslate.commands;

import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import org.apache.commons.lang3.StringEscapeUtils;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import us.ellevex.GTranslate.GlobalTranslate;
import us.ellevex.GTranslate.listeners.HexColorTranslator;
import us.ellevex.GTranslate.utils.MessageUtils;
import us.ellevex.GTranslate.utils.TranslationUtils;

/**
 * Handles /gc, which sends the sender's text to every online player, each in that player's own
 * language. A per-player cooldown applies unless the sender can bypass it.
 */
public class GCCommand implements CommandExecutor {

    private GlobalTranslate plugin;

    public GCCommand(GlobalTranslate plugin, TranslationUtils translationUtils, MessageUtils messageUtils) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("gc")) {
            // Check if the sender is a player
            if (sender instanceof Player) {
                Player player = (Player) sender;
                UUID playerUUID = player.getUniqueId();

                // Check if the player has the required permission
                if (!player.hasPermission("chattranslator.use")) {
                    player.sendMessage(plugin.getMessage("noPermission", player));
                    return true;
                }

                // Prompt the player to enter a message if no message is provided
                if (args.length > 0) {
                    // Check if the player has the bypass cooldown permission
                    if (!player.hasPermission("chattranslator.bypasscooldown")) {
                        // Check if the player is still on cooldown
                        long currentTime = System.currentTimeMillis();
                        // Expired entries are never removed, only overwritten on the next send.
                        // The reply always shows the full configured cooldown, not the time left.
                        if (plugin.getCooldowns().containsKey(playerUUID) && plugin.getCooldowns().get(playerUUID) > currentTime) {
                            player.sendMessage(plugin.getMessage("cooldownMessage", player).replace("%cooldown%", String.valueOf(plugin.getCooldownSeconds())));
                            return true;
                        }

                        // Set a new cooldown for the player
                        plugin.getCooldowns().put(playerUUID, currentTime + (plugin.getCooldownSeconds() * 1000));
                    }

                    // Prepare the message for broadcasting
                    String message = String.join(" ", args);

                    // Strip color codes and gradients the player may not use, as in normal chat
                    if (!player.hasPermission("chattranslator.usecolors")) {
                        // Color codes are stripped first, then gradient tags. Later steps turn any
                        // codes left in the text into color, so stripping must happen here.
                        message = HexColorTranslator.removeUnauthorizedGradients(HexColorTranslator.removeUnauthorizedColors(message));
                    }

                    // Broadcast the message in each player's specific language
                    sendTranslatedMessage(player, message);
                } else {
                    // Prompt the player to enter a message
                    player.sendMessage(plugin.getMessage("enterMessage", player));
                }
            } else {
                // The console cannot use /gc because a cooldown needs a player UUID.
                sender.sendMessage(plugin.getMessage("playerOnly", null)); // Handle console case
            }

            // Every /gc path returns true, so Bukkit never prints usage for it.
            return true;
        }

        return false;
    }

    /**
     * One translation call is made per online player, so n players means n calls even when they
     * share a language.
     */
    private void sendTranslatedMessage(Player sender, String message) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            String targetLanguage = plugin.getPlayerLanguageCode(player.getLocale());
            String translatedMessage = plugin.translateText(message, targetLanguage);

            // Unescape any HTML entities from the translated message
            translatedMessage = StringEscapeUtils.unescapeHtml4(translatedMessage);

            // Get chat format from the config
            String chatFormat = plugin.getConfig().getString("chat-format");

            // Replace PlaceholderAPI placeholders in the chat format for the sender
            chatFormat = PlaceholderAPI.setPlaceholders(sender, chatFormat);

            // Replace %player_displayname% and %message%
            chatFormat = chatFormat.replace("%player_displayname%", sender.getDisplayName());
            // The message is inserted after PlaceholderAPI has run, so placeholders typed by the
            // player are not expanded.
            chatFormat = chatFormat.replace("%message%", translatedMessage);

            // Apply color translations to the entire formatted message
            chatFormat = HexColorTranslator.applyDefaultColors(chatFormat);
            // Colors are applied after the message is inserted, so codes left in the translated
            // text also take effect.
            chatFormat = HexColorTranslator.applyRGBColors(chatFormat);
            // This runs legacy, RGB, then gradient, the reverse of GlobalTranslate.getMessage.
            chatFormat = HexColorTranslator.applyGradientColors(chatFormat);

            // Send the modified message to the player
            player.sendMessage(chatFormat);
        }
    }
}
