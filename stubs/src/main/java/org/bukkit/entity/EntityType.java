// Stand-in of the Minecraft server API, for building and running the plug-in here; not the real server.
package org.bukkit.entity;

public enum EntityType {
    CREEPER, PRIMED_TNT, MINECART_TNT, WITHER, WITHER_SKULL, FIREBALL, ENDER_CRYSTAL, ENDER_DRAGON,
    ENDERMAN, RAVAGER, SHEEP, RABBIT, SNOWMAN, FOX, VILLAGER, ZOMBIE, ZOMBIE_VILLAGER, HUSK, DROWNED,
    SKELETON, WITHER_SKELETON, STRAY, PIGLIN, PIGLIN_BRUTE, ZOMBIFIED_PIGLIN
}
