package com.aldelia.antiexplosionplugin.listeners;

import com.aldelia.antiexplosionplugin.AntiExplosionPlugin;
import com.aldelia.antiexplosionplugin.managers.ConfigManager;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;

/**
 * Listens for villager-related events like farming and breeding
 * and cancels them based on the plugin's configuration.
 */
public class VillagerListener implements Listener {

    private final AntiExplosionPlugin plugin;
    private final ConfigManager configManager;

    public VillagerListener(AntiExplosionPlugin plugin) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();
    }

    /**
     * Handles a villager farming crops, including both harvesting and planting.
     * This is done by monitoring when a block's state changes to/from a farmable state.
     *
     * @param event The event triggered when an entity changes a block.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onVillagerFarm(EntityChangeBlockEvent event) {
        if (!configManager.isPluginGloballyEnabled()) return;
        // The check is done on the Entity rather than on EntityType.
        if (!(event.getEntity() instanceof Villager)) return;

        World world = event.getEntity().getWorld();
        Block block = event.getBlock();
        Material fromMaterial = block.getType();
        Material toMaterial = event.getTo();

        // Harvesting: a fully grown crop block turns into air.
        boolean isHarvesting = (fromMaterial == Material.WHEAT || fromMaterial == Material.CARROTS || fromMaterial == Material.POTATOES || fromMaterial == Material.BEETROOTS || fromMaterial == Material.NETHER_WART) &&
                block.getBlockData() instanceof Ageable &&
                ((Ageable) block.getBlockData()).getAge() == ((Ageable) block.getBlockData()).getMaximumAge() &&
                toMaterial == Material.AIR;

        // AIR is included as a source because the planting change may be reported on the air block
        // above the farmland or soul sand.
        boolean isPlanting = (fromMaterial == Material.FARMLAND || fromMaterial == Material.SOUL_SAND || fromMaterial == Material.AIR) &&
                (toMaterial == Material.WHEAT || toMaterial == Material.CARROTS || toMaterial == Material.POTATOES || toMaterial == Material.BEETROOTS || toMaterial == Material.NETHER_WART);

        // Cancelling either action leaves the block as it was; the villager may still keep any
        // item it was holding.
        if (isHarvesting || isPlanting) {
            if (!configManager.getBooleanSetting(world, "villagerfarming")) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * Handles villager breeding.
     *
     * @param event The event triggered when two villagers breed.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onVillagerBreed(EntityBreedEvent event) {
        if (!configManager.isPluginGloballyEnabled()) return;
        // Both parents must be present and be villagers; an EntityBreedEvent with a missing parent
        // is ignored.
        if (event.getMother() != null && event.getFather() != null &&
                event.getMother().getType() == EntityType.VILLAGER && event.getFather().getType() == EntityType.VILLAGER) {
            // The setting is read for the child's world, which is where the child spawns.
            World world = event.getEntity().getWorld();
            if (!configManager.getBooleanSetting(world, "villagerreproduction")) {
                event.setCancelled(true);
            }
        }
    }
}
