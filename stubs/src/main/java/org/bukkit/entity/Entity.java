// Stand-in of the Minecraft server API, for building and running the plug-in here; not the real server.
package org.bukkit.entity;

import org.bukkit.World;

public class Entity {
    private final EntityType type;
    private final World world;

    public Entity(EntityType type, World world) {
        this.type = type;
        this.world = world;
    }

    public EntityType getType() {
        return type;
    }

    public World getWorld() {
        return world;
    }
}
