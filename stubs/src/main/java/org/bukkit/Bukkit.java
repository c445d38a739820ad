// Stand-in of the Minecraft server API, for building and running the plug-in here; not the real server.
package org.bukkit;

import java.util.List;

/** Static access to the running server, set when a {@link Server} is created. */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    /**
     * This replaces any earlier server silently, unlike Bukkit's setServer, which throws once one
     * is set.
     */
    static void setServer(Server running) {
        server = running;
    }

    public static List<World> getWorlds() {
        return server.getWorlds();
    }
}
