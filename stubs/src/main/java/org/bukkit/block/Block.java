// Stand-in of the Minecraft server API, for building and running the plug-in here; not the real server.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class Block {
    private final World world;
    private final Material type;
    private final BlockData blockData;

    public Block(World world, Material type) {
        this(world, type, new BlockData());
    }

    public Block(World world, Material type, BlockData blockData) {
        this.world = world;
        this.type = type;
        this.blockData = blockData;
    }

    public World getWorld() {
        return world;
    }

    public Material getType() {
        return type;
    }

    public BlockData getBlockData() {
        return blockData;
    }
}
