// Stand-in of the Minecraft server API, for building and running the plug-in here; not the real server.
package org.bukkit.block.data;

/** The state of a block beyond its material; this stand-in keeps none but the age of {@link Ageable}. */
public class BlockData {
}
