// Stand-in of the Minecraft server API, for building and running the plug-in here; not the real server.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.event.Event;

/**
 * A block, such as a bed or a respawn anchor, explodes; the blocks in the list are destroyed. The
 * exploding block is removed first, so getBlock() is air and the state captured before holds its type.
 */
public class BlockExplodeEvent extends Event {
    private final Block block;
    private final BlockState explodedBlockState;
    private final List<Block> blocks;

    public BlockExplodeEvent(Block block, BlockState explodedBlockState, List<Block> blocks) {
        this.block = block;
        this.explodedBlockState = explodedBlockState;
        this.blocks = blocks;
    }

    public Block getBlock() {
        return block;
    }

    public BlockState getExplodedBlockState() {
        return explodedBlockState;
    }

    public List<Block> blockList() {
        return blocks;
    }
}
