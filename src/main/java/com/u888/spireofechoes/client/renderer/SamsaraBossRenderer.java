/*
 * Renders the Samsara boss as a humanoid with its own texture, plus one overlay layer used from
 * phase 2 onward. The overlay poses a second humanoid model to match the parent, then draws it
 * twice over the creeper armour texture: once plainly and once tinted, with an alpha that pulses.
 */
package com.u888.spireofechoes.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.u888.spireofechoes.entity.custom.SamsaraBossEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class SamsaraBossRenderer extends HumanoidMobRenderer<SamsaraBossEntity, HumanoidModel<SamsaraBossEntity>> {

    private static final ResourceLocation samsaraTexture = new ResourceLocation("spireofechoes", "textures/entity/samsara.png");
    private static final ResourceLocation creeperArmorTexture = new ResourceLocation("textures/entity/creeper/creeper_armor.png");

    public SamsaraBossRenderer(EntityRendererProvider.Context pContext) {
        // 0.5F is the shadow radius. The phase 2 layer is added after super so that it joins this
        // renderer's layers.
        super(pContext, new HumanoidModel<>(pContext.m_174023_(ModelLayers.f_171162_)), 0.5F);
        this.m_115326_(new SamsaraPhase2Layer(this, pContext.m_174027_()));
    }

    @Override
    public ResourceLocation m_5478_(SamsaraBossEntity pEntity) {
        return samsaraTexture;
    }

    private static class SamsaraPhase2Layer extends RenderLayer<SamsaraBossEntity, HumanoidModel<SamsaraBossEntity>> {
        private final HumanoidModel<SamsaraBossEntity> model;

        public SamsaraPhase2Layer(RenderLayerParent<SamsaraBossEntity, HumanoidModel<SamsaraBossEntity>> pRenderer, EntityModelSet pModelSet) {
            super(pRenderer);
            this.model = new HumanoidModel<>(pModelSet.m_171103_(ModelLayers.f_171165_));
        }

        @Override
        public void m_6494_(PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, SamsaraBossEntity pLivingEntity, float pLimbSwing, float pLimbSwingAmount, float pPartialTicks, float pAgeInTicks, float pNetHeadYaw, float pHeadPitch) {
            // The whole overlay is skipped below phase 2 and while the boss is invisible.
            if (pLivingEntity.getPhase() >= 2 && !pLivingEntity.m_20145_()) {

                VertexConsumer vertexconsumer = pBuffer.m_6299_(RenderType.m_110431_(creeperArmorTexture));
                // The parent's properties are copied before animating, so the overlay follows the
                // body underneath.
                this.m_117386_().m_102624_(this.model);
                this.model.m_6973_(pLivingEntity, pLimbSwing, pLimbSwingAmount, pAgeInTicks, pNetHeadYaw, pHeadPitch);

                float timer = pLivingEntity.f_19797_ + pPartialTicks;
                // This is a clamped sine with a cycle of 2/0.15, about 13.3 ticks. Alpha peaks at
                // 1 near 3.3 ticks and stays 0 for the negative half of the cycle.
                float glowPulse = Math.max(0.0F, (float) Math.sin(timer * (float) Math.PI * 0.15F));

                // A second wave is mapped into 0..1 with a period of 8 ticks. At timer 2,
                // sin(0.5π)*0.5+0.5 gives 1.0; at timer 6 it gives 0.0.
                int glowColor = LivingEntityRenderer.m_115338_(pLivingEntity, Math.max(0.0F, (float) Math.sin(timer * 0.25F * (float) Math.PI) * 0.5F + 0.5F));

                VertexConsumer radianceConsumer = pBuffer.m_6299_(RenderType.m_110488_(creeperArmorTexture));

                this.model.m_7695_(pPoseStack, vertexconsumer, pPackedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);

                // The second pass takes that value in the light slot, scales green and blue by 2
                // and uses glowPulse as alpha, so it fades in and out over the first pass.
                this.model.m_7695_(pPoseStack, radianceConsumer, glowColor, OverlayTexture.f_118083_, 1.0F, 2.0F, 2.0F, glowPulse);
            }
        }
    }
}
