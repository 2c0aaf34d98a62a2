// Stand-in for Minecraft's HumanoidModel: a model root that draws itself as one record.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> {
    public final ModelPart root;
    public float ageInTicks;

    public HumanoidModel(ModelPart root) {
        this.root = root;
    }

    public void m_102624_(HumanoidModel<T> other) {
        other.ageInTicks = ageInTicks;
    }

    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        this.ageInTicks = ageInTicks;
    }

    /**
     * Logs one draw per call; a vanilla model emits vertices for every model part.
     */
    public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        consumer.draw(root.layer().toString(), light, overlay, r, g, b, a);
    }
}
