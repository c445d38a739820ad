// Stand-in of the Minecraft server API, for building and running the plug-in here; not the real server.
package org.bukkit.entity;

import org.bukkit.World;

public class Villager extends LivingEntity {

    public Villager(World world) {
        super(EntityType.VILLAGER, world);
    }
}
