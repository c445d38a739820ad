package com.aldelia.antiexplosionplugin.listeners;

import com.aldelia.antiexplosionplugin.AntiExplosionPlugin;
import com.aldelia.antiexplosionplugin.managers.ConfigManager;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

/**
 * Listens for explosion-related events (TNT, Creeper, Beds, etc.)
 * and prevents their terrain damage based on the plugin's configuration.
 */
public class ExplosionListener implements Listener {

    private final AntiExplosionPlugin plugin;
    private final ConfigManager configManager;

    public ExplosionListener(AntiExplosionPlugin plugin) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();
    }

    /**
     * Handles explosions caused by entities like Creepers, TNT, Ghasts, and Withers.
     * This is the primary event for mob-caused explosion damage.
     *
     * @param event The event triggered when an entity explodes.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onEntityExplode(EntityExplodeEvent event) {
        // Returning before any lookup leaves the event untouched, so vanilla terrain damage
        // applies whenever the plugin is globally off.
        if (!configManager.isPluginGloballyEnabled()) return;
        World world = event.getLocation().getWorld();
        // A location without a world has no per-world setting to read, so the explosion is left as
        // is.
        if (world == null) return;

        EntityType type = event.getEntityType();
        // Starts as true so a FIREBALL that is not a Fireball instance keeps its block damage.
        boolean allowExplosion = true;

        // Check against the specific boolean setting for each entity type.
        switch (type) {
            case CREEPER:
                allowExplosion = configManager.getBooleanSetting(world, "creeperdestroyterrain");
                break;
            case PRIMED_TNT:
            case MINECART_TNT:
                allowExplosion = configManager.getBooleanSetting(world, "tntdestroyterrain");
                break;
            case WITHER:
            case WITHER_SKULL:
                allowExplosion = configManager.getBooleanSetting(world, "witherdestroyterrain");
                break;
            case FIREBALL: // This is the ID for a Ghast's fireball
                if (event.getEntity() instanceof Fireball) {
                    allowExplosion = configManager.getBooleanSetting(world, "ghastfireballdestroyterrain");
                }
                break;
            case ENDER_DRAGON: // The dragon's flight through blocks is reported as an explosion
                allowExplosion = configManager.getBooleanSetting(world, "enderdragonblockdamage");
                break;
            // Returning here, rather than breaking, means unlisted types such as end crystals are
            // never touched.
            default:
                // Not a handled entity type, do nothing.
                return;
        }

        // Only the block list is cleared; the event itself is not cancelled, so the blast still
        // happens and still hurts entities.
        if (!allowExplosion) {
            // If the explosion is disallowed, clear the list of blocks so that no blocks are destroyed.
            event.blockList().clear();
        }
    }

    /**
     * Handles explosions caused by blocks, such as Beds and Respawn Anchors.
     * This is the primary event for block-caused explosion damage.
     *
     * @param event The event triggered when a block explodes.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockExplode(BlockExplodeEvent event) {
        // Without this check, beds and respawn anchors would be blocked even while the plugin is
        // globally off.
        if (!configManager.isPluginGloballyEnabled()) return;
        Block block = event.getBlock();
        World world = block.getWorld();
        // The exploding bed or anchor is already gone from its block, so its type comes from the
        // captured state.
        Material type = event.getExplodedBlockState().getType();

        // Use the material's name to check for any bed color.
        if (type.name().endsWith("_BED")) {
            // Beds should only cause damage in the Overworld.
            if (world.getEnvironment() != World.Environment.NORMAL && !configManager.getBooleanSetting(world, "bedexplosiondestroyterrain")) {
                // Both conditions must hold: an Overworld bed explosion, or any bed explosion
                // while the setting is true, keeps its block list.
                event.blockList().clear();
            }
        } else if (type == Material.RESPAWN_ANCHOR) {
            // Respawn Anchors should only cause damage in the Nether.
            if (world.getEnvironment() != World.Environment.NETHER && !configManager.getBooleanSetting(world, "respawnanchordestroyterrain")) {
                // Same rule as beds, with the Nether as the only world where the anchor's damage
                // is kept regardless of the setting.
                event.blockList().clear();
            }
        }
    }

    /**
     * Prevents the Ender Dragon from destroying blocks when enderdragonblockdamage is false.
     *
     * @param event The event triggered when an entity changes a block.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onEnderDragonChangeBlock(EntityChangeBlockEvent event) {
        // This runs at NORMAL priority, while the explosion handlers run at HIGHEST, so later
        // listeners can still override this cancellation.
        if (!configManager.isPluginGloballyEnabled()) return;
        if (event.getEntityType() == EntityType.ENDER_DRAGON) {
            World world = event.getBlock().getWorld();
            if (!configManager.getBooleanSetting(world, "enderdragonblockdamage")) {
                // Cancelling stops only this single block change; the dragon keeps moving and can
                // trigger the event again on the next block.
                event.setCancelled(true);
            }
        }
    }
}
