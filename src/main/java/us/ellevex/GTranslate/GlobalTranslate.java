/*
 * Bukkit plugin entry point: onEnable copies out and reads config.yml and messages.yml, builds the
 * translation and message helpers, and registers the gc and ct executors and the color chat
 * listener. The commands call back into it for the shared cooldown map, language codes,
 * translations and formatted messages. Every field stays null until onEnable has run.
 */
package us.ellevex.GTranslate;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bstats.bukkit.Metrics;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

import us.ellevex.GTranslate.commands.CTCommand;
import us.ellevex.GTranslate.commands.GCCommand;
import us.ellevex.GTranslate.listeners.HexColorTranslator;
import us.ellevex.GTranslate.papi.GTranslateIntegration;
import us.ellevex.GTranslate.utils.MessageUtils;
import us.ellevex.GTranslate.utils.TranslationUtils;

public class GlobalTranslate extends JavaPlugin implements Listener {

    private String apiKey;
    /**
     * Keyed by player UUID; each value is the epoch millisecond when that player's gc cooldown
     * ends, as GCCommand writes it, so a past value means no cooldown.
     */
    private Map<UUID, Long> cooldowns; // Map to store cooldowns for each player
    private int cooldownSeconds;
    private FileConfiguration messagesConfig;
    private GTranslateIntegration gTranslateIntegration;
    private TranslationUtils translationUtils;
    private MessageUtils messageUtils;

    @Override
    public void onEnable() {
        // Load the API key from the config
        saveDefaultConfig();
        // Read only after saveDefaultConfig, so a first start already has the bundled config on
        // disk.
        apiKey = getConfig().getString("api-key");

        // Register events
        getServer().getPluginManager().registerEvents(this, this);

        // Initialize the cooldown map and cooldown time
        cooldowns = new HashMap<>();
        cooldownSeconds = getConfig().getInt("gc-cooldown-seconds", 5); // Default to 5 seconds if not specified

        // Load the messages file
        saveResource("messages.yml", false);
        // With replace set to false, saveResource leaves an existing messages.yml alone, so edits
        // made on disk are what gets loaded here.
        messagesConfig = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "messages.yml"));

        // Initialize translation utility
        translationUtils = new TranslationUtils(apiKey, this);

        // Initialize message utilities
        messageUtils = new MessageUtils(this);

        // Initialize bStats metrics
        int pluginId = 18742;
        new Metrics(this, pluginId);

        // Initialize GTranslate Integration for PlaceholderAPI
        gTranslateIntegration = new GTranslateIntegration(this);

        // Create new instances of the command classes
        GCCommand gcCommand = new GCCommand(this, translationUtils, messageUtils);
        CTCommand ctCommand = new CTCommand(this, messageUtils, gTranslateIntegration);

        // Register command executors
        getCommand("gc").setExecutor(gcCommand);
        // getCommand returns null for a command not declared in plugin.yml, so gc and ct must both
        // be declared there or enabling fails.
        getCommand("ct").setExecutor(ctCommand);

        // Register the HexColorTranslator listener
        getServer().getPluginManager().registerEvents(new HexColorTranslator(this), this);
    }

    public Map<UUID, Long> getCooldowns() {
        return cooldowns;
    }

    public String getPlayerLanguageCode(String locale) {
        // Takes the first two characters of the client locale, e.g. "en_us" gives "en"; a shorter
        // locale throws StringIndexOutOfBoundsException.
        return locale.substring(0, 2);
    }

    public String translateText(String text, String targetLanguage) {
        return translationUtils.translateText(text, targetLanguage);
    }

    public int getCooldownSeconds() {
        return cooldownSeconds;
    }

    public String getMessage(String key, Player player) {
        // Using the key as the default shows a missing entry as its own key, e.g.
        // "configReloaded".
        String message = messagesConfig.getString(key, key);

        // Replace PlaceholderAPI placeholders
        String processedMessage = PlaceholderAPI.setPlaceholders(player, message);

        // Apply color translations
        processedMessage = HexColorTranslator.applyGradientColors(processedMessage);
        processedMessage = HexColorTranslator.applyRGBColors(processedMessage);
        processedMessage = HexColorTranslator.applyDefaultColors(processedMessage);

        return processedMessage;
    }

    public void reloadConfiguration() {
        reloadConfig();
        // Only config.yml and messages.yml are re-read; apiKey and cooldownSeconds keep the values
        // read in onEnable.
        messagesConfig = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "messages.yml"));
    }
}
