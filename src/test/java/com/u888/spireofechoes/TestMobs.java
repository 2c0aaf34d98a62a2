/*
 * Shared helpers for the tests: a bare Monster subclass, a factory that creates a 0.6 by 1.8
 * MONSTER type for it and registers it under a given id, removal of an id, posting on the Forge
 * bus, and an exact position assertion.
 */
package com.u888.spireofechoes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;

final class TestMobs {
    static class Boss extends Monster {
        Boss(EntityType<Boss> type, Level level) { super(type, level); }
    }

    static EntityType<Boss> type(String id) {
        EntityType<Boss> type = new EntityType<>(Boss::new, MobCategory.MONSTER, 0.6F, 1.8F);
        // Registers under the id on each call. WraithonTest drops an id and registers it again
        // around a single entry.
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(id), type);
        return type;
    }

    /**
     * Removes the id from the registry's entry set. WraithonTest uses this to start a raid for
     * which the boss type cannot be found.
     */
    static void drop(String id) { ForgeRegistries.ENTITY_TYPES.getEntries().remove(new ResourceLocation(id)); }

    /**
     * Returns the bus result, which is true when a listener cancelled the event.
     */
    static boolean post(Event event) { return MinecraftForge.EVENT_BUS.post(event); }

    static void assertAt(Level level, double x, double y, double z, Entity e) {
        assertEquals(level, e.m_9236_());
        // The three coordinates are compared as one string, so a failure shows all of them at
        // once, and each must match exactly.
        assertEquals(x + " " + y + " " + z, e.m_20185_() + " " + e.m_20186_() + " " + e.m_20189_());
    }
}
