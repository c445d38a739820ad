/*
 * Checks the plug-in's start-up and reload against the files in its data folder. Enabling is
 * expected to write config.yml and the Chinese language file, to fill new_world_defaults and a
 * section for each loaded world with exactly the valid options, and to log enabled and disabled
 * messages. "ae reload" is expected to reread hand-edited files and to write a deleted language
 * file again. Each test loads a fresh plug-in in its own temporary folder.
 */
package com.aldelia.antiexplosionplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.aldelia.antiexplosionplugin.managers.ConfigManager;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnableAndReloadTest {
    @TempDir
    Path folder;

    @Test
    void enableSavesTheDefaultFilesFillsEveryWorldAndLogs() throws Exception {
        List<String> log = new ArrayList<>();
        // Collects the logger's messages with colour codes removed, so they can be matched as
        // plain text.
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                log.add(record.getMessage().replaceAll("\u00A7.", ""));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // Logger.getLogger returns a logger shared across the whole JVM by name, so the handler is
        // removed in finally to keep it from collecting messages in other tests.
        Logger logger = Logger.getLogger("AntiExplosionPlugin");
        logger.addHandler(handler);
        try {
            PluginHarness h = new PluginHarness(folder.toFile());
            assertTrue(Files.exists(h.plugin.getDataFolder().toPath().resolve("lang_zh_cn.yml")));
            YamlConfiguration saved = h.savedConfig();
            assertTrue(saved.getBoolean("plugin-enabled"));
            assertEquals("zh_cn", saved.getString("language"));
            // Key sets are compared for equality, so a missing or extra option in any section
            // fails.
            assertEquals(ConfigManager.VALID_OPTIONS, saved.getConfigurationSection("new_world_defaults").getKeys(false));
            for (String world : List.of("world", "world_nether", "world_the_end")) {
                assertEquals(ConfigManager.VALID_OPTIONS, saved.getConfigurationSection("worlds." + world).getKeys(false), world);
            }
            // The full command name "antiexplosion" must dispatch as well, and the shutdown that
            // follows produces the disabled message checked below.
            assertTrue(h.server.dispatchCommand(new PluginHarness.Sender(), "antiexplosion help"));
            h.server.shutdown();
        } finally {
            logger.removeHandler(handler);
        }
        assertTrue(log.contains("防爆插件已启用。"), log.toString());
        assertTrue(log.contains("防爆插件已禁用。"), log.toString());
    }

    @Test
    void reloadReadsHandEditsOfTheConfigAndLanguageFiles() throws Exception {
        PluginHarness h = new PluginHarness(folder.toFile());
        Path data = h.plugin.getDataFolder().toPath();
        YamlConfiguration config = h.savedConfig();
        // The config and the language file are edited directly on disk before any reload, as an
        // operator would edit them.
        config.set("worlds.world.tntdestroyterrain", false);
        config.save(data.resolve("config.yml").toFile());
        Path lang = data.resolve("lang_zh_cn.yml");
        Files.writeString(lang, Files.readString(lang).replace("配置文件和语言文件已重新加载。", "手动修改后已重新加载。"));

        // The reload reply itself comes from the edited language file, so the file must be reread
        // before the reply is sent.
        assertEquals(List.of("[防爆] 手动修改后已重新加载。"), h.run("ae reload"));
        assertEquals(List.of("[防爆] 世界 world 的 TNT破坏地形：OFF"), h.run("ae set world tntdestroyterrain"));
    }

    @Test
    void reloadSavesAMissingLanguageFileAgainFromTheJar() throws Exception {
        PluginHarness h = new PluginHarness(folder.toFile());
        Path lang = h.plugin.getDataFolder().toPath().resolve("lang_zh_cn.yml");
        Files.delete(lang);

        // Even with the language file deleted, reload answers with the usual text and writes a
        // non-empty file back.
        assertEquals(List.of("[防爆] 配置文件和语言文件已重新加载。"), h.run("ae reload"));
        assertTrue(Files.exists(lang));
        assertFalse(Files.readString(lang).isEmpty());
    }
}
