// Stand-in for the Spigot API's PluginDescriptionFile: the plugin.yml of a plug-in.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> values;

    /**
     * Unchecked here; Bukkit throws InvalidDescriptionException when name, version or main is
     * missing.
     */
    public PluginDescriptionFile(InputStream stream) {
        values = new Yaml().load(stream);
    }

    public String getName() {
        return (String) values.get("name");
    }

    public String getVersion() {
        return String.valueOf(values.get("version"));
    }

    public String getMain() {
        return (String) values.get("main");
    }

    @SuppressWarnings("unchecked")
    public List<String> getAuthors() {
        return values.containsKey("authors") ? (List<String>) values.get("authors") : List.of((String) values.get("author"));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getCommands() {
        return (Map<String, Object>) values.getOrDefault("commands", Map.of());
    }
}
