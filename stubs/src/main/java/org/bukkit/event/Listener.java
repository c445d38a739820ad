// Stand-in of the Minecraft server API, for building and running the plug-in here; not the real server.
package org.bukkit.event;

/** Marks a class whose {@link EventHandler} methods are registered with the plug-in manager. */
public interface Listener {
}
