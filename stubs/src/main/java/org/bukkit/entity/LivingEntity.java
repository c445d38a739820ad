// Stand-in of the Minecraft server API, for building and running the plug-in here; not the real server.
package org.bukkit.entity;

import org.bukkit.World;

public class LivingEntity extends Entity {

    public LivingEntity(EntityType type, World world) {
        super(type, world);
    }
}
