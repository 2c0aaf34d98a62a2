/*
 * Server-side tests for the spireofechoes command and the dash effect entity. They check that
 * give_key writes Sealed on the target's first stack. They check that animcontrol murasamadash
 * spawns one effect per variant 1 to 7 and plays the dash, and that an unknown action returns 0
 * with a message. They also check that the dash effect clamps its variant, expires after a fixed
 * age and keeps that age when saved and loaded.
 */
package com.u888.spireofechoes;

import static org.junit.jupiter.api.Assertions.*;

import com.hm.efn.gameasset.animations.EFNMurasamaAnimations;
import com.u888.spireofechoes.core.init.EntityInit;
import com.u888.spireofechoes.entity.FlamingThunderDashEffect;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;

class CommandsTest extends GameTestBase {

    @Test
    void giveKeySealed() {
        assertEquals(1, run(steve, "spireofechoes give_key Alex sealed"));
        // The key must land in Alex's first inventory slot with Sealed set to 1.
        assertEquals(1, alex.m_150109_().f_35974_.get(0).m_41783_().m_128451_("Sealed"));
    }

    @Test
    void murasamaDashSpawnsSevenEffectsAndPlaysTheDash() {
        assertEquals(1, run(steve, "spireofechoes animcontrol murasamadash"));
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7), steve.m_9236_().getEntities().stream()
                .filter(e -> e instanceof FlamingThunderDashEffect).map(e -> ((FlamingThunderDashEffect) e).getVariant()).toList());
        assertEquals(List.of(EFNMurasamaAnimations.HF_MURASAMA_DASH_X), EpicFightCapabilities.getServerPlayerPatch(steve).getAnimator().getPlayedAnimations());

        assertEquals(0, run(steve, "spireofechoes animcontrol spin"));
        // The last message Steve received names the rejected action.
        assertTrue(steve.received.get(steve.received.size() - 1).getString().contains("Unknown animcontrol action: spin"));
    }

    @Test
    void dashEffectClampsItsVariantExpiresAndKeepsItsAgeWhenSaved() {
        ServerLevel level = trials();
        FlamingThunderDashEffect effect = EntityInit.FLAMING_THUNDER_DASH_EFFECT.get().m_20615_(level);
        effect.setVariant(0);
        // Values below the range are raised to 1, and values above it are lowered to 7.
        assertEquals(1, effect.getVariant());
        effect.setVariant(9);
        assertEquals(7, effect.getVariant());
        level.m_7967_(effect);
        tick(13);
        // The effect is still present after 13 ticks and gone after the 14th.
        assertTrue(level.getEntities().contains(effect));
        CompoundTag saved = effect.m_20240_(new CompoundTag());
        tick(1);
        assertFalse(level.getEntities().contains(effect));

        FlamingThunderDashEffect loaded = EntityInit.FLAMING_THUNDER_DASH_EFFECT.get().m_20615_(level);
        // The copy saved at tick 13 loads with its age intact, so one more tick removes it.
        loaded.m_20258_(saved);
        assertEquals(7, loaded.getVariant());
        level.m_7967_(loaded);
        tick(1);
        assertFalse(level.getEntities().contains(loaded));
    }
}
