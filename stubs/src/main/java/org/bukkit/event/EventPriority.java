// Stand-in of the Minecraft server API, for building and running the plug-in here; not the real server.
package org.bukkit.event;

/** Handlers run in this order, the lowest first. */
public enum EventPriority {
    /**
     * Bukkit also has LOWEST, LOW, HIGH and MONITOR.
     */
    NORMAL, HIGHEST
}
