// Stand-in of the Minecraft server API, for building and running the plug-in here; not the real server.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

/** Two parents breed; the event's entity is the child. */
public class EntityBreedEvent extends EntityEvent {
    private final LivingEntity mother;
    private final LivingEntity father;

    public EntityBreedEvent(LivingEntity child, LivingEntity mother, LivingEntity father) {
        super(child);
        this.mother = mother;
        this.father = father;
    }

    public LivingEntity getMother() {
        return mother;
    }

    public LivingEntity getFather() {
        return father;
    }
}
