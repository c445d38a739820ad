// Stand-in of the Minecraft server API, for building and running the plug-in here; not the real server.
package org.bukkit.block;

import org.bukkit.Material;

/** A block's state captured at one moment, kept after the block itself changes. */
public class BlockState {
    private final Material type;

    public BlockState(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }
}
