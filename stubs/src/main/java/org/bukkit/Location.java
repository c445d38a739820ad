// Stand-in of the Minecraft server API, for building and running the plug-in here; not the real server.
package org.bukkit;

public class Location {
    private final World world;

    public Location(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }
}
