/*
 * Checks the rules the mod enforces inside the trials level, either by posting Forge events and
 * reading whether they were cancelled or by calling entity methods and reading the result. Each
 * test pairs a trials case with a contrasting one: the other level, a spawner spawn instead of a
 * natural one, steve instead of alex, or one damage source against another. The boss tests first
 * add a MobPatch factory for a test type and then create the boss, so the Epic Fight patch lookup
 * afterwards has an animator that can be told to play SAKURA_DANCE.
 */
package com.u888.spireofechoes;

import static com.u888.spireofechoes.TestMobs.post;
import static org.junit.jupiter.api.Assertions.*;

import com.u888.spireofechoes.core.init.ItemInit;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.forgeevent.EntityPatchRegistryEvent;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

class RulesTest extends GameTestBase {

    @Test
    void trialsRefuseFallingBlocksHostilesAndNaturalSpawnsWhileListedBossesStayInside() {
        // Each type is created once in trials and once in the other level, so a refusal in one
        // level and acceptance in the other shows that the rule depends on the level rather than
        // on the type.
        ServerLevel over = server.m_129783_(), trials = trials();
        assertFalse(trials.m_7967_(EntityType.f_20450_.m_20615_(trials)));
        assertTrue(over.m_7967_(EntityType.f_20450_.m_20615_(over)));
        EntityType<TestMobs.Boss> hostile = TestMobs.type("minecraft:test_hostile");
        EntityType<?> arterius = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("nightfall_invade:arterius"));
        assertFalse(trials.m_7967_(hostile.m_20615_(trials)));
        assertTrue(over.m_7967_(hostile.m_20615_(over)));
        // The type looked up from the registry is the reverse case: it is refused outside trials
        // and accepted inside.
        assertFalse(over.m_7967_(arterius.m_20615_(over)));
        assertTrue(trials.m_7967_(arterius.m_20615_(trials)));

        // The two events differ only in spawn reason, so cancelling the NATURAL one but not the
        // SPAWNER one shows that the reason alone decides.
        MobSpawnEvent.FinalizeSpawn natural = new MobSpawnEvent.FinalizeSpawn(hostile.m_20615_(trials), trials, MobSpawnType.NATURAL);
        MobSpawnEvent.FinalizeSpawn spawner = new MobSpawnEvent.FinalizeSpawn(hostile.m_20615_(trials), trials, MobSpawnType.SPAWNER);
        post(natural);
        post(spawner);
        assertTrue(natural.isSpawnCancelled());
        assertFalse(spawner.isSpawnCancelled());
    }

    @Test
    void trialsGiveNoDropsOrXpToMobsAndKeepBlocksFromNonOperators() {
        Mob mob = TestMobs.type("spireofechoes_test:mob").m_20615_(trials());
        DamageSource source = trials().m_269111_().m_269075_(steve);
        // Drops and experience are cancelled for the mob but not for alex, so these rules apply to
        // non-player entities only.
        assertTrue(post(new LivingDropsEvent(mob, source)));
        assertTrue(post(new LivingExperienceDropEvent(mob)));
        assertFalse(post(new LivingDropsEvent(alex, source)));
        assertFalse(post(new LivingExperienceDropEvent(alex)));

        BlockPos pos = new BlockPos(6354, 73, 5551);
        // At the same position, breaking and placing are cancelled for alex and allowed for steve,
        // which the test name ties to operator rights.
        assertTrue(post(new BlockEvent.BreakEvent(pos, alex)));
        assertTrue(post(new BlockEvent.EntityPlaceEvent(pos, alex)));
        assertFalse(post(new BlockEvent.BreakEvent(pos, steve)));
        assertFalse(post(new BlockEvent.EntityPlaceEvent(pos, steve)));
    }

    private boolean tryHurtHeal() { return post(new LivingHealEvent(alex, 2)); }

    @Test
    void onlyEveryFifthSkillHealLandsInTrials() {
        // Counting this heal as heal 1, heals 1 and 6 go through while 2 to 5 and 7 are cancelled,
        // so one heal in five lands.
        assertFalse(post(new LivingHealEvent(alex, 2)));
        List<Boolean> cancelled = new ArrayList<>();
        for (int i = 0; i < 6; i++) cancelled.add(tryHurtHeal());
        assertEquals(List.of(true, true, true, true, false, true), cancelled);
    }

    @Test
    void spireBossIgnoresOutsidersAndTakesAtMostThreePercentAHit() {
        // The spire_boss tag is set, and max and current health are both 1000, which gives the
        // damage cap a round base.
        TestMobs.Boss boss = TestMobs.type("spireofechoes_test:boss").m_20615_(trials());
        boss.m_20049_("spire_boss");
        boss.m_21051_(Attributes.f_22276_).m_22100_(1000);
        boss.m_21153_(1000);
        DamageSources sources = trials().m_269111_();
        // Hits from steve and from a plain test mob both return false and leave health at 1000.
        assertFalse(boss.m_6469_(sources.m_269075_(steve), 100));
        assertFalse(boss.m_6469_(sources.m_269333_(TestMobs.type("spireofechoes_test:mob").m_20615_(trials())), 100));
        assertEquals(1000, boss.m_21223_());
        // The third source's hit of 100 lands but is capped at 3 percent of max health: 1000 *
        // 0.03 = 30, leaving 970.
        assertTrue(boss.m_6469_(sources.m_269341_(), 100));
        assertEquals(970, boss.m_21223_());
    }

    private TestMobs.Boss bossPlayingAnUltimate() {
        EntityType<TestMobs.Boss> type = TestMobs.type("spireofechoes_test:boss");
        // The factory for this type is added before the boss is created, and the patch is looked
        // up after that. The boss is placed 3 blocks along z from steve in steve's level, with
        // SAKURA_DANCE started at time 0.
        new EntityPatchRegistryEvent().getTypeEntry().put(type, e -> () -> new MobPatch<Mob>());
        TestMobs.Boss boss = type.m_20615_(steve.m_9236_());
        boss.m_20049_("spire_boss");
        boss.m_6034_(steve.m_20185_(), steve.m_20186_(), steve.m_20189_() + 3);
        EpicFightCapabilities.getEntityPatch(boss, MobPatch.class).getAnimator().playAnimation(new StaticAnimation("SAKURA_DANCE"), 0);
        return boss;
    }

    @Test
    void aBossBackToIdleAfterAnUltimateHitsPlainlyAndWarnsAgainOnTheNext() {
        TestMobs.Boss boss = bossPlayingAnUltimate();
        // The first tick sees the ultimate playing. Advancing the boss's counter by
        // Animator.ANIMATION_TICKS before the second tick lets the animation count as finished, so
        // the next hit on steve is plain and gives no weapon-broken stun message.
        post(new LivingEvent.LivingTickEvent(boss));
        boss.f_19797_ += Animator.ANIMATION_TICKS;
        post(new LivingEvent.LivingTickEvent(boss));
        steve.m_6469_(boss.m_9236_().m_269111_().m_269333_(boss), 2);
        assertFalse(told(steve, "spireofechoes.message.weapon_broken_stun"));

        // Clearing steve's messages means the check below sees only what the replayed ultimate
        // produces.
        steve.received.clear();
        EpicFightCapabilities.getEntityPatch(boss, MobPatch.class).getAnimator().playAnimation(new StaticAnimation("SAKURA_DANCE"), 0);
        post(new LivingEvent.LivingTickEvent(boss));
        assertTrue(told(steve, "spireofechoes.message.unblockable_attack"));
    }

    @Test
    void guardingAnUltimateDisablesTheWeaponUntilASpireBossDiesNearby() {
        TestMobs.Boss boss = bossPlayingAnUltimate();
        ItemStack sword = new ItemStack(ItemInit.SEIRAN.get());
        // The sword goes in the first inventory slot. An unguarded ultimate hit leaves it with no
        // tag, while a guarded hit sets spire:disabled, and steve's attacks on the boss are then
        // cancelled.
        steve.m_150109_().f_35974_.set(0, sword);
        DamageSource ultimate = boss.m_9236_().m_269111_().m_269333_(boss);

        steve.m_6469_(ultimate, 2);
        assertFalse(sword.m_41782_());
        EpicFightCapabilities.getServerPlayerPatch(steve).setGuarding(true);
        steve.m_6469_(ultimate, 2);
        assertTrue(sword.m_41783_().m_128471_("spire:disabled"));
        assertTrue(post(new AttackEntityEvent(steve, boss)));

        // The boss's death from the same source makes spire:disabled read false, and attacks go
        // through again.
        boss.m_6667_(ultimate);
        assertFalse(sword.m_41783_().m_128471_("spire:disabled"));
        assertFalse(post(new AttackEntityEvent(steve, boss)));
    }
}
