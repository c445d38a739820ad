// Stand-in of the Minecraft server API, for building and running the plug-in here; not the real server.
package org.bukkit.event;

/** Something that happens on the server; every event this stand-in knows can be cancelled. */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
