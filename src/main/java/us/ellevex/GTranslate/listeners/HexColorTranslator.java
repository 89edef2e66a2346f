/*
 * Turns color markup into Minecraft formatting: single-character & codes, &#RRGGBB hex colors, and
 * {g:name}...{/g} gradients whose end colors come from the config's gradients section. As a
 * listener it strips markup from chat of players lacking chattranslator.usecolors, then converts
 * every message. The patterns and plugin are static fields set by the constructor, so
 * applyRGBColors and applyGradientColors need an instance built first.
 */
package us.ellevex.GTranslate.listeners;

import java.awt.Color;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

import us.ellevex.GTranslate.GlobalTranslate;

public class HexColorTranslator implements Listener {

    private static GlobalTranslate plugin;
    private static Pattern pattern;
    private static Pattern gradientPattern;

    public HexColorTranslator(GlobalTranslate plugin) {
        HexColorTranslator.plugin = plugin;
        // Matches & plus one hex digit, a format letter k to o or reset r, or &# plus six hex
        // digits.
        pattern = Pattern.compile("(&[a-fA-F0-9k-oK-OrR]|&#[a-fA-F0-9]{6})");
        gradientPattern = Pattern.compile("\\{g:(.+?)\\}");
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();

        // Check if the player has the required permission
        if (!player.hasPermission("chattranslator.usecolors")) {
            String message = event.getMessage();
            message = removeUnauthorizedColors(message);
            message = removeUnauthorizedGradients(message);
            event.setMessage(message);
        }

        // Proceed with color translation after checking and removing unauthorized formats
        String message = event.getMessage();
        // Single-character codes go first; &#RRGGBB survives that pass because '#' is not a legacy
        // code character, and applyRGBColors converts it next.
        message = applyDefaultColors(message);
        message = applyRGBColors(message);
        message = applyGradientColors(message);
        event.setMessage(message);
    }

    public static String removeUnauthorizedColors(String message) {
        // Remove standard and RGB color codes
        return message.replaceAll("&[a-fA-F0-9k-oK-OrR]|&#[a-fA-F0-9]{6}", "");
    }

    public static String removeUnauthorizedGradients(String message) {
        // Remove gradient color codes
        return message.replaceAll("\\{g:(.+?)\\}|\\{/g\\}", "");
    }

    public static String applyDefaultColors(String message) {
        // Apply standard Minecraft color codes
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String applyRGBColors(String message) {
        Matcher matcher = pattern.matcher(message);
        StringBuffer buffer = new StringBuffer();

        while (matcher.find()) {
            String colorCode = matcher.group().substring(1); // Remove leading '&'

            // After the '&' is dropped, the rest is either "#rrggbb", which ChatColor.of accepts,
            // or one code character, lowercased since the pattern allows upper case.
            ChatColor chatColor;
            if (colorCode.startsWith("#")) {
                // Hex color code
                chatColor = ChatColor.of(colorCode);
            } else {
                // Standard color code
                chatColor = ChatColor.getByChar(Character.toLowerCase(colorCode.charAt(0)));
            }

            matcher.appendReplacement(buffer, chatColor.toString());
        }

        matcher.appendTail(buffer);
        return buffer.toString();
    }

    public static String applyGradientColors(String message) {
        Matcher matcher = gradientPattern.matcher(message);
        StringBuffer buffer = new StringBuffer();
        // Index in message up to which text is already in buffer; a tag starting before it lies
        // inside a rendered gradient and is skipped.
        int lastIndex = 0;

        while (matcher.find()) {
            String gradientName = matcher.group(1);

            ConfigurationSection gradientsSection = plugin.getConfig().getConfigurationSection("gradients");
            // A tag whose name is not under gradients stays in the text as typed.
            if (gradientsSection != null && gradientsSection.contains(gradientName) && matcher.start() >= lastIndex) {
                ConfigurationSection gradientConfig = gradientsSection.getConfigurationSection(gradientName);
                // Both colors must be present and in a form Color.decode accepts, e.g. "#FF8800".
                String startColorHex = gradientConfig.getString("startColor");
                String endColorHex = gradientConfig.getString("endColor");

                int startIndex = matcher.start();
                int endIndex = message.length();

                // Check if the gradient tag is closed
                if (message.substring(startIndex).contains("{/g}")) {
                    // The region ends at the first closing tag after this one, so a nested
                    // gradient also ends the outer one there.
                    endIndex = message.indexOf("{/g}", startIndex);
                }

                String gradientText = message.substring(startIndex, endIndex).replace("{g:" + gradientName + "}", "");

                // Handle multiline gradient text
                String[] lines = gradientText.split("\\n");
                StringBuilder replacementBuilder = new StringBuilder();

                for (String line : lines) {
                    TextComponent gradientComponent = createGradientComponent(line, startColorHex, endColorHex);
                    String replacement = gradientComponent.toLegacyText();
                    replacementBuilder.append(replacement).append("\n");
                }

                buffer.append(message, lastIndex, startIndex);
                buffer.append(replacementBuilder.toString().trim());

                // 4 is the length of "{/g}"; an unclosed tag runs to the end of the message
                lastIndex = Math.min(endIndex + 4, message.length());
            }
        }

        // Copies what follows the last rendered region; the final replace removes stray closing
        // tags, even ones with no opener.
        buffer.append(message.substring(lastIndex));
        return buffer.toString().replace("{/g}", "");
    }

    private static TextComponent createGradientComponent(String gradientText, String startColorHex, String endColorHex) {
        Color startColor = Color.decode(startColorHex);
        Color endColor = Color.decode(endColorHex);

        TextComponent component = new TextComponent();

        // Split the text by words while preserving spaces
        String[] parts = gradientText.split("(?<= )");
        int totalLength = 0;

        for (String part : parts) {
            totalLength += part.replaceAll("\\n", "").length();
        }

        int currentLength = 0;
        for (String part : parts) {
            if (part.contains("\n")) {
                TextComponent newLineComponent = new TextComponent("\n");
                component.addExtra(newLineComponent);
                part = part.replaceAll("\\n", "");
            }

            for (int i = 0; i < part.length(); i++) {
                char c = part.charAt(i);
                // t runs from 0 at the first character to 1 at the last; five characters get 0,
                // 0.25, 0.5, 0.75 and 1. Math.max keeps one character from dividing by zero.
                float t = (float) currentLength / Math.max(totalLength - 1, 1);

                // Linear blend per channel, truncated: red going from 255 to 0 at t = 0.5 gives
                // 127.
                int r = (int) (startColor.getRed() * (1 - t) + endColor.getRed() * t);
                int g = (int) (startColor.getGreen() * (1 - t) + endColor.getGreen() * t);
                int b = (int) (startColor.getBlue() * (1 - t) + endColor.getBlue() * t);

                Color currentColor = new Color(r, g, b);
                ChatColor chatColor = ChatColor.of(currentColor);

                TextComponent charComponent = new TextComponent(Character.toString(c));
                charComponent.setColor(chatColor);
                component.addExtra(charComponent);

                currentLength++;
            }
        }

        return component;
    }
}
