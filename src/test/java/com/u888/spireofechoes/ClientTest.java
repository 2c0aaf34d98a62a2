/*
 * Client-side tests that resolve each entity's renderer from the registered providers. They check
 * the renderer class for each type, the files and first animation a variant-3 dash effect resolves
 * to, and how many draws Samsara's renderer records in each phase.
 */
package com.u888.spireofechoes;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.u888.spireofechoes.client.renderer.SamsaraBossRenderer;
import com.u888.spireofechoes.core.init.EntityInit;
import com.u888.spireofechoes.entity.FlamingThunderDashEffect;
import com.u888.spireofechoes.entity.custom.SamsaraBossEntity;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.Launcher;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

class ClientTest extends GameTestBase {
    @BeforeEach
    void loadClient() throws Exception {
        // JUnit runs the base class's openWorld first, so the client is loaded on top of a server
        // world that is already open.
        Launcher.load(Dist.CLIENT, GAME_DIR);
    }

    private EntityRenderer<?> renderer(EntityType<?> type) {
        // Builds a new renderer from the provider registered for the type, each time it is asked.
        return Launcher.renderers.getRenderers().get(type).m_174009_(new EntityRendererProvider.Context());
    }

    @Test
    void theClientRegistersARendererForEachType() {
        assertInstanceOf(SamsaraBossRenderer.class, renderer(EntityInit.SAMSARA.get()));
        for (EntityType<?> type : List.of(EntityInit.NPC2.get(), EntityInit.NPC3.get(), EntityInit.SPIRE_GUIDE.get(), EntityInit.FLAMING_THUNDER_DASH_EFFECT.get())) {
            // The two NPCs, the guide and the dash effect all render through GeckoLib.
            assertInstanceOf(GeoEntityRenderer.class, renderer(type));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void theDashEffectsModelAndAnimationFollowItsVariant() throws Exception {
        FlamingThunderDashEffect fx = EntityInit.FLAMING_THUNDER_DASH_EFFECT.get().m_20615_(trials());
        // Variant 3 should lead every resource path to the name flaming_thunder_dash_3.
        fx.setVariant(3);
        GeoModel<FlamingThunderDashEffect> model = ((GeoEntityRenderer<FlamingThunderDashEffect>) renderer(fx.m_6095_())).getGeoModel();
        ResourceLocation geo = model.getModelResource(fx), anim = model.getAnimationResource(fx);
        assertEquals(new ResourceLocation("spireofechoes", "geo/entity/flaming_thunder_dash_3.geo.json"), geo);
        assertEquals(new ResourceLocation("spireofechoes", "animations/entity/flaming_thunder_dash_3.animation.json"), anim);
        // The model file has to exist on the classpath, not just be named.
        assertNotNull(getClass().getResource("/assets/spireofechoes/" + geo.m_135815_()));
        try (var in = getClass().getResourceAsStream("/assets/spireofechoes/" + anim.m_135815_())) {
            var controller = fx.getAnimatableInstanceCache().getManager().getAnimationControllers().get("dash_effect_ctrl");
            // One process call is enough for the controller to pick its animation. That
            // animation's name must appear in quotes in the animation file.
            controller.process();
            String played = controller.getCurrentRawAnimation().getAnimationStages().get(0).animationName();
            assertEquals("animation.flaming_thunder_dash_3.animation", played);
            assertTrue(new String(in.readAllBytes()).contains("\"" + played + "\""));
        }
    }

    @Test
    void samsarasOverlayDrawsInPhase2UnlessInvisible() {
        SamsaraBossRenderer renderer = (SamsaraBossRenderer) renderer(EntityInit.SAMSARA.get());
        SamsaraBossEntity s = EntityInit.SAMSARA.get().m_20615_(trials());
        MultiBufferSource.Recorder recorder = new MultiBufferSource.Recorder();
        renderer.m_7392_(s, 0f, 0f, new PoseStack(), recorder, 0);
        // The recorder keeps adding up across render calls. Samsara at full strength records 1
        // draw, at exactly half of m_21233_ it adds 3 (total 4), and when invisible it adds only 1
        // (total 5).
        assertEquals(1, recorder.draws.size());
        s.m_21153_(s.m_21233_() / 2);
        renderer.m_7392_(s, 0f, 0f, new PoseStack(), recorder, 0);
        assertEquals(4, recorder.draws.size());
        s.m_6842_(true);
        renderer.m_7392_(s, 0f, 0f, new PoseStack(), recorder, 0);
        assertEquals(5, recorder.draws.size());
    }
}
