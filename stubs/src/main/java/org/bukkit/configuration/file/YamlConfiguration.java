// Stand-in for the Spigot API's YamlConfiguration, over snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions(this);

    private YamlConfiguration(Map<String, Object> values) {
        super(values == null ? new LinkedHashMap<>() : values);
    }

    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            return new YamlConfiguration(new Yaml().load(reader));
        } catch (FileNotFoundException e) {
            return new YamlConfiguration(null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Kept apart from values: reads never see these until copyDefaults(true) copies them in, while
     * Bukkit's getters fall back to defaults for unset paths.
     */
    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    void copyDefaults() {
        defaults.forEach(values::putIfAbsent);
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    public void save(File file) throws IOException {
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        StringBuilder text = new StringBuilder();
        options.header().lines().forEach(line -> text.append("# ").append(line).append('\n'));
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text.append(new Yaml(dumperOptions).dump(values)));
    }
}
