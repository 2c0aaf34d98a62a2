/*
 * Defines the Samsara monster. It has an attribute builder, a two-step phase worked out from
 * m_21223_ and m_21233_, and a way to sort what it is doing into NORMAL, HEAVY or ULTIMATE by the
 * animation its Epic Fight patch is playing right now. applyAttackEffect turns that sort into one
 * mob effect on a player. The two animation sets decide the sorting, so adding a move to either
 * set changes both the sort and the effect it causes.
 */
package com.u888.spireofechoes.entity.custom;

import com.hm.efn.gameasset.animations.EFNSekiroAnimations;
import com.hm.efn.gameasset.animations.EFNTachiAnimations;

import java.util.Set;

import net.corruptdog.cdm.gameasset.CorruptAnimations;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import reascer.wom.gameasset.animations.entitys.AnimsLycanth;
import reascer.wom.gameasset.animations.weapons.AnimsAgony;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

/**
 * The last floor's boss. It fights from SamsaraAI's tree through its Epic Fight patch, and turns to
 * phase 2 at half health.
 */
public class SamsaraBossEntity extends Monster {
    /**
     * Attack classes from weakest to strongest, used only as the key for applyAttackEffect.
     */
    public enum AttackType { NORMAL, HEAVY, ULTIMATE }

    // The three moves of the Ultimates root, and the GuardBreaks moves with the AntiSpam counter.
    private static final Set<StaticAnimation> ULTIMATES = Set.of(EFNSekiroAnimations.SAKURA_DANCE, EFNTachiAnimations.NF_TACHI_BLOODLUST, EFNSekiroAnimations.DRAGON_FLASH);
    private static final Set<StaticAnimation> HEAVIES = Set.of(AnimsAgony.AGONY_AUTO_4, CorruptAnimations.DUAL_SLASH_SKILL, EFNSekiroAnimations.SHADOW_RUSH, AnimsLycanth.UNHOLY_LYCANTH_GUARD_BREAKER);

    public SamsaraBossEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 1000.0D)
                .m_22268_(Attributes.f_22281_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22277_, 48.0D);
    }

    public int getPhase() {
        // The comparison is strict. With m_21233_ at 1000, a value of 501 gives phase 1 and 500
        // gives phase 2, which is the half value ClientTest sets to get the phase-2 overlay.
        return this.m_21223_() > this.m_21233_() / 2 ? 1 : 2;
    }

    public AttackType getSamsaraAttackType() {
        MobPatch<?> patch = EpicFightCapabilities.getEntityPatch(this, MobPatch.class);
        StaticAnimation current = patch == null ? null : patch.getAnimator().getPlayer().getAnimation();
        // The animation currently playing is compared against the two sets by equality. ULTIMATE
        // is tested first, and any other animation counts as NORMAL.
        if (ULTIMATES.contains(current)) return AttackType.ULTIMATE;
        if (HEAVIES.contains(current)) return AttackType.HEAVY;
        return AttackType.NORMAL;
    }

    public void applyAttackEffect(Player player, AttackType type) {
        // MobEffectInstance takes a duration in ticks and an amplifier. ULTIMATE and HEAVY last
        // 100 ticks (5 seconds at 20 ticks per second), HEAVY at amplifier 1. Any other type gives
        // the 60-tick effect.
        switch (type) {
            case ULTIMATE -> player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0));
            case HEAVY -> player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 1));
            default -> player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 60, 0));
        }
    }
}
