/*
 * Declares the mod's entity types in a deferred register under the spireofechoes namespace. Each
 * supplier builds its type lazily when registration fires, so register must be called with the mod
 * event bus for any of them to exist. The sized values are hitbox width and height.
 */
package com.u888.spireofechoes.core.init;

import com.u888.spireofechoes.entity.FlamingThunderDashEffect;
import com.u888.spireofechoes.entity.Npc2Entity;
import com.u888.spireofechoes.entity.Npc3Entity;
import com.u888.spireofechoes.entity.SpireGuideEntity;
import com.u888.spireofechoes.entity.custom.SamsaraBossEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EntityInit {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "spireofechoes");
    public static final RegistryObject<EntityType<Npc2Entity>> NPC2 = ENTITIES.register("npc2",
            () -> EntityType.Builder.m_20704_(Npc2Entity::new, MobCategory.MISC)
                    .m_20699_(0.75F, 2.15F)
                    .m_20712_("npc2"));

    /**
     * A 0.01 by 0.01 box keeps this purely visual entity from taking up space. It is tracked at 64
     * and updated every 3 ticks, less often than the boss.
     */
    public static final RegistryObject<EntityType<FlamingThunderDashEffect>> FLAMING_THUNDER_DASH_EFFECT = ENTITIES.register("flaming_thunder_dash_effect",
            () -> EntityType.Builder.<FlamingThunderDashEffect>m_20704_(FlamingThunderDashEffect::new, MobCategory.MISC)
                    .m_20699_(0.01f, 0.01f)
                    .m_20702_(64)
                    .m_20717_(3)
                    .m_20712_("flaming_thunder_dash_effect")
    );

    public static final RegistryObject<EntityType<Npc3Entity>> NPC3 = ENTITIES.register("npc3",
            () -> EntityType.Builder.m_20704_(Npc3Entity::new, MobCategory.MISC).m_20699_(0.75F, 2.15F).m_20712_("npc3"));

    public static final RegistryObject<EntityType<SpireGuideEntity>> SPIRE_GUIDE =
            ENTITIES.register("spire_guide",
                    () -> EntityType.Builder.m_20704_(SpireGuideEntity::new, MobCategory.MISC)
                            .m_20699_(0.9f, 2.7f)
                            .m_20712_("spire_guide")
            );
    /**
     * Unlike the MISC entries, the boss is in the MONSTER category. It sends updates every tick,
     * and tracking range 64 is set through both the vanilla builder call and the Forge one.
     */
    public static final RegistryObject<EntityType<SamsaraBossEntity>> SAMSARA = ENTITIES.register("samsara",
                    () -> EntityType.Builder.<SamsaraBossEntity>m_20704_(SamsaraBossEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.8F, 2.2F)
                            .m_20702_(64)
                            .setTrackingRange(64)
                            .m_20717_(1)
                            .m_20712_("samsara")
            );
    /**
     * This must run before registry events fire, or the RegistryObject fields stay unresolved.
     */
    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
    }
}
