// Stand-in for the Spigot API's ChatColor: hands on to bungeecord-chat's.
package org.bukkit;

public final class ChatColor {
    private ChatColor() {
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
    }
}
