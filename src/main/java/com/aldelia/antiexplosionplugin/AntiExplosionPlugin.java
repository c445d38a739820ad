/*
 * Bukkit plugin entry point. On enable it builds the config and language managers, loads their
 * values, registers three event listeners and the `antiexplosion` command executor and tab
 * completer, then logs a localized startup line. The static instance and the manager getters give
 * other classes access to shared state, so the managers must exist before the listeners and the
 * command are built. A reload re-reads both managers in place.
 */
package com.aldelia.antiexplosionplugin;

import com.aldelia.antiexplosionplugin.commands.AntiExplosionCommand;
import com.aldelia.antiexplosionplugin.listeners.ExplosionListener;
import com.aldelia.antiexplosionplugin.listeners.MobGriefingListener;
import com.aldelia.antiexplosionplugin.listeners.VillagerListener;
import com.aldelia.antiexplosionplugin.managers.ConfigManager;
import com.aldelia.antiexplosionplugin.managers.LangManager;

import org.bukkit.plugin.java.JavaPlugin;

public class AntiExplosionPlugin extends JavaPlugin {

    private static AntiExplosionPlugin instance;
    private ConfigManager configManager;
    private LangManager langManager;

    @Override
    public void onEnable() {
        // Set first so that `getInstance()` already returns this object for anything constructed
        // later in this method.
        instance = this;

        configManager = new ConfigManager(this);
        langManager = new LangManager(this);

        // Runs only after both managers are assigned; the null checks inside matter only if this
        // is called before that point.
        loadPluginFunctionality();

        // Register listeners
        getServer().getPluginManager().registerEvents(new ExplosionListener(this), this);
        getServer().getPluginManager().registerEvents(new VillagerListener(this), this); // Register VillagerListener
        getServer().getPluginManager().registerEvents(new MobGriefingListener(this), this);

        // Register commands
        if (getCommand("antiexplosion") != null) {
            // The executor and the tab completer are separate instances. Each copies the manager
            // references in its constructor, so both must be created after the managers exist.
            getCommand("antiexplosion").setExecutor(new AntiExplosionCommand(this)); 
            getCommand("antiexplosion").setTabCompleter(new AntiExplosionCommand(this));
        } else {
            getLogger().severe("Command 'antiexplosion' not found in plugin.yml! Please check your plugin.yml.");
        }

        getLogger().info(langManager.getMessage("plugin-enabled", false)); // Console message
    }

    @Override
    public void onDisable() {
        // `onDisable` can run after an `onEnable` that failed before `langManager` was assigned,
        // so a fixed English line is the fallback.
        if (langManager != null) {
            getLogger().info(langManager.getMessage("plugin-disabled", false)); // Console message
        } else {
            getLogger().info("AntiExplosionPlugin disabled.");
        }
    }

    /**
     * Reloads the existing manager objects instead of replacing them, so references already copied
     * by the command and listeners stay current.
     */
    public void reloadPluginConfig() {
        configManager.reloadConfig();
        langManager.reloadLang();
        getLogger().info("AntiExplosionPlugin configuration and language files reloaded.");
    }
    
    public void loadPluginFunctionality() {
        if(configManager != null) configManager.loadConfigValues();
        if(langManager != null) langManager.loadLanguage();
    }

    public static AntiExplosionPlugin getInstance() {
        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public LangManager getLangManager() {
        return langManager;
    }
}
