/*
 * Registers client renderers on the mod bus, on the client dist only. Samsara gets its own
 * SamsaraBossRenderer, and the three NPC types get plain GeckoLib renderers built from a model
 * named after them. The dash effect gets a GeckoLib renderer whose model picks its files per
 * instance through the effect's model id, so several variants share one entity type.
 */
package com.u888.spireofechoes.client;

import com.u888.spireofechoes.client.renderer.SamsaraBossRenderer;
import com.u888.spireofechoes.core.init.EntityInit;
import com.u888.spireofechoes.entity.FlamingThunderDashEffect;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

@Mod.EventBusSubscriber(modid = "spireofechoes", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Every type needs a renderer registered here, and ClientTest checks the class returned
        // for each of the five.
        event.registerEntityRenderer(EntityInit.SAMSARA.get(), SamsaraBossRenderer::new);
        event.registerEntityRenderer(EntityInit.NPC2.get(), geo("npc2"));
        event.registerEntityRenderer(EntityInit.NPC3.get(), geo("npc3"));
        event.registerEntityRenderer(EntityInit.SPIRE_GUIDE.get(), geo("spire_guide"));
        // Each renderer built by this provider gets its own DashEffectModel. The model holds no
        // state, because every path is read from the effect at render time.
        event.registerEntityRenderer(EntityInit.FLAMING_THUNDER_DASH_EFFECT.get(), ctx -> new GeoEntityRenderer<>(ctx, new DashEffectModel()));
    }

    private static <T extends Entity & GeoAnimatable> EntityRendererProvider<T> geo(String name) {
        // A DefaultedEntityGeoModel with the id spireofechoes:name looks its files up in the
        // entity folders under that name, the same layout DashEffectModel spells out by hand.
        return ctx -> new GeoEntityRenderer<>(ctx, new DefaultedEntityGeoModel<>(new ResourceLocation("spireofechoes", name)));
    }

    // One model, texture and animation file per variant, picked by the entity's model id.
    private static class DashEffectModel extends GeoModel<FlamingThunderDashEffect> {
        @Override
        public ResourceLocation getModelResource(FlamingThunderDashEffect effect) {
            // As ClientTest checks, an effect set to variant 3 resolves to
            // geo/entity/flaming_thunder_dash_3.geo.json, and its animation resolves to the
            // matching file under animations/entity.
            return new ResourceLocation("spireofechoes", "geo/entity/" + effect.getModelId() + ".geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(FlamingThunderDashEffect effect) {
            return new ResourceLocation("spireofechoes", "textures/entity/" + effect.getModelId() + ".png");
        }

        @Override
        public ResourceLocation getAnimationResource(FlamingThunderDashEffect effect) {
            return new ResourceLocation("spireofechoes", "animations/entity/" + effect.getModelId() + ".animation.json");
        }
    }
}
