/*
 * Exercises tower runs through commands, NPC interactions and game events, and checks the
 * sessions, slots, difficulties and spectators that TowerSessionManager keeps. startFloor sets the
 * runner's difficulty, runs an entry command that must return 1, waits 101 ticks and returns the
 * session's active boss. atHub checks that a player is in trials and within 1 of the hub point.
 * The tests end runs in several ways, such as a skip after floor 13, time running out, moving too
 * far, using a totem, changing level, logging out and dying. For each they check where the player
 * ends up and whether the session remains.
 */
package com.u888.spireofechoes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.u888.spireofechoes.core.init.EntityInit;
import com.u888.spireofechoes.core.init.ItemInit;
import com.u888.spireofechoes.entity.Npc3Entity;
import com.u888.spireofechoes.manager.TowerDifficulty;
import com.u888.spireofechoes.manager.TowerSession;
import com.u888.spireofechoes.manager.TowerSessionManager;

import com.p1nero.dialog_lib.api.entity.custom.IEntityNpc;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;

import org.junit.jupiter.api.Test;

class TowerTest extends GameTestBase {

    private void giveKey(ServerPlayer player, String type) {
        // Steve issues the command, so give_key runs with steve's rights whoever the target is.
        run(steve, "spireofechoes give_key " + player.m_6302_() + " " + type);
    }

    private LivingEntity startFloor(ServerPlayer runner, TowerDifficulty diff, String command) {
        TowerSessionManager.setPlayerDifficulty(runner, diff);
        assertEquals(1, run(runner, command));
        tick(101);
        return TowerSessionManager.getSession(runner).getActiveBoss();
    }

    private boolean atHub(ServerPlayer player) {
        return player.m_9236_() == trials() && player.m_20275_(6354.5, 74, 5551.5) < 1;
    }

    @Test
    void spireEnterNeedsAnUnsealedKeyOrOperatorAndAFreeSlot() {
        // With a sealed key, entry returns 0 and sends need_unsealed_key, and giving a floor
        // number does not get alex past this.
        giveKey(alex, "sealed");
        assertEquals(0, run(alex, "spireofechoes spire_enter"));
        assertTrue(told(alex, "spireofechoes.message.need_unsealed_key"));
        assertEquals(0, run(alex, "spireofechoes spire_enter 5"));

        giveKey(alex, "unsealed");
        // An unsealed key starts the run at floor 1. A second entry while that session exists
        // fails with active_session.
        assertEquals(1, run(alex, "spireofechoes spire_enter"));
        assertEquals(1, TowerSessionManager.getSession(alex).getCurrentFloor());
        assertEquals(0, run(alex, "spireofechoes spire_enter"));
        assertTrue(told(alex, "spireofechoes.message.active_session"));

        // Steve picks floor 5 without a key, which the test name ties to operator rights, and gets
        // a slot different from alex's.
        assertEquals(1, run(steve, "spireofechoes spire_enter 5"));
        assertEquals(5, TowerSessionManager.getSession(steve).getCurrentFloor());
        assertNotEquals(TowerSessionManager.getSession(alex).getSlotId(), TowerSessionManager.getSession(steve).getSlotId());

        ServerPlayer carl = server.m_6846_().login("Carl");
        ServerPlayer dave = server.m_6846_().login("Dave");
        // After carl's attempt, dave gets no session and the no_free_slot message.
        TowerSessionManager.tryEnterSpire(carl, TowerDifficulty.EASY);
        TowerSessionManager.tryEnterSpire(dave, TowerDifficulty.EASY);
        assertNull(TowerSessionManager.getSession(dave));
        assertTrue(told(dave, "spireofechoes.message.no_free_slot"));
    }

    @Test
    void silasEntersTheTowerAndLetsOthersWatchARunner() {
        Npc3Entity silas = EntityInit.NPC3.get().m_20615_(trials());
        trials().m_7967_(silas);
        // Interaction option 12 sets steve's difficulty to HARD and starts a session at HARD.
        silas.handleNpcInteraction(steve, 12);
        assertEquals(TowerDifficulty.HARD, TowerSessionManager.getPlayerDifficulty(steve));
        assertEquals(TowerDifficulty.HARD, TowerSessionManager.getSession(steve).getDifficulty());

        // Right-clicking silas stores the runner's UUID under SpectateTarget_100 in alex's data.
        // Option 100 then records alex as a spectator of steve and switches alex to spectator
        // mode.
        silas.m_6096_(alex, InteractionHand.MAIN_HAND);
        assertEquals(steve.m_20148_(), alex.getPersistentData().m_128342_("SpectateTarget_100"));
        silas.handleNpcInteraction(alex, 100);
        assertEquals(steve.m_20148_(), TowerSessionManager.spectators.get(alex.m_20148_()));
        assertEquals(GameType.SPECTATOR, alex.f_8941_.m_9290_());

        // An upward motion of 0.42 ends spectating on the next tick: alex leaves the spectator
        // map, is set back to survival and is moved to the hub.
        alex.m_20334_(0, 0.42, 0);
        tick(1);
        assertFalse(TowerSessionManager.spectators.containsKey(alex.m_20148_()));
        assertEquals(GameType.SURVIVAL, alex.f_8941_.m_9290_());
        assertTrue(atHub(alex));
    }

    @Test
    void aRunFightsEachFloorsBossAndEndsAtTheHubAfterFloor13() {
        LivingEntity boss = startFloor(steve, TowerDifficulty.NORMAL, "spireofechoes spire_enter");
        assertNotNull(boss);
        // On NORMAL floor 1 the boss appears within 10 blocks with 600 max health. Lowering the
        // attribute to 100 is undone after one tick, and the boss targets steve.
        assertTrue(boss.m_20270_(steve) < 10);
        assertEquals(600, boss.m_21233_());
        boss.m_21051_(Attributes.f_22276_).m_22100_(100);
        tick(1);
        assertEquals(600, boss.m_21233_());
        assertSame(steve, ((Mob) boss).m_5448_());

        // Killing the boss as steve pays 10 gold coins into the first slot and grants
        // normal/floor1. Comparing the toString values checks both item and count.
        boss.m_6667_(steve.m_9236_().m_269111_().m_269075_(steve));
        assertEquals(new ItemStack(ItemInit.GOLD_COIN.get(), 10).toString(), steve.m_150109_().f_35974_.get(0).toString());
        var advancement = server.m_129889_().m_136041_(new ResourceLocation("spireofechoes", "normal/floor1"));
        assertTrue(steve.m_8960_().m_135996_(advancement).m_8193_());

        TowerSession session = TowerSessionManager.getSession(steve);
        // 180 ticks after the kill the session counts as cleared. One tick later it is starting a
        // floor between 2 and 12, with floor 1 recorded as beaten.
        tick(180);
        assertTrue(session.isCleared());
        tick(1);
        assertTrue(session.isStarting());
        assertTrue(session.getCurrentFloor() >= 2 && session.getCurrentFloor() <= 12);
        assertEquals(java.util.List.of(1), session.getBeatenFloorHistory());

        // Skipping from floor 13 finishes the run: the session is removed, run_complete is sent,
        // and steve is at the hub.
        session.setCurrentFloor(13);
        assertEquals(1, run(steve, "spireofechoes skip"));
        assertNull(TowerSessionManager.getSession(steve));
        assertTrue(told(steve, "spireofechoes.message.run_complete"));
        assertTrue(atHub(steve));
    }

    @Test
    void easyFloorsFollowInTurnAndFloor9IsDark() {
        startFloor(steve, TowerDifficulty.EASY, "spireofechoes spire_enter");
        // On EASY a skip goes from floor 1 to floor 2 and stores 2 as SpireEasyLastFloor in
        // steve's persistent data.
        assertEquals(1, run(steve, "spireofechoes skip"));
        assertEquals(2, TowerSessionManager.getSession(steve).getCurrentFloor());
        assertEquals(2, steve.getPersistentData().m_128451_("SpireEasyLastFloor"));

        // After addOp with 2, alex may pick floor 9, and one tick into it the checked effect is on
        // alex.
        server.addOp(alex.m_20148_(), 2);
        startFloor(alex, TowerDifficulty.NORMAL, "spireofechoes spire_enter 9");
        tick(1);
        assertTrue(alex.m_21023_(MobEffects.f_216964_));
    }

    @Test
    void killbossAndSkipNeedARun() {
        // Without a session both commands return 0, and no_session is sent.
        assertEquals(0, run(steve, "spireofechoes killboss"));
        assertEquals(0, run(steve, "spireofechoes skip"));
        assertTrue(told(steve, "spireofechoes.message.no_session"));

        LivingEntity boss = startFloor(steve, TowerDifficulty.EASY, "spireofechoes spire_enter");
        // killboss kills the boss and clears it from the session. A second killboss then returns 0
        // and sends no_boss.
        assertEquals(1, run(steve, "spireofechoes killboss"));
        assertFalse(boss.m_6084_());
        assertNull(TowerSessionManager.getSession(steve).getActiveBoss());
        assertEquals(0, run(steve, "spireofechoes killboss"));
        assertTrue(told(steve, "spireofechoes.message.no_boss"));
    }

    @Test
    void timeUpTooFarTotemLogOutAndLeavingEndTheRun() {
        giveKey(alex, "unsealed");
        startFloor(alex, TowerDifficulty.HELL, "spireofechoes spire_enter");
        TowerSession session = TowerSessionManager.getSession(alex);
        // Calling resetSession(1, 1) before the 100-tick wait makes the following tick end the run
        // with time_up. Alex is at the hub, the boss is dead and slot 0 is free again.
        session.resetSession(1, 1);
        tick(100);
        LivingEntity boss = session.getActiveBoss();
        tick(1);
        assertTrue(told(alex, "spireofechoes.message.time_up"));
        assertNull(TowerSessionManager.getSession(alex));
        assertTrue(atHub(alex));
        assertFalse(boss.m_6084_());
        assertEquals(0, TowerSessionManager.findAvailableSlot(alex));

        startFloor(alex, TowerDifficulty.EASY, "spireofechoes spire_enter");
        // Moving 70 blocks along x ends the run on the next tick with too_far.
        alex.m_6021_(alex.m_20185_() + 70, alex.m_20186_(), alex.m_20189_());
        tick(1);
        assertTrue(told(alex, "spireofechoes.message.too_far"));
        assertNull(TowerSessionManager.getSession(alex));

        startFloor(alex, TowerDifficulty.EASY, "spireofechoes spire_enter");
        // Posting a totem use ends the run at once with totem_broken_tower, without any tick.
        MinecraftForge.EVENT_BUS.post(new LivingUseTotemEvent(alex, alex.m_9236_().m_269111_().m_269341_()));
        assertTrue(told(alex, "spireofechoes.message.totem_broken_tower"));
        assertNull(TowerSessionManager.getSession(alex));

        startFloor(alex, TowerDifficulty.EASY, "spireofechoes spire_enter");
        // Moving alex to the other level ends the run without any tick.
        alex.m_8999_(server.m_129783_(), 0, 64, 0, 0, 0);
        assertNull(TowerSessionManager.getSession(alex));

        boss = startFloor(alex, TowerDifficulty.EASY, "spireofechoes spire_enter");
        // Logging out leaves no active sessions and kills the boss.
        server.m_6846_().logout(alex);
        assertTrue(TowerSessionManager.activeSessions.isEmpty());
        assertFalse(boss.m_6084_());
    }

    @Test
    void deathsFollowTheDifficulty() {
        giveKey(alex, "unsealed");
        startFloor(alex, TowerDifficulty.EASY, "spireofechoes spire_enter");
        // An EASY death on floor 3 ends the session and respawns alex at the hub, keeping 3 as
        // SpireEasyLastFloor and EASY as the difficulty. The next entry then resumes at floor 3.
        TowerSessionManager.getSession(alex).setCurrentFloor(3);
        alex.m_6469_(alex.m_9236_().m_269111_().m_269341_(), 1000);
        assertNull(TowerSessionManager.getSession(alex));
        ServerPlayer respawned = server.m_6846_().m_11236_(alex, false);
        assertTrue(atHub(respawned));
        assertEquals(3, respawned.getPersistentData().m_128451_("SpireEasyLastFloor"));
        assertEquals(TowerDifficulty.EASY, TowerSessionManager.getPlayerDifficulty(respawned));
        TowerSessionManager.tryEnterSpire(respawned, TowerDifficulty.EASY);
        assertEquals(3, TowerSessionManager.getSession(respawned).getCurrentFloor());

        LivingEntity boss = startFloor(steve, TowerDifficulty.NORMAL, "spireofechoes spire_enter");
        // On NORMAL a death kills the boss and restarts the same session from floor 1 instead of
        // ending it.
        steve.m_6469_(steve.m_9236_().m_269111_().m_269341_(), 1000);
        assertFalse(boss.m_6084_());
        assertTrue(TowerSessionManager.getSession(steve).isStarting());
        assertEquals(1, TowerSessionManager.getSession(steve).getCurrentFloor());

        ServerPlayer carl = server.m_6846_().login("Carl");
        // Carl is first moved to the hub point, and on HARD the death ends the session.
        carl.m_8999_(trials(), 6354.5, 74, 5551.5, 180f, 0f);
        giveKey(carl, "unsealed");
        startFloor(carl, TowerDifficulty.HARD, "spireofechoes spire_enter");
        carl.m_6469_(carl.m_9236_().m_269111_().m_269341_(), 1000);
        assertNull(TowerSessionManager.getSession(carl));
    }

    @Test
    void intrudersAreSentBackAndAWalledBossReturnsToItsPoint() {
        // A player put far from the hub inside trials, with no session, is sent back on the next
        // tick with quarantine_return.
        alex.m_8999_(trials(), 7000, 74, 7000, 0, 0);
        tick(1);
        assertTrue(atHub(alex));
        assertTrue(told(alex, "message.spireofechoes.quarantine_return"));

        LivingEntity boss = startFloor(steve, TowerDifficulty.EASY, "spireofechoes spire_enter");
        double x = boss.m_20185_(), y = boss.m_20186_(), z = boss.m_20189_();
        // The boss is moved 5 along x and 3 down and then hit by the checked source. The damage is
        // refused and the boss snaps back to its x and z, with health still 400.
        boss.m_6021_(x + 5, y - 3, z);
        assertFalse(boss.m_6469_(boss.m_9236_().m_269111_().m_269318_(), 5));
        assertEquals(z, boss.m_20189_());
        assertEquals(x, boss.m_20185_());
        assertEquals(400, boss.m_21223_());
    }
}
