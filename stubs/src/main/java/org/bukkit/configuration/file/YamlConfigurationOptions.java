// Stand-in for the Spigot API's YamlConfigurationOptions: the header and the copying of defaults.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private final YamlConfiguration configuration;
    private String header = "";

    YamlConfigurationOptions(YamlConfiguration configuration) {
        this.configuration = configuration;
    }

    public String header() {
        return header;
    }

    public YamlConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    public YamlConfigurationOptions copyDefaults(boolean copyDefaults) {
        if (copyDefaults) {
            // Copies once; Bukkit sets a flag.
            configuration.copyDefaults();
        }
        return this;
    }
}
