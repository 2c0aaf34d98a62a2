/*
 * Sets the mod up at load time. The constructor registers ItemInit and EntityInit on the mod event
 * bus and hooks a Forge-bus listener that hands every loaded server level to SpireWorldCopier. The
 * two static mod-bus handlers then give the four living entity types their attribute maps and bind
 * Samsara's type to SamsaraPatch. Both handlers read EntityInit entries, and those entries are
 * registered in the constructor, which runs before either event fires.
 */
package com.u888.spireofechoes;

import com.u888.spireofechoes.core.init.EntityInit;
import com.u888.spireofechoes.core.init.ItemInit;
import com.u888.spireofechoes.entity.Npc2Entity;
import com.u888.spireofechoes.entity.Npc3Entity;
import com.u888.spireofechoes.entity.SpireGuideEntity;
import com.u888.spireofechoes.entity.custom.SamsaraBossEntity;
import com.u888.spireofechoes.entity.custom.SamsaraPatch;
import com.u888.spireofechoes.util.SpireWorldCopier;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import yesman.epicfight.api.forgeevent.EntityPatchRegistryEvent;

@Mod("spireofechoes")
@Mod.EventBusSubscriber(modid = "spireofechoes", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SpireOfEchoes {

    public SpireOfEchoes() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ItemInit.register(bus);
        EntityInit.register(bus);
        // Templates are copied as each server level loads; the copier skips every level but trials.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LevelEvent.Load.class, event -> {
            // Client-side levels fail the instanceof test and are ignored. The copier is called on
            // every server level load, once for each dimension.
            if (event.getLevel() instanceof ServerLevel level) SpireWorldCopier.copyTrialsTemplates(level);
        });
    }

    @SubscribeEvent
    public static void onAttributeCreation(EntityAttributeCreationEvent event) {
        // Each put finishes the builder from the entity class with m_22265_. A living type from
        // EntityInit with no entry here gets no attribute map.
        event.put(EntityInit.NPC2.get(), Npc2Entity.createAttributes().m_22265_());
        event.put(EntityInit.NPC3.get(), Npc3Entity.createAttributes().m_22265_());
        event.put(EntityInit.SPIRE_GUIDE.get(), SpireGuideEntity.createAttributes().m_22265_());
        event.put(EntityInit.SAMSARA.get(), SamsaraBossEntity.createAttributes().m_22265_());
    }

    @SubscribeEvent
    public static void onPatchRegistry(EntityPatchRegistryEvent event) {
        // The lambda ignores its entity argument and returns the constructor reference, so each
        // Samsara gets its own new SamsaraPatch, whose initAI adds the SamsaraAI combat goal.
        event.getTypeEntry().put(EntityInit.SAMSARA.get(), entity -> SamsaraPatch::new);
    }
}
