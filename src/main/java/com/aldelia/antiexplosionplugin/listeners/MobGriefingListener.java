package com.aldelia.antiexplosionplugin.listeners;

import com.aldelia.antiexplosionplugin.AntiExplosionPlugin;
import com.aldelia.antiexplosionplugin.managers.ConfigManager;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityBreakDoorEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;

/**
 * Listens for various mob griefing events and cancels them based on the configuration.
 * This class handles actions like block pickup, item pickup, door breaking, and crop eating.
 */
public class MobGriefingListener implements Listener {

    private final AntiExplosionPlugin plugin;
    private final ConfigManager configManager;

    public MobGriefingListener(AntiExplosionPlugin plugin) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();
    }

    /**
     * Handles various entity-block interactions based on their 'from' and 'to' material types.
     * This covers picking up blocks, destroying plants, eating grass and crops, and leaving snow.
     *
     * @param event The event triggered when an entity changes a block.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onEntityChangeBlock(EntityChangeBlockEvent event) {
        // When the plugin is globally off, every branch below is skipped and all block changes go
        // ahead.
        if (!configManager.isPluginGloballyEnabled()) {
            return;
        }

        World world = event.getBlock().getWorld();
        EntityType entityType = event.getEntityType();
        Block block = event.getBlock();
        // This is the block's type before the change is applied, while getTo gives the type it
        // would become.
        Material fromMaterial = block.getType();
        Material toMaterial = event.getTo();

        if (entityType == EntityType.ENDERMAN) {
            // Check if an enderman is picking up a block.
            // An enderman turns a block into air after picking it up.
            if (toMaterial == Material.AIR && fromMaterial != Material.AIR && !configManager.getBooleanSetting(world, "endermanpickupblocks")) {
                event.setCancelled(true);
            }
        } else if (entityType == EntityType.RAVAGER) {
            // Check if a ravager is destroying a leaf or crop block.
            // A ravager turns a leaf or crop block into air.
            if (toMaterial == Material.AIR && (isLeafMaterial(fromMaterial) || isCrop(fromMaterial)) && !configManager.getBooleanSetting(world, "ravagerdestroyblocks")) {
                event.setCancelled(true);
            }
        } else if (entityType == EntityType.SHEEP) {
            // Check if a sheep is eating grass: a grass block turning to dirt or a short grass plant being removed.
            if ((fromMaterial == Material.GRASS_BLOCK && toMaterial == Material.DIRT) ||
                    (fromMaterial == Material.GRASS && toMaterial == Material.AIR)) {
                if (!configManager.getBooleanSetting(world, "sheepeatgrass")) {
                    event.setCancelled(true);
                }
            }
        } else if (entityType == EntityType.RABBIT) {
            // A rabbit's bite lowers a grown carrot's age, so the block stays carrots.
            if (fromMaterial == Material.CARROTS && toMaterial == Material.CARROTS) {
                // Carrots that are not Ageable, or are not at maximum age, fall through and the
                // change goes ahead even when the setting is false.
                if (block.getBlockData() instanceof Ageable) {
                    Ageable ageable = (Ageable) block.getBlockData();
                    // Rabbits only eat fully grown carrots
                    if (ageable.getAge() == ageable.getMaximumAge()) {
                        if (!configManager.getBooleanSetting(world, "rabbiteatcrops")) {
                            event.setCancelled(true);
                        }
                    }
                }
            }
        } else if (entityType == EntityType.SNOWMAN) {
            // Check if a snow golem is leaving snow behind.
            // The from material must be AIR, and the to material must be SNOW.
            if (fromMaterial == Material.AIR && toMaterial == Material.SNOW) {
                if (!configManager.getBooleanSetting(world, "snowgolemleavesnow")) {
                    event.setCancelled(true);
                }
            }
        } else if (entityType == EntityType.FOX) {
            // Check if a fox is picking up sweet berries.
            if (fromMaterial == Material.SWEET_BERRY_BUSH && block.getBlockData() instanceof Ageable) {
                Ageable ageable = (Ageable) block.getBlockData();
                // This handler does not check the target type, so any change made to a berry bush
                // above age 1 is cancelled.
                if (ageable.getAge() > 1) { // Check if berries are present (age 2 or 3)
                    // This reuses the same foxpickupitems setting as item pickup, so one flag
                    // controls both bush harvesting and item pickup.
                    if (!configManager.getBooleanSetting(world, "foxpickupitems")) {
                        event.setCancelled(true);
                    }
                }
            }
        }
    }

    /**
     * Handles a Zombie, Husk, or Drowned breaking a door.
     *
     * @param event The event triggered when an entity breaks a door.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onZombieBreakDoor(EntityBreakDoorEvent event) {
        if (!configManager.isPluginGloballyEnabled()) {
            return;
        }

        EntityType entityType = event.getEntityType();
        // The name check also catches any type whose name contains ZOMBIE; HUSK and DROWNED need
        // their own checks because their names do not.
        if (entityType == EntityType.ZOMBIE || entityType == EntityType.ZOMBIE_VILLAGER || entityType == EntityType.HUSK || entityType == EntityType.DROWNED || entityType.name().contains("ZOMBIE")) {
            World world = event.getBlock().getWorld();
            if (!configManager.getBooleanSetting(world, "zombiedestroydoors")) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * Handles an entity picking up an item.
     *
     * @param event The event triggered when an entity picks up an item.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onEntityPickupItem(EntityPickupItemEvent event) {
        if (!configManager.isPluginGloballyEnabled()) {
            return;
        }

        LivingEntity entity = event.getEntity();
        World world = entity.getWorld();
        EntityType entityType = entity.getType();

        // Handle general Zombie/Piglin-like mobs.
        if (entityType == EntityType.ZOMBIE || entityType == EntityType.SKELETON || entityType == EntityType.WITHER_SKELETON || entityType == EntityType.STRAY || entityType == EntityType.HUSK || entityType == EntityType.DROWNED || entityType == EntityType.ZOMBIE_VILLAGER || entityType == EntityType.PIGLIN || entityType == EntityType.PIGLIN_BRUTE || entityType == EntityType.ZOMBIFIED_PIGLIN) {
            if (!configManager.getBooleanSetting(world, "zombiepickupitems")) {
                event.setCancelled(true);
            }
        } else if (entityType == EntityType.FOX) {
            // Handle Fox-specific logic.
            if (!configManager.getBooleanSetting(world, "foxpickupitems")) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * Checks if the material is a crop that Ravagers can destroy.
     *
     * @param material The material to check.
     * @return true if the material is a breakable crop, false otherwise.
     */
    private boolean isCrop(Material material) {
        switch (material) {
            case WHEAT:
            case CARROTS:
            case POTATOES:
            case BEETROOTS:
            case NETHER_WART:
            case MELON_STEM:
            case PUMPKIN_STEM:
            case ATTACHED_MELON_STEM:
            case ATTACHED_PUMPKIN_STEM:
            case COCOA:
                return true;
            default:
                return false;
        }
    }

    /**
     * Checks if a material is a leaf block or mangrove roots using its name.
     *
     * @param material The material to check.
     * @return true if the material is a leaf block or mangrove root, false otherwise.
     */
    private boolean isLeafMaterial(Material material) {
        String materialName = material.name();
        // Matching on the name suffix picks up every leaf material the running server defines,
        // without listing each one.
        return materialName.endsWith("_LEAVES") || materialName.equals("MANGROVE_ROOTS");
    }
}
