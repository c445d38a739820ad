// Stand-in of the Minecraft server API, for building and running the plug-in here; not the real server.
package org.bukkit.command;

public interface CommandSender {
    boolean hasPermission(String permission);

    void sendMessage(String message);
}
