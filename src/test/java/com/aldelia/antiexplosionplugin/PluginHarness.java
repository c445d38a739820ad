package com.aldelia.antiexplosionplugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

/**
 * The plug-in loaded on the server API stand-in as a server loads it (plugin.yml, data folder
 * under the given folder), with commands typed through the server's dispatch and events fired
 * through its plug-in manager.
 */
public class PluginHarness {
    public final Server server;
    public final AntiExplosionPlugin plugin;

    public PluginHarness(File folder, World... extraWorlds) throws Exception {
        server = new Server(folder);
        // The extra worlds are added before loading, so enabling already sees them and writes
        // their settings.
        server.getWorlds().addAll(Arrays.asList(extraWorlds));
        // This is the folder or jar holding the compiled plug-in, where its plugin.yml is found.
        File classes = new File(AntiExplosionPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        plugin = (AntiExplosionPlugin) server.loadPlugin(classes);
    }

    /** A command sender with only the permissions given, or with every one when given none. */
    public static class Sender implements CommandSender {
        private final Set<String> permissions;
        public final List<String> messages = new ArrayList<>();

        public Sender(String... permissions) {
            this.permissions = Set.of(permissions);
        }

        @Override
        public boolean hasPermission(String permission) {
            return permissions.isEmpty() || permissions.contains(permission);
        }

        /** Keeps the text without its colour codes. */
        @Override
        public void sendMessage(String message) {
            // For example, "§eON" becomes "ON".
            messages.add(message.replaceAll("\u00A7.", ""));
        }
    }

    /** The replies to a command line typed by a sender with every permission. */
    public List<String> run(String commandLine) {
        return run(new Sender(), commandLine);
    }

    public List<String> run(Sender sender, String commandLine) {
        // The list is cleared first so a reused Sender returns only this command's replies. The
        // copy stays fixed if the sender is used again.
        sender.messages.clear();
        server.dispatchCommand(sender, commandLine);
        return List.copyOf(sender.messages);
    }

    public World world(String name) {
        // The name must match exactly, case included. An unknown name throws
        // NoSuchElementException.
        return server.getWorlds().stream().filter(world -> world.getName().equals(name)).findFirst().orElseThrow();
    }

    public YamlConfiguration savedConfig() {
        // This reads from disk each time, so tests see what was saved, not what the plug-in holds
        // in memory.
        return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "config.yml"));
    }

    public boolean cancelled(Event event) {
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    public boolean changeCancelled(Entity entity, Block block, Material to) {
        return cancelled(new EntityChangeBlockEvent(entity, block, to));
    }

    /** Whether an explosion of this entity in its world still destroys the block in its list. */
    public boolean blastKeepsBlocks(Entity entity) {
        // The plug-in answers by removing blocks from this list, so it must be mutable, which
        // List.of alone would not be.
        List<Block> blocks = new ArrayList<>(List.of(new Block(entity.getWorld(), Material.STONE)));
        server.getPluginManager().callEvent(new EntityExplodeEvent(entity, new Location(entity.getWorld()), blocks));
        return !blocks.isEmpty();
    }

    /**
     * Whether an explosion of a block of this material in this world still destroys the block in
     * its list; as on a server, the exploding block is already air when the event fires.
     */
    public boolean blastKeepsBlocks(Material type, String worldName) {
        World world = world(worldName);
        List<Block> blocks = new ArrayList<>(List.of(new Block(world, Material.STONE)));
        server.getPluginManager().callEvent(new BlockExplodeEvent(new Block(world, Material.AIR), new BlockState(type), blocks));
        return !blocks.isEmpty();
    }
}
