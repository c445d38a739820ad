// Stand-in of the Minecraft server API, for building and running the plug-in here; not the real server.
package org.bukkit;

// GRASS is the short grass plant, GRASS_BLOCK the block it grows on.
public enum Material {
    AIR, STONE, DIRT, GRASS_BLOCK, GRASS, TALL_GRASS, FARMLAND, SOUL_SAND, SNOW, RED_BED, RESPAWN_ANCHOR,
    OAK_LEAVES, MANGROVE_ROOTS, WHEAT, CARROTS, POTATOES, BEETROOTS, NETHER_WART, MELON_STEM,
    PUMPKIN_STEM, ATTACHED_MELON_STEM, ATTACHED_PUMPKIN_STEM, COCOA, SWEET_BERRY_BUSH
}
