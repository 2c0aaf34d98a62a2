// Stand-in for Minecraft's Mob: goals, a target and interaction.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22266_(Attributes.f_22277_).m_22266_(Attributes.f_22281_);
    }

    protected void m_8099_() { }

    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public boolean m_6785_(double distance) { return true; }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    /**
     * Interaction goes straight to m_6071_; Minecraft's Mob first handles leads, name tags and
     * spawn eggs.
     */
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return m_6071_(player, hand); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!level.f_46443_ && m_6084_()) {
            f_21346_.m_25373_();
            f_21345_.m_25373_();
        }
    }
}
