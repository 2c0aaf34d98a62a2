/*
 * Drives the Samsara boss in the trials level and checks its attack choices, its phase switch, its
 * ultimate damage and the floor it is assigned to. samsara() seeds the combat goal's shared random
 * with 5 before spawning, so the attack picks that fightUntil waits for come out the same on every
 * run. fightUntil pins the boss and steve in place each tick and reports whether a given animation
 * appeared in the animator's played list within 600 ticks. hitBy tags the boss, forces an
 * animation on it and hits a 40-health steve for 5, then returns the health steve lost.
 */
package com.u888.spireofechoes;

import static org.junit.jupiter.api.Assertions.*;

import com.hm.efn.gameasset.animations.EFNMurasamaAnimations;
import com.hm.efn.gameasset.animations.EFNSekiroAnimations;
import com.hm.efn.gameasset.animations.EFNTachiAnimations;
import com.u888.spireofechoes.core.init.EntityInit;
import com.u888.spireofechoes.core.init.ItemInit;
import com.u888.spireofechoes.entity.FlamingThunderDashEffect;
import com.u888.spireofechoes.entity.custom.SamsaraBossEntity;
import com.u888.spireofechoes.manager.TowerDifficulty;
import com.u888.spireofechoes.manager.TowerSessionManager;

import java.util.List;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.shelmarow.combat_evolution.ai.CECombatBehaviorGoal;

import org.junit.jupiter.api.Test;

import reascer.wom.gameasset.animations.weapons.AnimsAgony;
import reascer.wom.gameasset.animations.weapons.AnimsEnderblaster;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

class SamsaraTest extends GameTestBase {
    /**
     * The boss's fixed spot in trials, which is the same point TowerTest treats as the hub.
     */
    static final double X = 6354.5, Y = 74, Z = 5551.5;
    /**
     * The animations treated as ultimates, none of which may play while Samsara is above half
     * health.
     */
    static final List<StaticAnimation> ULTIMATES = List.of(EFNSekiroAnimations.SAKURA_DANCE, EFNSekiroAnimations.DRAGON_FLASH, EFNTachiAnimations.NF_TACHI_BLOODLUST);

    private SamsaraBossEntity samsara() {
        CECombatBehaviorGoal.random.setSeed(5);
        SamsaraBossEntity s = EntityInit.SAMSARA.get().m_20615_(trials());
        s.m_6034_(X, Y, Z);
        trials().m_7967_(s);
        s.m_6710_(steve);
        return s;
    }

    private List<StaticAnimation> played(SamsaraBossEntity s) {
        return EpicFightCapabilities.getEntityPatch(s, MobPatch.class).getAnimator().getPlayedAnimations();
    }

    // Holds Samsara facing east and Steve `distance` blocks east of it until `anim` plays.
    private boolean fightUntil(SamsaraBossEntity s, double distance, StaticAnimation anim) {
        // Placing both entities again on every tick keeps the gap at exactly `distance` along x
        // whatever the AI did, and the 600-tick bound ends a run in which `anim` never plays.
        for (int i = 0; i < 600 && !played(s).contains(anim); i++) {
            s.m_7678_(X, Y, Z, -90f, 0f);
            s.m_20334_(0, 0, 0);
            steve.m_6021_(X + distance, Y, Z);
            tick(1);
        }
        return played(s).contains(anim);
    }

    @Test
    void samsaraThrowsAndDashesFromItsTreeButKeepsItsUltimatesAboveHalfHealth() {
        SamsaraBossEntity s = samsara();
        assertTrue(fightUntil(s, 10, AnimsEnderblaster.ENDERBLASTER_TWOHAND_AIRSHOOT));
        // The thrown weapon is taken as the first item entity in trials. An x velocity above 1.9
        // shows it flew toward steve's side.
        ItemEntity item = (ItemEntity) trials().getEntities().stream().filter(ItemEntity.class::isInstance).findFirst().orElseThrow();
        assertEquals(ItemInit.HEKIREKI.get(), item.m_32055_().m_41720_());
        assertTrue(item.m_20184_().f_82479_ > 1.9);
        assertTrue(fightUntil(s, 10, EFNMurasamaAnimations.HF_MURASAMA_DASH_X));
        List<FlamingThunderDashEffect> fx = trials().getEntities().stream().filter(FlamingThunderDashEffect.class::isInstance)
                .map(FlamingThunderDashEffect.class::cast).toList();
        // The seven effects carry variants 1 to 7 in a line along x, spaced 0.2 apart: variant 1
        // sits at X, variant 7 at X + 1.2, and all of them at Z.
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7), fx.stream().map(FlamingThunderDashEffect::getVariant).sorted().toList());
        for (FlamingThunderDashEffect e : fx) {
            assertEquals(X + (e.getVariant() - 1) * 0.2, e.m_20185_(), 1e-9);
            assertEquals(Z, e.m_20189_(), 1e-9);
        }
        assertTrue(played(s).stream().noneMatch(ULTIMATES::contains));
    }

    @Test
    void atHalfHealthSamsaraTurnsToPhase2AndItsLongerUltimatesRun() {
        SamsaraBossEntity s = samsara();
        // With max health H, a health of H/2 + 1 stays in phase 1 and exactly H/2 switches to
        // phase 2, so the boundary includes half.
        float half = s.m_21233_() / 2;
        s.m_21153_(half + 1);
        assertEquals(1, s.getPhase());
        s.m_21153_(half);
        assertEquals(2, s.getPhase());
        assertTrue(fightUntil(s, 10, EFNSekiroAnimations.SAKURA_DANCE));
    }

    private float hitBy(SamsaraBossEntity s, StaticAnimation anim) {
        s.m_20049_("spire_boss");
        EpicFightCapabilities.getEntityPatch(s, MobPatch.class).getAnimator().playAnimation(anim, 0f);
        // Max and current health are both 40, so 40 minus what is left is the damage actually
        // taken from the hit of 5.
        steve.m_21051_(Attributes.f_22276_).m_22100_(40);
        steve.m_21153_(40);
        steve.m_6469_(trials().m_269111_().m_269333_(s), 5);
        return 40 - steve.m_21223_();
    }

    @Test
    void anUltimateHitsForAFlat20AndDarkens() {
        // Under an ultimate the hit of 5 comes out as 20, and the checked effect is left on steve.
        assertEquals(20, hitBy(samsara(), EFNSekiroAnimations.SAKURA_DANCE));
        assertTrue(steve.m_21023_(MobEffects.f_216964_));
    }

    @Test
    void aGuardedHeavyHitWeakensAndLandsAsSent() {
        // Steve guards before the hit. Under AGONY_AUTO_4 the full 5 lands unchanged, and an
        // effect is applied.
        EpicFightCapabilities.getServerPlayerPatch(steve).setGuarding(true);
        assertEquals(5, hitBy(samsara(), AnimsAgony.AGONY_AUTO_4));
        assertTrue(steve.m_21023_(MobEffects.f_19613_));
    }

    @Test
    void samsaraIsFloor13sLockedBoss() {
        // A floor-13 EASY session started directly. After 101 ticks its active boss is Samsara,
        // tagged spire_boss, with SpireLockedMaxHealth in its persistent data.
        TowerSessionManager.startSession(List.of(steve), 13, TowerDifficulty.EASY, 0);
        tick(101);
        LivingEntity boss = TowerSessionManager.getSession(steve).getActiveBoss();
        assertInstanceOf(SamsaraBossEntity.class, boss);
        assertTrue(boss.m_19880_().contains("spire_boss"));
        assertTrue(boss.getPersistentData().m_128441_("SpireLockedMaxHealth"));
    }
}
