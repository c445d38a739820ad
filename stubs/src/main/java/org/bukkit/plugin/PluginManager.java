// Stand-in of the Minecraft server API, for building and running the plug-in here; not the real server.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Keeps the plug-ins' event handlers and calls them when an event is fired. */
public class PluginManager {
    private record Handler(Listener listener, Method method, EventHandler annotation) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    /** Registers each public method of the listener that has @EventHandler and takes one event. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods are registered here, while Bukkit also registers declared non-public
        // ones.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method, annotation));
            }
        }
    }

    /**
     * Calls the handlers of this event's own class, in priority order and else in the order they
     * were registered, skipping those that ignore cancelled events once it is cancelled.
     */
    public void callEvent(Event event) {
        List<Handler> matching = new ArrayList<>();
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0] == event.getClass()) {
                matching.add(handler);
            }
        }
        matching.sort(Comparator.comparing(handler -> handler.annotation().priority()));
        for (Handler handler : matching) {
            if (event.isCancelled() && handler.annotation().ignoreCancelled()) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // One failing handler stops the rest here, while Bukkit logs the failure and calls
                // the remaining handlers.
                throw new IllegalStateException("Event handler " + handler.method() + " failed", e);
            }
        }
    }
}
