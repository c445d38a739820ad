// Stand-in of the Minecraft server API, for building and running the plug-in here; not the real server.
package org.bukkit.event.entity;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;

/** A mob breaks a door, which turns into air; handled apart from other block changes. */
public class EntityBreakDoorEvent extends EntityChangeBlockEvent {

    public EntityBreakDoorEvent(LivingEntity entity, Block door) {
        super(entity, door, Material.AIR);
    }
}
