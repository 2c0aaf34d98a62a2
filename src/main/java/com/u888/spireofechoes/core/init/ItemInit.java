/*
 * Registers the mod's items through a deferred register: a key that stacks to 1, two coins that
 * stack to 64, and two netherite-tier swords.
 */
package com.u888.spireofechoes.core.init;

import com.u888.spireofechoes.item.UnknownKeyItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ItemInit {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "spireofechoes");
    public static final RegistryObject<Item> UNKNOWN_KEY = ITEMS.register("unknown_key", () ->
            new UnknownKeyItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> GOLD_COIN = ITEMS.register("gold_coin", () -> new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> SILVER_COIN = ITEMS.register("silver_coin", () -> new Item(new Item.Properties().m_41487_(64)));
    /**
     * The damage and speed numbers are modifiers on the netherite tier. This sword hits harder but
     * swings slower than the next one (-2.0 against -1.8).
     */
    public static final RegistryObject<Item> SEIRAN = ITEMS.register("seiran",
            () -> new SwordItem(Tiers.NETHERITE, 12, -2.0f, new Item.Properties()));
    public static final RegistryObject<Item> HEKIREKI = ITEMS.register("hekireki",
            () -> new SwordItem(Tiers.NETHERITE, 10, -1.8f, new Item.Properties()));
    /**
     * Like the entity register, this must be given the mod event bus.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
