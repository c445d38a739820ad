/*
 * Checks tab completion of the ae command. The harness splits the typed line at single spaces, so
 * a trailing space asks for the next word, and the suggestions the plug-in returns are compared in
 * alphabetical order.
 */
package com.aldelia.antiexplosionplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TabCompleteTest {
    @TempDir
    Path folder;
    PluginHarness h;

    @BeforeEach
    void load() throws Exception {
        h = new PluginHarness(folder.toFile());
    }

    private List<String> complete(String line) {
        return h.server.tabComplete(new PluginHarness.Sender(), line);
    }

    @Test
    void completesEveryPositionOfTheCommand() {
        assertEquals(List.of("help", "lang", "off", "on", "reload", "set"), complete("ae "));
        assertEquals(List.of("en", "zh_cn"), complete("antiexplosion lang "));
        assertEquals(List.of("global", "world", "world_nether", "world_the_end"), complete("ae set "));
        // World names are matched ignoring case, and the suggestion keeps the world's stored case.
        assertEquals(List.of("world_nether"), complete("ae set WORLD_N"));
        assertEquals(List.of("tntdestroyterrain"), complete("ae set world tnt"));
        // on and off are offered only after a complete option key followed by a space.
        assertEquals(List.of("off", "on"), complete("ae set global tntdestroyterrain "));
    }

    @Test
    void offersValuesOnlyAfterAKnownOption() {
        // "tnt" is only the start of a key, not a known option, so no values follow it.
        assertEquals(List.of(), complete("ae set world tnt "));
    }

    @Test
    void offersOnlyWhatTheSenderMayUse() {
        // Without the language and global permissions, this sender is offered no language names
        // and no "global" scope, but per-world completion still works.
        PluginHarness.Sender worldAdmin = new PluginHarness.Sender("antiexplosion.setworldstatus");

        assertEquals(List.of(), h.server.tabComplete(worldAdmin, "ae lang "));
        assertEquals(List.of("world", "world_nether", "world_the_end"), h.server.tabComplete(worldAdmin, "ae set "));
        assertEquals(List.of(), h.server.tabComplete(worldAdmin, "ae set global tnt"));
        assertEquals(List.of("tntdestroyterrain"), h.server.tabComplete(worldAdmin, "ae set world tnt"));
    }
}
