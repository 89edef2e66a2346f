package us.ellevex.GTranslate.utils;

import com.google.cloud.translate.Translate;
import com.google.cloud.translate.Translate.TranslateOption;
import com.google.cloud.translate.TranslateOptions;

import us.ellevex.GTranslate.GlobalTranslate;

/**
 * Translates through one service built from the key and the config's api-host; a failed call gives
 * the text back unchanged.
 */
public class TranslationUtils {

    private final GlobalTranslate plugin;
    private final Translate translate;

    public TranslationUtils(String apiKey, GlobalTranslate plugin) {
        this.plugin = plugin;
        TranslateOptions.Builder options = TranslateOptions.newBuilder().setApiKey(apiKey);

        // The service's address, when the config names one; else the library's default
        String apiHost = plugin.getConfig().getString("api-host");
        if (apiHost != null) {
            options.setHost(apiHost);
        }
        // Built once; every translateText call reuses this service.
        this.translate = options.build().getService();
    }

    /**
     * Any exception from the call is caught, so callers never see a failure: they get the input
     * back unchanged, and the log names the target.
     */
    public String translateText(String text, String targetLanguage) {
        try {
            return translate.translate(text, TranslateOption.targetLanguage(targetLanguage)).getTranslatedText();
        } catch (Exception e) {
            // Both callers go straight on with the result: hand back the text as given
            plugin.getLogger().warning("Could not translate to " + targetLanguage + ": " + e.getMessage());
            return text;
        }
    }
}
