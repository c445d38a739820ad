package com.aldelia.antiexplosionplugin.managers;

import com.aldelia.antiexplosionplugin.AntiExplosionPlugin;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads lang_<code>.yml from the data folder, with the bundled resource of the same name as
 * defaults for keys the user's file lacks.
 */
public class LangManager {
    private final AntiExplosionPlugin plugin;
    private FileConfiguration langConfig;
    private String currentLangCode;

    public LangManager(AntiExplosionPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Before the first load, falls back to the configured language, then to "en".
     */
    public String getLanguage() {
        if (this.currentLangCode == null) {
            if (plugin.getConfigManager() != null) {
                return plugin.getConfigManager().getLanguage();
            }
            return "en"; // Default fallback before any language was loaded
        }
        return this.currentLangCode;
    }

    /**
     * Order of fallbacks: configured code, then "en" if the code is null or empty, then "en" if
     * the requested file can neither be found nor extracted. currentLangCode must already be final
     * before the JAR defaults are looked up, so both refer to the same language.
     */
    public void loadLanguage() {
        if (plugin.getConfigManager() == null) {
            plugin.getLogger().warning("ConfigManager is null in LangManager during loadLanguage. Cannot determine language. Defaulting to 'en'.");
            this.currentLangCode = "en";
        } else {
            this.currentLangCode = plugin.getConfigManager().getLanguage();
            if (this.currentLangCode == null || this.currentLangCode.isEmpty()) {
                plugin.getLogger().warning("Language code from ConfigManager is null or empty. Defaulting to 'en'.");
                this.currentLangCode = "en";
            }
        }

        File langFile = new File(plugin.getDataFolder(), "lang_" + currentLangCode + ".yml");
        if (!langFile.exists()) {
            plugin.getLogger().info("Language file lang_" + currentLangCode + ".yml not found. Saving default from JAR.");
            try {
                plugin.saveResource("lang_" + currentLangCode + ".yml", false);
            } catch (IllegalArgumentException e) {
                // Resource is not bundled in the JAR; handled by the fallback below
            }

            // If the requested language file could not be created and it was not 'en',
            // fall back to 'en'.
            if (!langFile.exists() && !"en".equals(currentLangCode)) {
                plugin.getLogger().warning("Failed to save/find lang_" + currentLangCode + ".yml. Attempting to load 'en' as fallback.");
                this.currentLangCode = "en"; // Critically important to update currentLangCode for subsequent logic
                langFile = new File(plugin.getDataFolder(), "lang_en.yml");
                if (!langFile.exists()) {
                    // No catch here: a missing bundled lang_en.yml throws out of loadLanguage
                    // instead of reaching the empty-config fallback.
                    plugin.saveResource("lang_en.yml", false); // Ensure English defaults are present
                }
            }
        }

        // Any failure while parsing leaves an empty configuration rather than null, so message
        // lookups fall through to the missing-translation text.
        try {
            langConfig = YamlConfiguration.loadConfiguration(langFile); // Load from user's data folder

            // Load defaults from JAR to ensure any missing keys in the user's file are filled
            try (InputStream defLangStream = plugin.getResource("lang_" + currentLangCode + ".yml")) {
                if (defLangStream != null) {
                    YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(defLangStream, StandardCharsets.UTF_8));
                    langConfig.setDefaults(defConfig);
                } else {
                    plugin.getLogger().warning("Default language file lang_" + currentLangCode + ".yml not found in JAR resources!");
                    // Use the English defaults from the JAR when the current language has none.
                    if(!"en".equals(currentLangCode)) { // For 'en' there is no further fallback
                        try (InputStream enDefLangStream = plugin.getResource("lang_en.yml")) {
                            if (enDefLangStream != null) {
                                plugin.getLogger().warning("Loading defaults from lang_en.yml as a fallback.");
                                langConfig.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(enDefLangStream, StandardCharsets.UTF_8)));
                            } else {
                                plugin.getLogger().severe("Critical: Default lang_en.yml also not found in JAR resources!");
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            plugin.getLogger().log(Level.SEVERE, "Could not load language configuration: lang_" + currentLangCode + ".yml", e);
            // As an extreme fallback, initialize with empty config if everything fails
            langConfig = new YamlConfiguration();
        }
    }

    public void reloadLang() {
        loadLanguage();
    }

    /**
     * Lookup order: user file, then defaults, then a "Missing translation" text. The prefix is
     * resolved the same way, ending at a built-in prefix. Colour codes are not translated here.
     */
    private String getRawMessage(String key, boolean usePrefix) {
        if (langConfig == null) {
            plugin.getLogger().warning("langConfig is null when trying to getRawMessage for key: " + key + ". Attempting to reload language.");
            loadLanguage();
            if (langConfig == null) { // Still null after attempting reload
                return (usePrefix ? "&8[&cAntiExplosion&8] &r" : "") + " LANG_ERROR: " + key;
            }
        }

        String messageTemplate = langConfig.getString(key); // Will check user's file first, then effective defaults

        if (messageTemplate == null && langConfig.getDefaults() != null) {
            // This explicitly checks the defaults if getString(key) on the main 'langConfig' object didn't find it.
            messageTemplate = langConfig.getDefaults().getString(key);
        }

        if (messageTemplate == null) {
            messageTemplate = "Missing translation for key: '" + key + "' in lang_" + currentLangCode;
        }

        String prefixString = "";
        if (usePrefix) {
            prefixString = langConfig.getString("prefix");
            if (prefixString == null && langConfig.getDefaults() != null) { // Also check defaults for prefix
                prefixString = langConfig.getDefaults().getString("prefix");
            }
            if (prefixString == null) { // If still not found in user file or defaults
                prefixString = "&8[&cAntiExplosion&8] &r";
            }
        }
        return prefixString + messageTemplate;
    }

    public String getMessage(String key, boolean usePrefix) {
        String rawMessage = getRawMessage(key, usePrefix);
        return ChatColor.translateAlternateColorCodes('&', rawMessage);
    }

    public String getMessage(String key) {
        return getMessage(key, true);
    }

    /**
     * Replacements come in placeholder/value pairs; for example ("world","nether") replaces
     * "%world%" with "nether". With an odd count, the last unpaired entry is ignored. Replacement
     * runs before colour translation, so '&' codes inside values are also turned into colours.
     */
    public String getMessage(String key, boolean usePrefix, String... replacements) {
        String messageWithReplacements = getRawMessage(key, usePrefix);

        for (int i = 0; i < replacements.length; i += 2) {
            if (i + 1 < replacements.length) {
                String placeholder = "%" + replacements[i] + "%";
                String value = replacements[i + 1];
                if (value == null) {
                    value = ""; // Avoid NullPointerException on messageWithReplacements.replace
                    plugin.getLogger().warning("Null replacement value for placeholder: " + placeholder + " in key: " + key);
                }
                messageWithReplacements = messageWithReplacements.replace(placeholder, value);
            }
        }
        return ChatColor.translateAlternateColorCodes('&', messageWithReplacements);
    }

    public String getMessage(String key, String... replacements) {
        return getMessage(key, true, replacements);
    }

    /**
     * Missing or empty descriptions fall back to the raw option key, so callers always get a
     * displayable string.
     */
    public String getOptionDescription(String optionKey) {
        if (langConfig == null) {
            plugin.getLogger().warning("langConfig is null when trying to getOptionDescription for key: " + optionKey + ". Attempting to reload language.");
            loadLanguage();
            if (langConfig == null) { // Still null after attempting reload
                return optionKey; // Fallback to option key itself
            }
        }

        String descriptionPath = "option-description." + optionKey;
        String description = langConfig.getString(descriptionPath); // Checks user's file then effective defaults

        if ((description == null || description.isEmpty()) && langConfig.getDefaults() != null) {
            // Explicitly check defaults if not found or empty in the primary 'langConfig'
            description = langConfig.getDefaults().getString(descriptionPath);
        }

        if (description == null || description.isEmpty()) {
            return optionKey; // Fallback if description is missing or empty
        }
        return ChatColor.translateAlternateColorCodes('&', description);
    }
}
