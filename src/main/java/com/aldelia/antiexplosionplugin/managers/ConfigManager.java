/*
 * Keeps the plugin's on/off settings for a fixed set of option names for each world in the
 * plugin's YAML config, plus a global enabled flag and a language code. Construction and reload
 * both read the cached values, seed a "new_world_defaults" section if it is absent, then give
 * every loaded or configured world any option it lacks from those defaults. Reads write back and
 * save any missing world entry, so a lookup can change the file. Each setter writes through to the
 * config and saves at once.
 */
package com.aldelia.antiexplosionplugin.managers;

import com.aldelia.antiexplosionplugin.AntiExplosionPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {
    private final AntiExplosionPlugin plugin;
    /**
     * Replaced on reload, since plugin.reloadConfig() gives a new object from getConfig().
     */
    private FileConfiguration config;
    /**
     * Cached copy; setPluginGloballyEnabled updates both this and the config.
     */
    private boolean pluginEnabled;
    private String language;

    /**
     * Options are matched and stored in lower case.
     */
    public static final Set<String> VALID_OPTIONS = new HashSet<>(Arrays.asList(
            "tntdestroyterrain", "creeperdestroyterrain", "villagerfarming",
            "villagerreproduction", "witherdestroyterrain", "ghastfireballdestroyterrain",
            "enderdragonblockdamage", "bedexplosiondestroyterrain", "respawnanchordestroyterrain",
            "endermanpickupblocks", "zombiedestroydoors", "ravagerdestroyblocks",
            "sheepeatgrass", "rabbiteatcrops", "snowgolemleavesnow", "foxpickupitems",
            "zombiepickupitems"
    ));

    public ConfigManager(AntiExplosionPlugin plugin) {
        this.plugin = plugin;
        plugin.saveDefaultConfig();
        this.config = plugin.getConfig();
        // Order matters: new_world_defaults must exist before initializeWorldsWithOptions copies
        // from it.
        loadConfigValues();
        initializeWorldsWithOptions();
    }

    public void loadConfigValues() {
        pluginEnabled = config.getBoolean("plugin-enabled", true);
        language = config.getString("language", "zh_cn");
        // Runs only when the whole section is missing; a present section that lacks some options
        // is not completed here, and lookups then fall back to true.
        if (!config.isConfigurationSection("new_world_defaults")) {
            config.createSection("new_world_defaults");
            for (String option : VALID_OPTIONS) {
                if (!config.isSet("new_world_defaults." + option)) {
                    config.set("new_world_defaults." + option, true);
                }
            }
            plugin.saveConfig();
        }
    }

    public void reloadConfig() {
        plugin.reloadConfig();
        this.config = plugin.getConfig();
        loadConfigValues();
        initializeWorldsWithOptions();
    }

    private void initializeWorldsWithOptions() {
        Set<String> worldsToProcess = new HashSet<>();
        // Worlds loaded now plus worlds already under "worlds"; the set removes names found in
        // both.
        Bukkit.getWorlds().forEach(world -> worldsToProcess.add(world.getName()));

        if (config.isConfigurationSection("worlds")) {
            worldsToProcess.addAll(config.getConfigurationSection("worlds").getKeys(false));
        } else {
            config.createSection("worlds");
        }

        boolean changed = false;
        for (String worldName : worldsToProcess) {
            ConfigurationSection worldSection = config.getConfigurationSection("worlds." + worldName);
            if (worldSection == null) {
                worldSection = config.createSection("worlds." + worldName);
            }
            for (String option : VALID_OPTIONS) {
                if (!worldSection.isSet(option)) {
                    // An option absent from new_world_defaults defaults to true.
                    boolean defaultValue = config.getBoolean("new_world_defaults." + option, true);
                    worldSection.set(option, defaultValue);
                    changed = true;
                }
            }
        }
        // Saves only when a value was added, so an already complete config is not rewritten.
        if (changed) {
            plugin.saveConfig();
        }
    }

    public boolean isPluginGloballyEnabled() { return pluginEnabled; }
    public void setPluginGloballyEnabled(boolean enabled) { this.pluginEnabled = enabled; config.set("plugin-enabled", enabled); plugin.saveConfig(); }
    public String getLanguage() { return language; }
    public void setLanguage(String langCode) {
        // Only these two codes are accepted, compared without case; any other value is ignored
        // with no error, and the code is stored as typed.
        if (langCode.equalsIgnoreCase("zh_cn") || langCode.equalsIgnoreCase("en")) {
            this.language = langCode; config.set("language", langCode); plugin.saveConfig();
            // The lang manager may not exist yet; when it does, it reloads messages for the new
            // code.
            if (plugin.getLangManager() != null) plugin.getLangManager().loadLanguage();
        }
    }

    /**
     * The option is neither validated nor lower-cased here; a missing entry is filled from
     * new_world_defaults (or true) and saved before returning.
     */
    public boolean getBooleanSetting(String worldName, String option) {
        String path = "worlds." + worldName + "." + option;
        if (!config.isSet(path)) {
            boolean defaultValue = config.getBoolean("new_world_defaults." + option, true);
            config.set(path, defaultValue); plugin.saveConfig(); return defaultValue;
        }
        return config.getBoolean(path);
    }
    /**
     * A null world or option counts as enabled and leaves the config untouched.
     */
    public boolean getBooleanSetting(World world, String option) { if (world == null || option == null) return true; return getBooleanSetting(world.getName(), option); }

    /**
     * Returns a status key rather than throwing. The option is validated and written in lower case,
     * the form the listeners read.
     */
    public String setWorldBooleanSetting(String worldName, String option, boolean value) {
        // For example "TNTDestroyTerrain" passes and is written as "tntdestroyterrain".
        if (!VALID_OPTIONS.contains(option.toLowerCase())) return "invalid_option";
        if (!config.isConfigurationSection("worlds." + worldName)) {
            config.createSection("worlds." + worldName);
        }
        config.set("worlds." + worldName + "." + option.toLowerCase(), value);
        plugin.saveConfig();
        return "success";
    }

    public String setGlobalOptionForAllWorlds(String option, boolean value) {
        // Validation happens here too, so nothing is written for an unknown option.
        if (!VALID_OPTIONS.contains(option.toLowerCase())) return "invalid_option";
        Set<String> worldsToUpdate = getConfiguredOrLoadedWorldNamesSet();
        // An empty set still returns "success"; only the log records that nothing changed.
        if (worldsToUpdate.isEmpty()) {
            plugin.getLogger().info("No worlds to apply global setting for option '" + option + "'. If server just started, worlds might not be loaded yet.");
        }
        for (String worldName : worldsToUpdate) {
            // With N worlds this saves the file N times.
            setWorldBooleanSetting(worldName, option, value); // This will save for each world
        }
        return "success";
    }

    /**
     * Names are sorted alphabetically and the LinkedHashMap keeps that order; looking up each
     * world may write and save missing defaults.
     */
    public Map<String, String> getStatusForAllWorlds(String option) {
        Map<String, String> worldStatuses = new LinkedHashMap<>();
        Set<String> worldsToQuery = getConfiguredOrLoadedWorldNamesSet();
        List<String> sortedWorlds = new ArrayList<>(worldsToQuery);
        Collections.sort(sortedWorlds);
        for (String worldName : sortedWorlds) {
            boolean status = getBooleanSetting(worldName, option);
            worldStatuses.put(worldName, status ? "on" : "off");
        }
        return worldStatuses;
    }

    public String getStringSettingStatus(String worldName, String option) { return getBooleanSetting(worldName, option) ? "on" : "off"; }
    public List<String> getConfiguredOrLoadedWorldNamesList() { List<String> list = new ArrayList<>(getConfiguredOrLoadedWorldNamesSet()); Collections.sort(list); return list; }

    /**
     * Loaded worlds and configured world keys together, so a world listed only in the config is
     * still included.
     */
    private Set<String> getConfiguredOrLoadedWorldNamesSet() {
        Set<String> worldNames = new HashSet<>();
        Bukkit.getWorlds().forEach(w -> worldNames.add(w.getName()));
        if (config.isConfigurationSection("worlds")) {
            worldNames.addAll(config.getConfigurationSection("worlds").getKeys(false));
        }
        return worldNames;
    }
}
