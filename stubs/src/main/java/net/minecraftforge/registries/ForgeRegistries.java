// Stand-in for Forge's ForgeRegistries: the registries the mod reads, with the few vanilla entries the host needs.
package net.minecraftforge.registries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>();
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new IForgeRegistry<>();
    public static final IForgeRegistry<Attribute> ATTRIBUTES = new IForgeRegistry<>();
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = new IForgeRegistry<>();

    static {
        // Only these items and entity types plus the listed attributes are present; Forge's
        // registries hold every vanilla entry.
        ITEMS.register(new ResourceLocation("air"), Items.f_41852_);
        ITEMS.register(new ResourceLocation("totem_of_undying"), Items.f_42747_);
        ENTITY_TYPES.register(new ResourceLocation("player"), EntityType.f_20532_);
        ENTITY_TYPES.register(new ResourceLocation("item"), EntityType.f_20461_);
        ENTITY_TYPES.register(new ResourceLocation("falling_block"), EntityType.f_20450_);
        for (Attribute a : Attributes.ALL) ATTRIBUTES.register(new ResourceLocation(a.id()), a);
    }
}
