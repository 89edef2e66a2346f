/*
 * Reads translate.yml from the plugin's data folder into a table keyed by placeholder and then
 * language, and serves it to PlaceholderAPI under the "translate" identifier. Construction copies
 * the bundled default file if none exists, loads it, and registers an expansion that shares the
 * same TranslationManager. Because of that shared manager, reloadTranslations changes what later
 * requests see without registering again. A request takes the language part of the player's
 * locale, looks up the placeholder and expands nested placeholders in the found text. It then
 * applies the color passes.
 */
package us.ellevex.GTranslate.papi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.yaml.snakeyaml.Yaml;

import us.ellevex.GTranslate.GlobalTranslate;
import us.ellevex.GTranslate.listeners.HexColorTranslator;

public class GTranslateIntegration {
    private final GlobalTranslate plugin;
    private TranslationManager translationManager;

    /**
     * Loads into the manager built by setup. Each successful load builds a new table, so entries
     * removed from the file disappear.
     */
    public void reloadTranslations() {
        File translationsFile = new File(plugin.getDataFolder(), "translate.yml");
        translationManager.loadTranslations(translationsFile);
    }
    public GTranslateIntegration(GlobalTranslate plugin) {
        this.plugin = plugin;
        setup();
    }

    private void setup() {
        File translationsFile = new File(plugin.getDataFolder(), "translate.yml");
        if (!translationsFile.exists()) {
            plugin.saveResource("translate.yml", false);
        }

        translationManager = new TranslationManager();
        translationManager.loadTranslations(translationsFile);
        // The expansion keeps this manager instance, which is how later reloads reach it.
        new TranslatePlaceholderExpansion(plugin, translationManager).register();
    }

    public static class TranslationManager {
        /**
         * The outer key is the placeholder name and the inner key the language code, as in
         * translations.get("welcome").get("en").
         */
        private HashMap<String, HashMap<String, String>> translations;

        public void loadTranslations(File file) {
            Yaml yaml = new Yaml();
            try (FileInputStream inputStream = new FileInputStream(file)) {
                Map<String, Object> rawTranslations = yaml.load(inputStream);
                // The new table is assigned before the null check, so an empty file clears earlier
                // entries. If the file cannot be opened, the exception comes before this line and
                // the previous table stays.
                translations = new HashMap<>();
                if (rawTranslations == null) {
                    return; // An empty file holds no translations
                }

                for (Map.Entry<String, Object> entry : rawTranslations.entrySet()) {
                    // Top-level values that are not mappings are skipped. Inside a mapping, only
                    // String-to-String pairs are kept, so a number or list given for a language is
                    // dropped.
                    if (entry.getValue() instanceof Map<?, ?>) {
                        Map<?, ?> rawMap = (Map<?, ?>) entry.getValue();
                        HashMap<String, String> safeMap = new HashMap<>();
                        for (Map.Entry<?, ?> rawEntry : rawMap.entrySet()) {
                            if (rawEntry.getKey() instanceof String && rawEntry.getValue() instanceof String) {
                                safeMap.put((String) rawEntry.getKey(), (String) rawEntry.getValue());
                            }
                        }
                        translations.put(entry.getKey(), safeMap);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns null if the placeholder or language is absent. Otherwise it expands placeholders
         * for the given player, then applies the default, RGB and gradient color passes in that
         * order.
         */
        public String getTranslation(String placeholder, String language, Player player) {
            HashMap<String, String> translationMap = translations.get(placeholder);
            if (translationMap != null) {
                String translation = translationMap.get(language);
                if (translation != null) {
                    translation = PlaceholderAPI.setPlaceholders(player, translation);
                    translation = HexColorTranslator.applyDefaultColors(translation);
                    translation = HexColorTranslator.applyRGBColors(translation);
                    translation = HexColorTranslator.applyGradientColors(translation);
                }
                return translation;
            }
            return null;
        }
    }

    public static class TranslatePlaceholderExpansion extends PlaceholderExpansion {
        private final GlobalTranslate plugin;
        private final TranslationManager translationManager;

        public TranslatePlaceholderExpansion(GlobalTranslate plugin, TranslationManager translationManager) {
            this.plugin = plugin;
            this.translationManager = translationManager;
        }

        @Override
        public String getIdentifier() {
            return "translate";
        }

        @Override
        public String getAuthor() {
            return plugin.getDescription().getAuthors().get(0);
        }

        @Override
        public String getVersion() {
            return plugin.getDescription().getVersion();
        }

        @Override
        public String onPlaceholderRequest(Player player, String identifier) {
            // Without a player there is no locale to pick a language from, so an empty string is
            // returned.
            if (player == null || identifier == null) {
                return "";
            }

            // A locale "en_us" becomes "en", and a locale without an underscore is used whole.
            String language = player.getLocale().split("_")[0];
            return translationManager.getTranslation(identifier, language, player);
        }
    }
}
