package com.aldelia.antiexplosionplugin;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {
    @TempDir
    Path folder;

    @Test
    void setWorldKeepsTheCaseOfTheWorldName() throws Exception {
        PluginHarness h = new PluginHarness(folder.toFile(), new World("Survival", World.Environment.NORMAL));
        h.run("ae set Survival creeperdestroyterrain off");

        assertFalse(h.blastKeepsBlocks(new Entity(EntityType.CREEPER, h.world("Survival"))));
        assertFalse(h.savedConfig().isSet("worlds.survival"));
    }
}
