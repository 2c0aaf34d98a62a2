// Stand-in for the boss mods the raid and the tower floors spawn by id: each registers its bosses as plain monsters of 400 max health.
package bossmods;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public abstract class BossMod {
    protected <T extends Monster> BossMod(String modId, EntityType.EntityFactory<T> factory, String... bosses) {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        DeferredRegister<EntityType<?>> types = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, modId);
        for (String name : bosses) {
            RegistryObject<EntityType<T>> type = types.register(name, () -> EntityType.Builder.m_20704_(factory, MobCategory.MONSTER).m_20712_(name));
            bus.addListener(EventPriority.NORMAL, false, EntityAttributeCreationEvent.class,
                    event -> event.put(type.get(), Monster.m_33035_().m_22268_(Attributes.f_22276_, 400).m_22265_()));
        }
        types.register(bus);
    }
}
