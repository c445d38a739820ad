// Stand-in of the Minecraft server API, for building and running the plug-in here; not the real server.
package org.bukkit.event.entity;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

/** An entity changes a block, still of its old type, into the type getTo() gives. */
public class EntityChangeBlockEvent extends EntityEvent {
    private final Block block;
    private final Material to;

    public EntityChangeBlockEvent(Entity entity, Block block, Material to) {
        super(entity);
        this.block = block;
        this.to = to;
    }

    public Block getBlock() {
        return block;
    }

    public Material getTo() {
        return to;
    }
}
