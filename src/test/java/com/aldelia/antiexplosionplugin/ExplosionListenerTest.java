/*
 * Fires explosion and block-change events through the harness and checks, per world and per
 * option, whether the plug-in empties a blast's block list. Each blast carries one stone block, so
 * an empty list afterwards means the plug-in stopped the terrain damage. world_nether, or "world"
 * for the end, serves as the comparison where an option stays on.
 */
package com.aldelia.antiexplosionplugin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExplosionListenerTest {
    @TempDir
    Path folder;
    PluginHarness h;

    @BeforeEach
    void load() throws Exception {
        h = new PluginHarness(folder.toFile());
    }

    @Test
    void entityExplosionsLoseTheirBlocksWhereTheirOptionIsOff() {
        // The four entity options go off only in "world", which makes world_nether the control.
        for (String option : List.of("creeperdestroyterrain", "tntdestroyterrain", "witherdestroyterrain", "ghastfireballdestroyterrain")) {
            h.run("ae set world " + option + " off");
        }
        World world = h.world("world");
        World nether = h.world("world_nether");
        // Every listed type, TNT minecarts and wither skulls included, is expected to lose its
        // block in world and keep it in the nether.
        for (EntityType type : List.of(EntityType.CREEPER, EntityType.PRIMED_TNT, EntityType.MINECART_TNT, EntityType.WITHER, EntityType.WITHER_SKULL)) {
            assertFalse(h.blastKeepsBlocks(new Entity(type, world)), type.name());
            assertTrue(h.blastKeepsBlocks(new Entity(type, nether)), type.name());
        }
        assertFalse(h.blastKeepsBlocks(new Fireball(world)));
        assertTrue(h.blastKeepsBlocks(new Fireball(nether)));
        // An end crystal falls under none of the four options, so its blast keeps its block even
        // in world.
        assertTrue(h.blastKeepsBlocks(new Entity(EntityType.ENDER_CRYSTAL, world)));
    }

    @Test
    void bedsAndAnchorsLoseTheirBlocksOutsideTheirHomeDimensionWhereOff() {
        h.run("ae set global bedexplosiondestroyterrain off");
        h.run("ae set global respawnanchordestroyterrain off");
        // Both block options go off everywhere, then the anchor option alone is turned back on in
        // the end.
        h.run("ae set world_the_end respawnanchordestroyterrain on");

        // A bed in the overworld and an anchor in the nether keep their blocks although the option
        // is off there, while the same blocks in other worlds lose them; the end's re-enabled
        // anchor also keeps its block.
        assertTrue(h.blastKeepsBlocks(Material.RED_BED, "world"));
        assertFalse(h.blastKeepsBlocks(Material.RED_BED, "world_nether"));
        assertTrue(h.blastKeepsBlocks(Material.RESPAWN_ANCHOR, "world_nether"));
        assertFalse(h.blastKeepsBlocks(Material.RESPAWN_ANCHOR, "world"));
        assertTrue(h.blastKeepsBlocks(Material.RESPAWN_ANCHOR, "world_the_end"));
    }

    @Test
    void enderDragonBlockDamageIsStoppedWhereOff() {
        h.run("ae set world_the_end enderdragonblockdamage off");
        World end = h.world("world_the_end");
        World world = h.world("world");

        // enderdragonblockdamage is expected to govern both the dragon's block changes and its
        // blasts: both are stopped in the end, where it is off, and left alone in world.
        assertTrue(h.changeCancelled(new Entity(EntityType.ENDER_DRAGON, end), new Block(end, Material.STONE), Material.AIR));
        assertFalse(h.changeCancelled(new Entity(EntityType.ENDER_DRAGON, world), new Block(world, Material.STONE), Material.AIR));
        assertFalse(h.blastKeepsBlocks(new Entity(EntityType.ENDER_DRAGON, end)));
        assertTrue(h.blastKeepsBlocks(new Entity(EntityType.ENDER_DRAGON, world)));
    }
}
