/*
 * Checks the villager listener. villagerfarming and villagerreproduction are off only in "world",
 * so harvesting ripe crops, planting on farmland and villager breeding are expected to be
 * cancelled there and to pass in world_nether.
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
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Villager;
import org.bukkit.event.entity.EntityBreedEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VillagerListenerTest {
    @TempDir
    Path folder;
    PluginHarness h;
    World world;
    World nether;

    /** Villager options are off in "world" and left on in "world_nether". */
    @BeforeEach
    void load() throws Exception {
        h = new PluginHarness(folder.toFile());
        h.run("ae set world villagerfarming off");
        h.run("ae set world villagerreproduction off");
        world = h.world("world");
        nether = h.world("world_nether");
    }

    @Test
    void harvestingRipeCropsAndPlantingAreCancelledWhereOff() {
        for (World in : List.of(world, nether)) {
            // The same assertions run in both worlds and expect cancellation only in world.
            boolean off = in == world;
            assertEquals(off, h.changeCancelled(new Villager(in), new Block(in, Material.WHEAT, new Ageable(7, 7)), Material.AIR));
            // Planting shows as a farmland block becoming carrots.
            assertEquals(off, h.changeCancelled(new Villager(in), new Block(in, Material.FARMLAND), Material.CARROTS));
        }
    }

    @Test
    void unripeCropIsLeftToTheEngine() {
        // The first Ageable value is below the second, so this harvest is left alone even in
        // world.
        assertFalse(h.changeCancelled(new Villager(world), new Block(world, Material.WHEAT, new Ageable(5, 7)), Material.AIR));
    }

    @Test
    void villagerBreedingIsCancelledWhereOff() {
        assertTrue(h.cancelled(new EntityBreedEvent(new Villager(world), new Villager(world), new Villager(world))));
        assertFalse(h.cancelled(new EntityBreedEvent(new Villager(nether), new Villager(nether), new Villager(nether))));
        // Breeding of other animals is unaffected: a sheep pair in world, here one sheep given as
        // both parents, is not cancelled.
        LivingEntity sheep = new LivingEntity(EntityType.SHEEP, world);
        assertFalse(h.cancelled(new EntityBreedEvent(new LivingEntity(EntityType.SHEEP, world), sheep, sheep)));
    }
}
