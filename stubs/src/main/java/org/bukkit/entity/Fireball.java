// Stand-in of the Minecraft server API, for building and running the plug-in here; not the real server.
package org.bukkit.entity;

import org.bukkit.World;

/** A fireball as a ghast shoots it. */
public class Fireball extends Entity {

    public Fireball(World world) {
        super(EntityType.FIREBALL, world);
    }
}
