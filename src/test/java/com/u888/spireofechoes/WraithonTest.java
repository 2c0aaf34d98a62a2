/*
 * Covers the Wraithon raid, whose state lives in WraithonSessionManager's static fields. The tests
 * check entry rules for a keyed party, the boss's health on entry, which players the boss may
 * target and take damage from, the reset once the party leaves, and the reward for the kill. party
 * builds an FTB Teams party led by the first player, keys has steve give each player a sealed key,
 * and sealed reads the Sealed value of the first slot. The static state carries over between
 * calls, so resetRaid is called before the second entry.
 */
package com.u888.spireofechoes;

import static com.u888.spireofechoes.TestMobs.assertAt;
import static com.u888.spireofechoes.TestMobs.post;
import static org.junit.jupiter.api.Assertions.*;

import com.u888.spireofechoes.manager.WraithonSessionManager;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class WraithonTest extends GameTestBase {

    private void party(ServerPlayer... members) {
        Team team = FTBTeamsAPI.api().getManager().createParty(members[0]);
        for (ServerPlayer p : members) team.addMember(p);
    }

    private void keys(ServerPlayer... players) {
        for (ServerPlayer p : players) run(steve, "spireofechoes give_key " + p.m_6302_() + " sealed");
    }

    private DamageSource hitBy(ServerPlayer p) { return p.m_9236_().m_269111_().m_269075_(p); }

    private int sealed(ServerPlayer p) { return p.m_150109_().f_35974_.get(0).m_41783_().m_128451_("Sealed"); }

    @Test
    void enterTakesTheKeyHoldersWithin30BlocksAndScalesTheBoss() {
        ServerPlayer bob = server.m_6846_().login("Bob");
        bob.m_8999_(trials(), 6394.5, 74, 5551.5, 0, 0);
        party(steve, alex, bob);
        // With no keys yet, entry fails with need_any_key and no raid starts.
        run(steve, "spireofechoes wraithon_enter Steve");
        assertTrue(told(steve, "spireofechoes.message.need_any_key"));
        assertFalse(WraithonSessionManager.isRaidActive);

        keys(steve, alex, bob);
        ResourceLocation id = new ResourceLocation("wraithon:wraithon");
        EntityType<?> wraithon = ForgeRegistries.ENTITY_TYPES.getValue(id);
        // With the wraithon type dropped, entry still goes ahead with no boss: the raid is active,
        // activeBoss is null and alex is moved to the arena point. Bob, 40 blocks along x from the
        // hub point, stays where he is because the limit is 30.
        TestMobs.drop("wraithon:wraithon");
        run(steve, "spireofechoes wraithon_enter Steve");
        assertTrue(WraithonSessionManager.isRaidActive);
        assertNull(WraithonSessionManager.activeBoss);
        assertAt(trials(), -307, 8, -219, alex);
        assertAt(trials(), 6394.5, 74, 5551.5, bob);

        WraithonSessionManager.resetRaid();
        // With the type registered again, the boss enters trials with 5000 max and current health
        // for this group, and alex is sent wraithon_enter.
        ForgeRegistries.ENTITY_TYPES.register(id, wraithon);
        run(steve, "spireofechoes wraithon_enter Steve");
        LivingEntity boss = WraithonSessionManager.activeBoss;
        assertEquals(5000, boss.m_21233_());
        assertEquals(5000, boss.m_21223_());
        assertTrue(trials().getEntities().contains(boss));
        assertTrue(told(alex, "spireofechoes.message.wraithon_enter"));

        // A second entry while the raid is active reports wraithon_occupied.
        run(steve, "spireofechoes wraithon_enter Steve");
        assertTrue(told(steve, "spireofechoes.message.wraithon_occupied"));
    }

    @Test
    void raidServesOnlyMembersResetsWhenLeftAndRewardsTheKill() {
        party(steve);
        keys(steve, alex);
        run(steve, "spireofechoes wraithon_enter Steve");
        LivingEntity boss = WraithonSessionManager.activeBoss;
        // Only steve is in the party. Retargeting to alex is cancelled, alex's hit is refused, and
        // steve's hit of 1000 leaves 3880.
        assertTrue(post(new LivingChangeTargetEvent(boss, alex)));
        assertFalse(post(new LivingChangeTargetEvent(boss, steve)));
        assertFalse(boss.m_6469_(hitBy(alex), 100));
        assertTrue(boss.m_6469_(hitBy(steve), 1000));
        assertEquals(3880, boss.m_21223_());

        // Moving lastHitTime back by 31000 does not end the raid by itself. Once steve also stands
        // at -307, 8, -80, which is 139 along z from the arena point, the next tick ends the raid
        // and removes the boss.
        WraithonSessionManager.lastHitTime -= 31000;
        tick(1);
        assertTrue(WraithonSessionManager.isRaidActive);
        steve.m_6034_(-307, 8, -80);
        tick(1);
        assertFalse(WraithonSessionManager.isRaidActive);
        assertFalse(trials().getEntities().contains(boss));

        run(steve, "spireofechoes wraithon_enter Steve");
        boss = WraithonSessionManager.activeBoss;
        // A killing blow from 1 health unseals steve's key (Sealed 0) and grants wraithon_defeat
        // to steve only. Alex, outside the party, keeps Sealed 1 and gets no advancement.
        boss.m_21153_(1);
        boss.m_6469_(hitBy(steve), 10);
        assertEquals(0, sealed(steve));
        assertEquals(1, sealed(alex));
        Advancement defeat = server.m_129889_().m_136041_(new ResourceLocation("spireofechoes", "wraithon_defeat"));
        assertTrue(steve.m_8960_().m_135996_(defeat).m_8193_());
        assertFalse(alex.m_8960_().m_135996_(defeat).m_8193_());
        // Steve stays at the arena point for 99 ticks and is returned to the hub on the 100th,
        // after which the raid is no longer active.
        tick(99);
        assertAt(trials(), -307, 8, -219, steve);
        tick(1);
        assertAt(trials(), 6354.5, 74, 5551.5, steve);
        assertFalse(WraithonSessionManager.isRaidActive);
    }
}
