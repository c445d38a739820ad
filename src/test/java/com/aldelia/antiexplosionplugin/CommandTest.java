/*
 * Drives the plug-in's "ae" command through the harness server's dispatch and checks three things:
 * the replies a sender receives with colour codes stripped, the values written to config.yml, and
 * how listeners react to events fired afterwards. Each test gets a fresh plug-in whose data sits
 * under a new temporary folder, so settings never carry from one test to another. Replies start in
 * Chinese, and a switch to English lasts only for the rest of that test.
 */
package com.aldelia.antiexplosionplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Villager;
import org.bukkit.event.entity.EntityBreedEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {
    @TempDir
    Path folder;
    PluginHarness h;

    @BeforeEach
    void load() throws Exception {
        // Loading under the "server" subfolder leaves the temporary folder free for a second
        // harness, which setWorldKeepsTheCaseOfTheWorldName loads under "mixed".
        h = new PluginHarness(folder.resolve("server").toFile());
    }

    @Test
    void helpListsOptionsWithDescriptionsInChineseAndKeysOnlyInEnglish() {
        List<String> chinese = h.run("ae");
        // Six reply lines are expected, with the heading first and the option list last; in
        // Chinese each key is followed by its description in parentheses.
        assertEquals(6, chinese.size());
        assertEquals("===== 防爆插件 =====", chinese.get(0));
        // The reply line is passed as the assertion message, so a failure prints the full text.
        assertTrue(chinese.get(5).startsWith("可用选项： bedexplosiondestroyterrain(床爆炸破坏地形), creeperdestroyterrain(苦力怕破坏地形), "), chinese.get(5));

        // The language choice is kept, so the following "ae help" answers in English; both bare
        // "ae" and "ae help" are expected to give the help.
        h.run("ae lang en");
        List<String> english = h.run("ae help");
        assertEquals("===== AntiExplosion =====", english.get(0));
        assertTrue(english.get(5).startsWith("Options: bedexplosiondestroyterrain, creeperdestroyterrain, "), english.get(5));
        // Checking both ends of the English list fixes its first key and its last two keys, which
        // are in alphabetical order.
        assertTrue(english.get(5).endsWith(", zombiedestroydoors, zombiepickupitems"), english.get(5));
    }

    @Test
    void offSavesTheSwitchAndLeavesEveryListenerAloneUntilOn() {
        World world = h.world("world");
        // Options handled by three different listeners are switched off first, so the master
        // switch can be shown to override each of them.
        h.run("ae set world creeperdestroyterrain off");
        h.run("ae set world endermanpickupblocks off");
        h.run("ae set world villagerreproduction off");

        // With the master switch off, the creeper blast keeps its block, and neither the enderman
        // change nor the villager breeding is cancelled, although all three options are still OFF
        // for "world".
        assertEquals(List.of("[防爆] 防爆插件总开关已设为 OFF。"), h.run("ae off"));
        assertFalse(h.savedConfig().getBoolean("plugin-enabled"));
        assertTrue(h.blastKeepsBlocks(new Entity(EntityType.CREEPER, world)));
        assertFalse(h.changeCancelled(new Entity(EntityType.ENDERMAN, world), new Block(world, Material.STONE), Material.AIR));
        assertFalse(h.cancelled(new EntityBreedEvent(new Villager(world), new Villager(world), new Villager(world))));

        // Turning the plug-in back on restores the saved per-world setting without setting it
        // again: the creeper blast loses its block once more.
        h.run("ae on");
        assertTrue(h.savedConfig().getBoolean("plugin-enabled"));
        assertFalse(h.blastKeepsBlocks(new Entity(EntityType.CREEPER, world)));
    }

    @Test
    void langSwitchesAndSavesTheLanguageOfLaterMessages() {
        // "EN" is typed in upper case but saved as "en", so the language name is expected to be
        // matched ignoring case and stored in lower case.
        assertEquals(List.of("[AntiExplosion] Language set to en."), h.run("ae lang EN"));
        assertEquals("en", h.savedConfig().getString("language"));
        // Leaving out the value reports the current state; the English prefix shows that the new
        // language applies to the very next message.
        assertEquals(List.of("[AntiExplosion] TNT destroys terrain in world: ON"), h.run("ae set world tntdestroyterrain"));

        assertEquals(List.of("[防爆] 语言已切换为 zh_cn。"), h.run("ae lang zh_cn"));
        assertEquals("zh_cn", h.savedConfig().getString("language"));
    }

    @Test
    void setGlobalSetsAndListsEveryKnownWorld() {
        assertEquals(List.of("[防爆] 所有世界的 TNT破坏地形 已设为 OFF"), h.run("ae set global tntdestroyterrain off"));
        // Only world_nether is turned back on, so the listing below must show each world's own
        // value rather than one global value.
        h.run("ae set world_nether tntdestroyterrain on");

        assertEquals(List.of("各世界的 TNT破坏地形：", "  - world: OFF", "  - world_nether: ON", "  - world_the_end: OFF"),
                h.run("ae set global tntdestroyterrain"));
        // world_the_end was touched only by the global set, so its saved OFF shows that the global
        // write reached every world.
        assertFalse(h.savedConfig().getBoolean("worlds.world_the_end.tntdestroyterrain"));
    }

    @Test
    void setWorldReadsAndSetsOneWorld() {
        assertEquals(List.of("[防爆] 世界 world_nether 的 苦力怕破坏地形 已设为 OFF"), h.run("ae set world_nether creeperdestroyterrain off"));

        // Leaving out the value reads back one world; the mixed-case key "CreeperDestroyTerrain"
        // is expected to match, and "world" keeps its default ON.
        assertEquals(List.of("[防爆] 世界 world_nether 的 苦力怕破坏地形：OFF"), h.run("ae set world_nether creeperdestroyterrain"));
        assertEquals(List.of("[防爆] 世界 world 的 苦力怕破坏地形：ON"), h.run("ae set world CreeperDestroyTerrain"));
        assertFalse(h.savedConfig().getBoolean("worlds.world_nether.creeperdestroyterrain"));
    }

    @Test
    void setWorldKeepsTheCaseOfTheWorldName() throws Exception {
        // This harness adds a world named "Survival" and uses its own folder, replacing the one
        // built in load().
        h = new PluginHarness(folder.resolve("mixed").toFile(), new World("Survival", World.Environment.NORMAL));
        h.run("ae set Survival creeperdestroyterrain off");

        assertFalse(h.blastKeepsBlocks(new Entity(EntityType.CREEPER, h.world("Survival"))));
        // No lower-cased section may appear: the world name is stored as typed, even though option
        // keys are matched ignoring case.
        assertFalse(h.savedConfig().isSet("worlds.survival"));
    }

    @Test
    void withoutPermissionOnlyTheAllowedScopeWorks() {
        // The sender holds only the per-world permission; a Sender built with no permissions would
        // hold every one.
        PluginHarness.Sender worldAdmin = new PluginHarness.Sender("antiexplosion.setworldstatus");

        assertEquals(List.of("[防爆] 你没有权限执行此操作。"), h.run(worldAdmin, "ae reload"));
        assertEquals(List.of("[防爆] 你没有权限执行此操作。"), h.run(worldAdmin, "ae set global tntdestroyterrain off"));
        // After both refusals the file still holds the default true.
        assertTrue(h.savedConfig().getBoolean("worlds.world.tntdestroyterrain"));
        // The same sender may still change a single world.
        h.run(worldAdmin, "ae set world tntdestroyterrain off");
        assertFalse(h.savedConfig().getBoolean("worlds.world.tntdestroyterrain"));
    }

    @Test
    void unknownSubCommandGivesItsMessageThenHelp() {
        // An unknown word gets its own error line, and the help follows with its heading as the
        // second reply.
        List<String> replies = h.run("ae explode");
        assertEquals("[防爆] 未知的子命令：explode", replies.get(0));
        assertEquals("===== 防爆插件 =====", replies.get(1));
    }

    @Test
    void unknownOptionIsRefused() {
        assertEquals(List.of("[防爆] 未知的选项：bogus"), h.run("ae set global bogus off"));
        // The refusal must not write the unknown key into any world section.
        assertFalse(h.savedConfig().isSet("worlds.world.bogus"));
    }

    @Test
    void valueOtherThanOnOrOffIsRefused() {
        assertEquals(List.of("[防爆] 无效的值：maybe，请使用 on 或 off。"), h.run("ae set world tntdestroyterrain maybe"));
        // The default ON value for tntdestroyterrain in world stays in the file.
        assertTrue(h.savedConfig().getBoolean("worlds.world.tntdestroyterrain"));
    }

    @Test
    void languageOtherThanZhCnOrEnIsRefused() {
        assertEquals(List.of("[防爆] 不支持的语言：fr，请使用 zh_cn 或 en。"), h.run("ae lang fr"));
        assertEquals("zh_cn", h.savedConfig().getString("language"));
    }

    @Test
    void missingArgumentsGiveTheUsage() {
        assertEquals(List.of("[防爆] 用法错误。 Usage: /ae lang <zh_cn|en>"), h.run("ae lang"));
        assertEquals(List.of("[防爆] 用法错误。 Usage: /ae set global <optionKey> [on|off]"), h.run("ae set global"));
        // The usage line echoes the scope as typed, here "Survival", even though this harness has
        // no such world; for "ae set" alone only the first reply line is checked.
        assertEquals(List.of("[防爆] 用法错误。 Usage: /ae set Survival <optionKey> [on|off]"), h.run("ae set Survival"));
        assertEquals("[防爆] 用法错误。", h.run("ae set").get(0));
    }

    @Test
    void tooManyArgumentsAreRefused() {
        // A fifth argument is refused outright, and the value before it is not applied, as the
        // next assertion checks.
        assertEquals(List.of("[防爆] 用法错误。"), h.run("ae set world tntdestroyterrain off now"));
        assertTrue(h.savedConfig().getBoolean("worlds.world.tntdestroyterrain"));
    }
}
