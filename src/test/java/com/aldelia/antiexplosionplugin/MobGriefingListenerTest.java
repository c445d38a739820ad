/*
 * Checks that the plug-in cancels mob griefing events (block changes, door breaking and item
 * pickup) where each mob's option is off. Setup turns all eight mob options off in "world" only,
 * so each check compares "world", where the event should be cancelled, against world_nether, where
 * it should pass. Each block change is an EntityChangeBlockEvent carrying the block's current
 * material and the material it would become.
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
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityBreakDoorEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MobGriefingListenerTest {
    @TempDir
    Path folder;
    PluginHarness h;
    World world;
    World nether;

    /** Every mob option is off in "world" and left on in "world_nether". */
    @BeforeEach
    void load() throws Exception {
        h = new PluginHarness(folder.toFile());
        for (String option : List.of("endermanpickupblocks", "ravagerdestroyblocks", "sheepeatgrass", "rabbiteatcrops",
                "snowgolemleavesnow", "foxpickupitems", "zombiedestroydoors", "zombiepickupitems")) {
            h.run("ae set world " + option + " off");
        }
        world = h.world("world");
        nether = h.world("world_nether");
    }

    @Test
    void mobBlockChangesAreCancelledWhereTheirOptionIsOff() {
        for (World in : List.of(world, nether)) {
            // off is true only for world, so one loop asserts cancellation there and no
            // cancellation in the nether.
            boolean off = in == world;
            assertEquals(off, h.changeCancelled(new Entity(EntityType.ENDERMAN, in), new Block(in, Material.STONE), Material.AIR));
            assertEquals(off, h.changeCancelled(new Entity(EntityType.RAVAGER, in), new Block(in, Material.OAK_LEAVES), Material.AIR));
            // The ravager cases are leaves, mangrove roots and a crop, all expected to fall under
            // ravagerdestroyblocks.
            assertEquals(off, h.changeCancelled(new Entity(EntityType.RAVAGER, in), new Block(in, Material.MANGROVE_ROOTS), Material.AIR));
            assertEquals(off, h.changeCancelled(new Entity(EntityType.RAVAGER, in), new Block(in, Material.WHEAT), Material.AIR));
            // Sheep grazing appears in two forms: a grass block turning to dirt, and the grass
            // plant turning to air.
            assertEquals(off, h.changeCancelled(new Entity(EntityType.SHEEP, in), new Block(in, Material.GRASS_BLOCK), Material.DIRT));
            assertEquals(off, h.changeCancelled(new Entity(EntityType.SHEEP, in), new Block(in, Material.GRASS), Material.AIR));
            // Both Ageable arguments are equal here, the ripe case, while
            // unripeCarrotsAndBerriesAreLeftToTheEngine uses a lower first value; the rabbit's
            // change keeps the material CARROTS.
            assertEquals(off, h.changeCancelled(new Entity(EntityType.RABBIT, in), new Block(in, Material.CARROTS, new Ageable(7, 7)), Material.CARROTS));
            // A snow golem leaving snow shows as an AIR block becoming SNOW.
            assertEquals(off, h.changeCancelled(new Entity(EntityType.SNOWMAN, in), new Block(in, Material.AIR), Material.SNOW));
            assertEquals(off, h.changeCancelled(new Entity(EntityType.FOX, in), new Block(in, Material.SWEET_BERRY_BUSH, new Ageable(3, 3)), Material.SWEET_BERRY_BUSH));
        }
        // Stone is not among the blocks the ravager's option covers, so breaking it is not
        // cancelled even in world.
        assertFalse(h.changeCancelled(new Entity(EntityType.RAVAGER, world), new Block(world, Material.STONE), Material.AIR));
    }

    @Test
    void unripeCarrotsAndBerriesAreLeftToTheEngine() {
        // With the first Ageable value below the second, the rabbit and fox changes pass in world
        // even though their options are off there.
        assertFalse(h.changeCancelled(new Entity(EntityType.RABBIT, world), new Block(world, Material.CARROTS, new Ageable(6, 7)), Material.CARROTS));
        assertFalse(h.changeCancelled(new Entity(EntityType.FOX, world), new Block(world, Material.SWEET_BERRY_BUSH, new Ageable(1, 3)), Material.SWEET_BERRY_BUSH));
    }

    @Test
    void zombieKindsBreakingDoorsAreCancelledWhereOff() {
        // A stone block serves as the door, because the expected results depend only on the entity
        // type and the world.
        Block door = new Block(world, Material.STONE);

        assertTrue(h.cancelled(new EntityBreakDoorEvent(new LivingEntity(EntityType.ZOMBIE, world), door)));
        // A husk counts as a zombie kind, but a ravager breaking a door is not cancelled.
        assertTrue(h.cancelled(new EntityBreakDoorEvent(new LivingEntity(EntityType.HUSK, world), door)));
        assertFalse(h.cancelled(new EntityBreakDoorEvent(new LivingEntity(EntityType.RAVAGER, world), door)));
        assertFalse(h.cancelled(new EntityBreakDoorEvent(new LivingEntity(EntityType.ZOMBIE, nether), new Block(nether, Material.STONE))));
    }

    @Test
    void itemPickupIsCancelledByTheMobsOwnOption() {
        // zombiepickupitems is also turned off in the nether, and the cancelled skeleton pickup
        // there is expected to depend on it, while the fox's nether option stays on.
        h.run("ae set world_nether zombiepickupitems off");

        assertTrue(h.cancelled(new EntityPickupItemEvent(new LivingEntity(EntityType.ZOMBIE, world))));
        assertTrue(h.cancelled(new EntityPickupItemEvent(new LivingEntity(EntityType.FOX, world))));
        assertTrue(h.cancelled(new EntityPickupItemEvent(new LivingEntity(EntityType.SKELETON, nether))));
        assertFalse(h.cancelled(new EntityPickupItemEvent(new LivingEntity(EntityType.FOX, nether))));
        // Sheep fall under no pickup option, so their pickup passes even in world.
        assertFalse(h.cancelled(new EntityPickupItemEvent(new LivingEntity(EntityType.SHEEP, world))));
    }
}
