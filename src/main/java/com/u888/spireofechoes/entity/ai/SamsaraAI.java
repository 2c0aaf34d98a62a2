/*
 * Builds an Epic Fight mob's combat plan through the Combat Evolution builder: one static factory
 * chains six named behavior roots, each with its own priority, weight, cooldown pair and list of
 * first behaviors bound to animations. Three behaviors also run lambdas through addExBehavior, and
 * each lambda gets the MobPatch and acts on its original entity. One moves the mob next to or onto
 * its target and pushes it forward, one spawns a line of seven FlamingThunderDashEffect entities,
 * and one throws a HEKIREKI item at the target. The class holds no state, so each call makes a new
 * builder and returns it unbuilt.
 */
package com.u888.spireofechoes.entity.ai;

import com.asanginxst.epicfightx.gameassets.animations.ExtraAnimations;
import com.hm.efn.gameasset.animations.EFNDualSwordAnimations;
import com.hm.efn.gameasset.animations.EFNExsiliumgladiusAnimations;
import com.hm.efn.gameasset.animations.EFNMurasamaAnimations;
import com.hm.efn.gameasset.animations.EFNSekiroAnimations;
import com.hm.efn.gameasset.animations.EFNShortSwordAnimations;
import com.hm.efn.gameasset.animations.EFNTachiAnimations;
import com.u888.spireofechoes.core.init.EntityInit;
import com.u888.spireofechoes.core.init.ItemInit;
import com.u888.spireofechoes.entity.FlamingThunderDashEffect;

import net.corruptdog.cdm.gameasset.CorruptAnimations;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.shelmarow.combat_evolution.ai.CECombatBehaviors;
import net.shelmarow.combat_evolution.ai.condition.HealthCheck;
import net.shelmarow.combat_evolution.ai.params.AnimationParams;

import reascer.wom.gameasset.animations.entitys.AnimsLycanth;
import reascer.wom.gameasset.animations.weapons.AnimsAgony;
import reascer.wom.gameasset.animations.weapons.AnimsEnderblaster;
import reascer.wom.gameasset.animations.weapons.AnimsMoonless;

import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.damagesource.StunType;

/**
 * Only a static factory lives here, with no fields, so nothing is shared between the builders it
 * returns.
 */
public class SamsaraAI {

    /**
     * Roots are added in the order GapClosers, TishnawGapCloser, AntiSpam, Ultimates, GuardBreaks
     * and Combos. Their priorities are 1.0, 1.5, 2.0, 3.0, 1.0 and 1.0, and their weights are 10,
     * 25, 15, 20, 5 and 10. Ultimates has the highest priority and TishnawGapCloser the largest
     * weight. In every root, cooldown is below maxCooldown: for example 40 of 60 for Combos and
     * 200 of 400 for Ultimates. Gap-closing entries start their withinDistance range at 5.4, 6.7
     * or 8.1, while the melee entries start at 0.0.
     */
    public static CECombatBehaviors.Builder<MobPatch<?>> createSamsaraBehavior() {
        // Ultimates repeats SAKURA_DANCE, NF_TACHI_BLOODLUST and DRAGON_FLASH twice around a 0.5
        // HealthCheck ratio. The GREATER_RATIO copies use chances 0.07, 0.07 and 0.06, range 9.4
        // and damage 2.5. The LESS_RATIO copies use chances 0.35, 0.35 and 0.3, range 10.8 and
        // damage 3.0. In Combos, nested addNextBehavior calls build chains of up to four steps.
        // For example, NF_SHORTSWORD_AUTO1 leads to NF_DUAL_AUTO2, DUAL_TACHI_AUTO3 and then
        // UCHIGATANA_AUTO4, and the follow-ups widen the range from 5.4 to 6.0.
        return CECombatBehaviors.builder()
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()
                        .priority(1.0).weight(10.0)
                        .maxCooldown(300).cooldown(200).rootName("GapClosers")
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder().withinDistance(5.4, 40.0).randomChance(0.45F)
                                .animationBehavior(EFNExsiliumgladiusAnimations.EXSILIUMGLADIUS_DD,
                                        new AnimationParams().transitionTime(0.1F).stunType(StunType.LONG))
                                .addExBehavior(patch -> {
                                    // The target is read fresh each time the lambda runs and may
                                    // be null. In that case the move, the m_146922_ copy and the
                                    // push are all skipped, and only the animation plays.
                                    LivingEntity target = patch.getTarget();
                                    if (target != null) {
                                        // Teleport onto the target if the height gap is large, otherwise just behind it
                                        if (Math.abs(patch.getOriginal().m_20186_() - target.m_20186_()) > 2.0) {
                                            // When the two m_20186_ values differ by more than
                                            // 2.0, the mob is placed on the target's own m_20185_,
                                            // m_20186_ and m_20189_. For example, 70.0 against
                                            // 73.5 gives a gap of 3.5, so the mob lands on the
                                            // target. 70.0 against 71.0 gives 1.0, so the else
                                            // branch runs instead.
                                            patch.getOriginal().m_6021_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                                        } else {
                                            // Only the first and third parts of this m_20154_
                                            // vector are used. The middle part is ignored, and the
                                            // mob takes the target's m_20186_ unchanged.
                                            Vec3 look = target.m_20154_();
                                            // The mob is placed one unit against the look vector,
                                            // measured from the target. With the target at (10,
                                            // 64, 20) and a look of (0.6, y, 0.8), the mob ends up
                                            // at (9.4, 64, 19.2) whatever y is.
                                            patch.getOriginal().m_6021_(target.m_20185_() - look.f_82479_ * 1.0, target.m_20186_(), target.m_20189_() - look.f_82481_ * 1.0);
                                        }

                                        // The mob takes the target's own m_146908_ value rather
                                        // than an angle worked out from the two positions.
                                        patch.getOriginal().m_146922_(target.m_146908_());
                                        // The vector is computed after the move, so it points from
                                        // the mob's new spot toward the target. When the first
                                        // branch put the mob exactly on the target, the difference
                                        // is zero, and the result then rests on how m_82541_
                                        // treats a zero-length vector.
                                        Vec3 toTarget = target.m_20182_().m_82546_(patch.getOriginal().m_20182_()).m_82541_();
                                        // The sideways parts are scaled by 2.5 and the middle part
                                        // is fixed at 0.3, so toTarget's own middle part is
                                        // dropped. A toTarget of (0.6, 0.1, 0.8) gives (1.5, 0.3,
                                        // 2.0).
                                        patch.getOriginal().m_20334_(toTarget.f_82479_ * 2.5, 0.3, toTarget.f_82481_ * 2.5);
                                    }
                                })
                        )
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder().withinDistance(8.1, 24.0).randomChance(0.3F)
                                .animationBehavior(EFNMurasamaAnimations.HF_MURASAMA_DASH_X, 0.2F)
                                .addExBehavior(patch -> {
                                    // This lambda never reads the target, so the trail still
                                    // spawns when the mob has none. It needs only the mob's level,
                                    // position, look vector and m_146908_.
                                    Entity original = patch.getOriginal();
                                    // The pattern match limits spawning to a ServerLevel and binds
                                    // it as level for both m_20615_ and m_7967_. On any other
                                    // level type the lambda does nothing.
                                    if (original.m_9236_() instanceof ServerLevel level) {
                                        Vec3 pos = original.m_20182_();
                                        // pos and look are read once before the loop, so all seven
                                        // effects line up on the same starting point and
                                        // direction.
                                        Vec3 look = original.m_20154_();
                                        // Spawn a trail of dash effects along the facing direction
                                        for (int variant = 1; variant <= 7; ++variant) {
                                            // Each pass asks the registered type for a new entity,
                                            // so the loop makes up to seven separate effects.
                                            FlamingThunderDashEffect effect = EntityInit.FLAMING_THUNDER_DASH_EFFECT
                                                    .get().m_20615_(level);
                                            // A null result skips only that one variant. The loop
                                            // goes on, so the trail can end up with gaps instead
                                            // of stopping early.
                                            if (effect != null) {
                                                // The loop counter 1 to 7 is passed to setVariant
                                                // and also used for the offset, so each variant
                                                // number always matches the same place in the trail.
                                                effect.setVariant(variant);
                                                // The offset grows by 0.2 per effect: variant 1 gives 0.0,
                                                // variant 4 gives 0.6 and variant 7 gives 1.2. The
                                                // trail runs from the mob's own spot to 1.2 along
                                                // the m_20154_ vector, all at the mob's current
                                                // height.
                                                double offset = (variant - 1) * 0.2;
                                                // look.f_82480_ is never used, so a tilted look
                                                // vector still gives a level trail. Each effect gets
                                                // the mob's m_146908_ and 0.0F as its two angle
                                                // arguments.
                                                effect.m_7678_(pos.f_82479_ + look.f_82479_ * offset, pos.f_82480_,
                                                        pos.f_82481_ + look.f_82481_ * offset,
                                                        original.m_146908_(), 0.0F);
                                                // Each effect is added inside the loop as soon as it
                                                // is set up. Earlier variants are already in the
                                                // level before the next one is created.
                                                level.m_7967_(effect);
                                            }
                                        }
                                    }
                                })
                        )
                )
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()
                        .priority(1.5).weight(25.0)
                        .maxCooldown(120).cooldown(60).rootName("TishnawGapCloser")
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder().withinDistance(8.1, 18.9).randomChance(0.55F)
                                .animationBehavior(AnimsEnderblaster.ENDERBLASTER_TWOHAND_TISHNAW, 0.2F))
                )
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()
                        .priority(2.0).weight(15.0)
                        .maxCooldown(200).cooldown(150).rootName("AntiSpam")
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder().withinDistance(0.0, 5.4)
                                .animationBehavior(AnimsMoonless.MOONLESS_GUARD, 0.2F)
                                .guard(40).maxGuardHit(3)
                                .counterType(CECombatBehaviors.CounterType.RANDOM)
                                .counterAnimation(AnimsLycanth.UNHOLY_LYCANTH_GUARD_BREAKER, 0.2F))
                )
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()
                        .priority(3.0).weight(20.0)
                        .maxCooldown(400).cooldown(200).rootName("Ultimates")
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .health(0.5F, HealthCheck.Comparator.GREATER_RATIO)
                                .withinDistance(0.0, 9.4).randomChance(0.07F)
                                .animationBehavior(EFNSekiroAnimations.SAKURA_DANCE,
                                        new AnimationParams().transitionTime(0.3F).damageMultiplier(2.5F).stunType(StunType.LONG))
                        )
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .health(0.5F, HealthCheck.Comparator.GREATER_RATIO)
                                .withinDistance(0.0, 9.4).randomChance(0.07F)
                                .animationBehavior(EFNTachiAnimations.NF_TACHI_BLOODLUST,
                                        new AnimationParams().transitionTime(0.3F).damageMultiplier(2.5F).stunType(StunType.LONG))
                        )
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .health(0.5F, HealthCheck.Comparator.GREATER_RATIO)
                                .withinDistance(0.0, 9.4).randomChance(0.06F)
                                .animationBehavior(EFNSekiroAnimations.DRAGON_FLASH,
                                        new AnimationParams().transitionTime(0.3F).damageMultiplier(2.5F).stunType(StunType.LONG))
                        )
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .health(0.5F, HealthCheck.Comparator.LESS_RATIO)
                                .withinDistance(0.0, 10.8).randomChance(0.35F)
                                .animationBehavior(EFNSekiroAnimations.SAKURA_DANCE,
                                        new AnimationParams().transitionTime(0.3F).damageMultiplier(3.0F).stunType(StunType.LONG))
                        )
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .health(0.5F, HealthCheck.Comparator.LESS_RATIO)
                                .withinDistance(0.0, 10.8).randomChance(0.35F)
                                .animationBehavior(EFNTachiAnimations.NF_TACHI_BLOODLUST,
                                        new AnimationParams().transitionTime(0.3F).damageMultiplier(3.0F).stunType(StunType.LONG))
                        )
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder()
                                .health(0.5F, HealthCheck.Comparator.LESS_RATIO)
                                .withinDistance(0.0, 10.8).randomChance(0.3F)
                                .animationBehavior(EFNSekiroAnimations.DRAGON_FLASH,
                                        new AnimationParams().transitionTime(0.3F).damageMultiplier(3.0F).stunType(StunType.LONG))
                        )
                )
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()
                        .priority(1.0).weight(5.0)
                        .maxCooldown(150).cooldown(100).rootName("GuardBreaks")
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder().withinDistance(0.0, 6.7)
                                .animationBehavior(AnimsAgony.AGONY_AUTO_4, 0.3F)
                        )
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder().withinDistance(0.0, 6.7)
                                .animationBehavior(CorruptAnimations.DUAL_SLASH_SKILL, 0.3F)
                        )
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder().withinDistance(0.0, 8.1)
                                .animationBehavior(EFNSekiroAnimations.SHADOW_RUSH, 0.2F)
                        )
                )
                .newBehaviorRoot(CECombatBehaviors.BehaviorRoot.builder()
                        .priority(1.0).weight(10.0)
                        .maxCooldown(60).cooldown(40).rootName("Combos")
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder().withinDistance(0.0, 5.4).randomChance(0.25F)
                                .animationBehavior(EFNShortSwordAnimations.NF_SHORTSWORD_AUTO1, 0.1F)
                                .addNextBehavior(CECombatBehaviors.Behavior.builder().withinDistance(0.0, 6.0)
                                        .animationBehavior(EFNDualSwordAnimations.NF_DUAL_AUTO2, 0.1F)
                                        .addNextBehavior(CECombatBehaviors.Behavior.builder().withinDistance(0.0, 6.0)
                                                .animationBehavior(CorruptAnimations.DUAL_TACHI_AUTO3,
                                                        new AnimationParams().transitionTime(0.4F).stunType(StunType.LONG))
                                                .addNextBehavior(CECombatBehaviors.Behavior.builder().withinDistance(0.0, 6.0)
                                                        .animationBehavior(ExtraAnimations.UCHIGATANA_AUTO4, 0.2F)
                                                )
                                        )
                                )
                        )
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder().withinDistance(0.0, 5.4).randomChance(0.25F)
                                .animationBehavior(CorruptAnimations.DAGGER_DUAL_AUTO1, 0.1F)
                                .addNextBehavior(CECombatBehaviors.Behavior.builder().withinDistance(0.0, 5.4)
                                        .animationBehavior(CorruptAnimations.DAGGER_DUAL_AUTO2, 0.1F)
                                        .addNextBehavior(CECombatBehaviors.Behavior.builder().withinDistance(0.0, 5.4)
                                                .animationBehavior(CorruptAnimations.DAGGER_DUAL_AUTO3, 0.1F)
                                                .addNextBehavior(CECombatBehaviors.Behavior.builder().withinDistance(0.0, 5.4)
                                                        .animationBehavior(CorruptAnimations.DAGGER_DUAL_AUTO4, 0.1F)
                                                )
                                        )
                                )
                        )
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder().withinDistance(0.0, 6.7).randomChance(0.25F)
                                .animationBehavior(CorruptAnimations.DUAL_TACHI_AUTO1, 0.1F)
                                .addNextBehavior(CECombatBehaviors.Behavior.builder().withinDistance(0.0, 6.0)
                                        .animationBehavior(CorruptAnimations.DUAL_TACHI_AUTO2, 0.1F)
                                        .addNextBehavior(CECombatBehaviors.Behavior.builder().withinDistance(0.0, 6.0)
                                                .animationBehavior(CorruptAnimations.DUAL_TACHI_AUTO3, 0.1F)
                                                .addNextBehavior(CECombatBehaviors.Behavior.builder().withinDistance(0.0, 6.0)
                                                        .animationBehavior(CorruptAnimations.DUAL_TACHI_AUTO4, 0.1F)
                                                )
                                        )
                                )
                        )
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder().withinDistance(0.0, 6.7).randomChance(0.25F)
                                .animationBehavior(CorruptAnimations.YAMATO_AUTO1, 0.1F)
                                .addNextBehavior(CECombatBehaviors.Behavior.builder().withinDistance(0.0, 6.7)
                                        .animationBehavior(CorruptAnimations.YAMATO_AUTO3, 0.1F)
                                )
                        )
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder().withinDistance(0.0, 5.4).randomChance(0.1F)
                                .animationBehavior(CorruptAnimations.DUAL_DAGGER_EXECUTE, 0.2F)
                        )
                        .addFirstBehavior(CECombatBehaviors.Behavior.builder().withinDistance(6.7, 20.2).randomChance(0.2F)
                                .animationBehavior(AnimsEnderblaster.ENDERBLASTER_TWOHAND_AIRSHOOT, 0.2F)
                                .addExBehavior(patch -> {
                                    // As in the first lambda, the target can be null when this
                                    // runs, so it is checked below before any use.
                                    LivingEntity target = patch.getTarget();
                                    // Both values are needed: the target for aiming and the mob
                                    // for the start point and the m_20148_ value passed on to the
                                    // item.
                                    Entity original = patch.getOriginal();
                                    // Both conditions must hold. A missing target or a non-server
                                    // level means no item is made or spawned, though the AIRSHOOT
                                    // animation is still chosen.
                                    if (target != null && original.m_9236_() instanceof ServerLevel level) {
                                        // Throw an item toward the target's eyes
                                        ItemStack stack = new ItemStack(ItemInit.HEKIREKI.get());
                                        // A new one-item HEKIREKI stack is made on every run, and
                                        // the entity starts 1.5 above the mob's m_20186_ at its
                                        // m_20185_ and m_20189_.
                                        ItemEntity thrown = new ItemEntity(level, original.m_20185_(),
                                                original.m_20186_() + 1.5, original.m_20189_(), stack);
                                        // The aim is taken from the same point 1.5 above the mob
                                        // where the item starts, not from the mob's own base. For
                                        // example, a start of (0, 65.5, 0) and a target point of
                                        // (3, 65.5, 4) give a unit vector of (0.6, 0, 0.8).
                                        Vec3 aim = target.m_146892_().m_82492_(original.m_20185_(),
                                                original.m_20186_() + 1.5, original.m_20189_()).m_82541_();
                                        // All three parts are scaled by 2.0, so unlike the lunge
                                        // this throw keeps its vertical aim. (0.6, 0, 0.8) becomes
                                        // (1.2, 0, 1.6).
                                        thrown.m_20334_(aim.f_82479_ * 2.0, aim.f_82480_ * 2.0, aim.f_82481_ * 2.0);
                                        // The value 40 and the mob's m_20148_ below are both set
                                        // on the entity before m_7967_, so they are already in
                                        // place when it enters the level.
                                        thrown.m_32010_(40);
                                        thrown.m_32052_(original.m_20148_());
                                        // The item is added only after its position, motion and
                                        // both settings are fixed. One item is spawned each time
                                        // this behavior runs.
                                        level.m_7967_(thrown);
                                    }
                                })
                        )
                );
    }
}
