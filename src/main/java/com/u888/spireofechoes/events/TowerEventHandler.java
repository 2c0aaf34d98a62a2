/*
 * Enforces the rules of any dimension whose path is "trials" through Forge event listeners. It
 * sends away players with no tower session, raid membership or spectator role, blocks block edits,
 * mob drops and experience there, and binds large mobs from listed namespaces to tower sessions as
 * bosses. Player ticks advance each TowerSession once per server tick and turn its countdowns,
 * time limit and distance rule into messages, floor advances or kicks; death, logout, totem and
 * dimension-change events take players out of the tower or the Wraithon raid. Combat rules shape
 * damage to and from bosses: per-hit caps, attacker filters, a skill-heal counter, and heavy or
 * ultimate attacks recognised from the boss's current animation name. onBossAnimationTick records
 * that name per entity in lastAnimationMap, and onHeavyAttackEnforcer reads it later.
 */
package com.u888.spireofechoes.events;

import com.p1nero.dialog_lib.api.entity.custom.IEntityNpc;
import com.u888.spireofechoes.core.init.ItemInit;
import com.u888.spireofechoes.entity.custom.SamsaraBossEntity;
import com.u888.spireofechoes.manager.TowerSession;
import com.u888.spireofechoes.manager.TowerSessionManager;
import com.u888.spireofechoes.manager.WraithonSessionManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;

/**
 * Every listener below is static and works on the static maps, sets and timer of this class, which
 * are only cleared where a listener removes entries.
 */
@Mod.EventBusSubscriber(modid = "spireofechoes")
public class TowerEventHandler {

    /**
     * Key for a damage type named tower_heavy in this mod's namespace, public for other classes to
     * use.
     */
    public static final ResourceKey<DamageType> TOWER_HEAVY_KEY = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("spireofechoes", "tower_heavy"));
    /**
     * Only the path of a dimension id is compared with this, so a dimension named trials in any
     * namespace counts as the tower; hub lookups pair it with this mod's namespace.
     */
    private static final String SPIRE_DIMENSION_PATH = "trials";

    // Wraithon 胜利后传送回大厅的倒计时 (tick)
    private static int wraithonVictoryTimer = -1;

    /**
     * Last non-idle animation name per boss UUID, written by onBossAnimationTick; entries go when
     * the boss turns idle or dies, and onHeavyAttackEnforcer reads them with an empty default.
     */
    private static final Map<UUID, String> lastAnimationMap = new HashMap<>();

    /**
     * Epic Fight damage-type tags added at runtime to a rewrapped boss hit: guard puncture for
     * every heavy or ultimate attack, bypass dodge only for ultimates.
     */
    private static final TagKey<DamageType> EF_GUARD_PUNCTURE = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("epicfight", "guard_puncture"));
    private static final TagKey<DamageType> EF_BYPASS_DODGE = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("epicfight", "bypass_dodge"));
    /**
     * Players whose hurt call onHeavyAttack is currently re-dispatching; while a UUID is here the
     * nested LivingAttackEvent for that player is ignored, so a hit is wrapped only once.
     */
    private static final Set<UUID> processingHeavyHit = Collections.synchronizedSet(new HashSet<>());

    /**
     * Players whose main-hand weapon was flagged disabled; restoreWeapon removes them. The flag on
     * the item itself is what onPlayerAttack checks.
     */
    private static final Set<UUID> disabledWeaponPlayers = Collections.synchronizedSet(new HashSet<>());

    /**
     * Names are matched by substring, so an entry also matches any longer animation name
     * containing it; an ultimate match takes priority over heavy for the glow colour.
     */
    private static final List<String> ULTIMATE_ATTACKS = Arrays.asList("SAKURA_DANCE", "NF_TACHI_BLOODLUST", "DRAGON_FLASH", "UNLEASH_ENERGY_ANIMATION", "SHORYUKEN_ANIMATION", "SMASH_GROUND_ANIMATION3", "EXECUTE", "FINAL_SLASH");
    /**
     * Also matched by substring, so an entry such as P2_SKILL2 already covers P2_SKILL2_HIT and
     * P2_SKILL2_BACK.
     */
    private static final List<String> HEAVY_ATTACKS = Arrays.asList("ATTRACT_ANIMATION", "TRACKING_SHURIKEN_ANIMATION", "POUNCE_PRE_ANIMATION", "SMASH_GROUND_ANIMATION1", "SMASH_GROUND_ANIMATION2", "LEAP_ANIMATION", "LEAP_LANDING_ANIMATION", "JUMP_SMASH_ANIMATION", "JUMP_SMASH_START_ANIMATION", "GROUND_POUND_ANIMATION", "P3_ATTACK2", "P2_SKILL2", "P3_ATTACK3_BEGIN", "P3_ATTACK3_ING", "P3_SKILL1_BEGIN", "P3_SKILL1_ING", "P3_SKILL3", "P4_SKILL_4_BEGIN", "P4_SKILL_4_END", "REBORN", "P2_SKILL2_HIT", "P2_SKILL2_BACK", "PROPEL_1", "PROPEL_2", "PROPEL_3", "HUNT", "PIERCE_1", "PIERCE_2", "THROW", "PEAVETOACT", "REMOTE_2", "DEMON", "REMOTE_4", "LULLABYE_2", "REMOTE_12", "ICE_JUMP", "ICE_WIND", "ICE_BOMB", "REMOTE_1_FLY", "SKILL_2_FLY", "SKILL_4", "SKILL_3", "AGONY_AUTO_4", "SHADOW_RUSH", "GUARD_BREAKER", "DUAL_SLASH_SKILL","animation.roaring_knight.swing", "animation.roaring_knight.swing2", "animation.roaring_knight.slash", "animation.roaring_knight.slash_prepare", "animation.roaring_knight.point", "animation.roaring_knight.ultra_slash_prepare", "animation.roaring_knight.finale"
    );

    // 锁定塔防 Boss 的最大生命值
    @SubscribeEvent
    public static void onBossTick(LivingEvent.LivingTickEvent event) {
        // Runs on the server side only. A boss is held only if it has both the spire_boss tag and
        // a SpireLockedMaxHealth value; the stored double is compared after narrowing to float.
        if (event.getEntity().m_9236_().f_46443_) return;

        // 检查塔防 Boss
        if (event.getEntity().m_19880_().contains("spire_boss") && event.getEntity().getPersistentData().m_128441_("SpireLockedMaxHealth")) {
            double lockedMaxHealth = event.getEntity().getPersistentData().m_128459_("SpireLockedMaxHealth");
            // On drift the base value of the max-health attribute is reset and current health
            // clamped, e.g. locked 500 with health 620 leaves the boss at 500 of 500.
            if (event.getEntity().m_21233_() != (float) lockedMaxHealth) {
                event.getEntity().m_21051_(Attributes.f_22276_).m_22100_(lockedMaxHealth);
                if (event.getEntity().m_21223_() > lockedMaxHealth) event.getEntity().m_21153_((float) lockedMaxHealth);
            }
        }
    }

    /**
     * Keeps spire bosses on the right players by cancelling target changes. A null new target,
     * meaning the mob drops its target, is never cancelled in either branch.
     */
    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        if (event.getEntity().m_19880_().contains("spire_boss")) {
            // Wraithon Boss AI 锁定
            if (event.getEntity().m_19880_().contains("wraithon_boss")) {
                if (event.getNewTarget() instanceof ServerPlayer target) {
                    if (!WraithonSessionManager.raidMembers.contains(target.m_20148_())) event.setCanceled(true);
                } else if (event.getNewTarget() != null) {
                    event.setCanceled(true);
                }
                return;
            }

            // 塔防 Boss AI 锁定
            if (event.getNewTarget() instanceof ServerPlayer target) {
                TowerSession session = TowerSessionManager.getSession(target);
                if (session == null || session.getActiveBoss() != event.getEntity()) event.setCanceled(true);
            } else if (event.getNewTarget() != null) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Acts once per player tick, at its end, on the server only.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        if (event.player instanceof ServerPlayer player) {

            // 维度检查
            if (!player.m_9236_().m_46472_().m_135782_().m_135815_().equals(SPIRE_DIMENSION_PATH)) return;

            TowerSession session = TowerSessionManager.getSession(player);
            boolean isRaider = WraithonSessionManager.raidMembers.contains(player.m_20148_());
            boolean isSpectator = TowerSessionManager.spectators.containsKey(player.m_20148_());

            // Players within 200 blocks horizontally of this point count as in the raid area; the
            // player's own height is passed as y, so height never matters. Squared distance is
            // compared with 40000, e.g. 150 east and 150 north gives 45000, outside. The hub point
            // used for returns lies about 72 blocks from this centre, so a returned player is
            // inside the area on the next tick.
            BlockPos quarantineCenter = new BlockPos(6350, 73, 5480);
            boolean inSafeZone = player.m_20275_(quarantineCenter.m_123341_(), player.m_20186_(), quarantineCenter.m_123343_()) < 200 * 200;

            // 非法入侵者被传回大厅
            if (session == null && !isRaider && !isSpectator && !inSafeZone && !player.m_7500_() && !player.m_20310_(2)) {
                ServerLevel hub = player.m_20194_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("spireofechoes", SPIRE_DIMENSION_PATH)));
                if (hub != null) {
                    player.m_8999_(hub, 6354.5, 74, 5551.5, 180f, 0f);
                    player.m_213846_(Component.m_237115_("message.spireofechoes.quarantine_return"));
                }
                return;
            }

            // 观察者跟随逻辑
            if (isSpectator) {
                if (player.m_20184_().f_82480_ > 0.1 || player.m_6144_()) {
                    TowerSessionManager.removeSpectator(player);
                    return;
                }
                UUID leaderUUID = TowerSessionManager.spectators.get(player.m_20148_());
                ServerPlayer leader = player.f_8924_.m_6846_().m_11259_(leaderUUID);
                if (leader != null) {
                    // A squared distance above 400 means more than 20 blocks; the spectator is
                    // then put one block above the leader, with the leader's rotation, in the
                    // leader's level.
                    if (player.m_20280_(leader) > 400.0) {
                        player.m_8999_(leader.m_284548_(), leader.m_20185_(), leader.m_20186_() + 1.0, leader.m_20189_(), leader.m_146908_(), leader.m_146909_());
                    }
                } else {
                    TowerSessionManager.removeSpectator(player);
                }
                return;
            }

            // 检查 Wraithon 脱离战斗并重置
            if (isRaider && WraithonSessionManager.isRaidActive && WraithonSessionManager.activeBoss != null) {
                if (System.currentTimeMillis() - WraithonSessionManager.lastHitTime > 30000) {
                    boolean anyPlayerNear = false;
                    for (ServerPlayer p : player.m_284548_().m_6907_()) {
                        if (p.m_20270_(WraithonSessionManager.activeBoss) <= 120) { anyPlayerNear = true; break; }
                    }
                    if (!anyPlayerNear) WraithonSessionManager.resetRaid();
                }
            }

            session = TowerSessionManager.getSession(player);
            if (session != null) {
                // Several players can share one session; tickedThisTick, emptied at the start of
                // each server tick, makes the session advance once per server tick, by whichever
                // member ticks first.
                boolean alreadyTicked = TowerSessionManager.tickedThisTick.contains(session);
                boolean wasStarting = session.isStarting();

                if (!alreadyTicked) {
                    session.tick();
                    TowerSessionManager.tickedThisTick.add(session);
                }

                // Only the player whose tick advanced the session acts on the countdown ending, so
                // onCountdownEnd fires once for a shared session.
                if (!alreadyTicked && wasStarting && !session.isStarting()) {
                    TowerSessionManager.onCountdownEnd(session, player.m_20194_());
                }

                // On floor 9, after the start countdown and until the floor is cleared, the effect
                // is renewed for 100 ticks whenever it has lapsed, with particles and icon hidden.
                if (session.getCurrentFloor() == 9 && !session.isStarting() && !session.isCleared()) {
                    if (!player.m_21023_(MobEffects.f_216964_))
                        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false, false));
                }

                // A cleared session shows the transition countdown and advances the floor when it
                // reaches zero; the return skips the time and boss checks for this tick.
                if (session.isCleared()) {
                    if (session.getClearCountdownSeconds() > 0) {
                        player.m_5661_(Component.m_237110_("spireofechoes.message.transition_time", session.getClearCountdownSeconds()), true);
                    } else {
                        TowerSessionManager.advanceFloor(player);
                    }
                    return;
                }

                if (session.isStarting()) {
                    player.m_5661_(Component.m_237110_("spireofechoes.message.boss_starting", session.getStartCountdownSeconds()), true);
                } else {
                    // 限时模式
                    if (session.hasTimeLimit()) {
                        if (session.getRemainingSeconds() <= 0) {
                            player.m_213846_(Component.m_237115_("spireofechoes.message.time_up"));
                            TowerSessionManager.resetAndKickPlayer(player);
                            return;
                        }
                        if (session.getRemainingSeconds() <= 10) {
                            player.m_5661_(Component.m_237110_("spireofechoes.message.time_remaining", session.getRemainingSeconds()), true);
                        }
                    }

                    if (session.getActiveBoss() != null && session.getActiveBoss().m_6084_()) {
                        LivingEntity boss = session.getActiveBoss();
                        // Straying more than 60 blocks from a living boss kicks a non-exempt
                        // player. Otherwise the boss keeps its current target only if that target
                        // is alive and not a player in spectator mode; if not, it takes this
                        // player unless this player is in spectator mode.
                        if (player.m_20270_(boss) > 60.0 && !player.m_7500_() && !player.m_20310_(2)) {
                            player.m_213846_(Component.m_237115_("spireofechoes.message.too_far"));
                            TowerSessionManager.resetAndKickPlayer(player);
                        } else if (boss instanceof Mob mob) {
                            LivingEntity target = mob.m_5448_();
                            boolean shouldRetarget = true;
                            if (target != null && target.m_6084_()) {
                                if (!(target instanceof ServerPlayer targetPlayer) || targetPlayer.f_8941_.m_9290_() != GameType.SPECTATOR) shouldRetarget = false;
                            }
                            if (shouldRetarget && player.f_8941_.m_9290_() != GameType.SPECTATOR) mob.m_6710_(player);
                        }
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onTotemUse(LivingUseTotemEvent event) {
        // A tower player is reset and kicked, while a raider leaves the raid, which resets once
        // empty, and is sent to the hub. The totem event itself is not cancelled.
        if (event.getEntity() instanceof ServerPlayer player) {
            if (TowerSessionManager.getSession(player) != null) {
                player.m_213846_(Component.m_237115_("spireofechoes.message.totem_broken_tower"));
                TowerSessionManager.resetAndKickPlayer(player);
            } else if (WraithonSessionManager.raidMembers.contains(player.m_20148_())) {
                player.m_213846_(Component.m_237115_("spireofechoes.message.totem_broken_quarantine"));
                WraithonSessionManager.raidMembers.remove(player.m_20148_());
                if (WraithonSessionManager.raidMembers.isEmpty()) WraithonSessionManager.resetRaid();
                ServerLevel hub = player.m_20194_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("spireofechoes", SPIRE_DIMENSION_PATH)));
                if (hub != null) player.m_8999_(hub, 6354.5, 74, 5551.5, 180f, 0f);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Leaving the tower dimension by any route ends the player's tower session and raid
            // membership, resetting the raid when the last member has gone.
            if (event.getFrom().m_135782_().m_135815_().equals(SPIRE_DIMENSION_PATH)) {
                if (TowerSessionManager.getSession(player) != null) TowerSessionManager.resetAndKickPlayer(player);
                if (WraithonSessionManager.raidMembers.contains(player.m_20148_())) {
                    WraithonSessionManager.raidMembers.remove(player.m_20148_());
                    if (WraithonSessionManager.raidMembers.isEmpty()) WraithonSessionManager.resetRaid();
                }
            }
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Emptying the ticked set at START pairs with the per-session check in onPlayerTick, since
        // player ticks run between START and END of a server tick.
        if (event.phase == TickEvent.Phase.START) TowerSessionManager.clearTickedSet();

        // The victory timer drops once per server tick; at zero each raid member who is online
        // goes to the hub, taken from a copy of the member set, and the timer returns to -1 so it
        // stays idle until the next kill.
        if (event.phase == TickEvent.Phase.END && wraithonVictoryTimer > 0) {
            wraithonVictoryTimer--;
            if (wraithonVictoryTimer == 0) {
                MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
                if (server != null) {
                    ServerLevel hub = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("spireofechoes", SPIRE_DIMENSION_PATH)));
                    for (UUID uuid : new ArrayList<>(WraithonSessionManager.raidMembers)) {
                        ServerPlayer p = server.m_6846_().m_11259_(uuid);
                        if (p != null && hub != null) p.m_8999_(hub, 6354.5, 74, 5551.5, 180f, 0f);
                    }
                }
                WraithonSessionManager.resetRaid();
                wraithonVictoryTimer = -1;
            }
        }
    }

    /**
     * Applies its steps in a fixed order: boss attacker filters, scaling for one mob type, raid
     * hit time, combo reset, held-item rules, the 3% cap, then the suffocation check. The
     * tower-boss filter and the repeat-hit block return early, so later steps, the suffocation
     * check included, are skipped for those events.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // 塔防 Boss 伤害锁定
        if (event.getEntity().m_19880_().contains("spire_boss")) {
            // Wraithon Boss 伤害锁定
            if (event.getEntity().m_19880_().contains("wraithon_boss")) {
                // Hits on the raid boss from non-members or from any non-player entity are
                // cancelled, but the method goes on, so later steps still run on the cancelled
                // event. Damage with no causing entity passes.
                Entity attacker = event.getSource().m_7639_();
                if (attacker instanceof Player player) {
                    if (!WraithonSessionManager.raidMembers.contains(player.m_20148_())) event.setCanceled(true);
                } else if (attacker != null && !(attacker instanceof Player)) {
                    event.setCanceled(true);
                }
            } else {
                // Tower bosses only take damage from a player whose session's active boss is this
                // entity, or damage with no causing entity.
                Entity attacker = event.getSource().m_7639_();
                if (attacker instanceof Player player) {
                    TowerSession session = TowerSessionManager.getSession(player);
                    if (session == null || session.getActiveBoss() != event.getEntity()) {
                        event.setCanceled(true); return;
                    }
                } else if (attacker != null && !(attacker instanceof Player)) {
                    event.setCanceled(true); return;
                }
            }
        }

        // 噬光幼虫减伤加成
        if (event.getSource().m_7639_() instanceof LivingEntity larva) {
            // Damage caused by the mob type with this id scales with the health that mob has lost:
            // one 10% step per tenth lost, at most five. At 40% health: 0.6 lost, six steps capped
            // to five, multiplier 1.5, so damage is multiplied by 0.75 × 1.5 = 1.125; at full
            // health it is 0.75.
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(larva.m_6095_());
            if (id.toString().equals("torchesbecomesunlight:red")) {
                float hpLostFrac = 1.0f - (larva.m_21223_() / larva.m_21233_());
                int bonusCount = Math.min((int)(hpLostFrac * 10.0f), 5);
                float multiplier = 1.0f + (bonusCount * 0.1f);
                event.setAmount(event.getAmount() * 0.75f * multiplier);
            }
        }

        // 更新 Wraithon 最后受击时间
        if (!event.isCanceled() && event.getEntity().m_19880_().contains("wraithon_boss") && event.getSource().m_7639_() instanceof Player) {
            WraithonSessionManager.lastHitTime = System.currentTimeMillis();
        }

        // Any hurt with a causing entity on a player in the tower dimension resets the skill-heal
        // counter that onPlayerHeal counts up.
        if (event.getEntity() instanceof ServerPlayer player && player.m_9236_().m_46472_().m_135782_().m_135815_().equals(SPIRE_DIMENSION_PATH) && event.getSource().m_7639_() != null) {
            player.getPersistentData().m_128405_("SpireSkillHealCounter", 0);
            player.m_5661_(Component.m_237115_("spireofechoes.message.combo_broken"), true);
        }

        // For a player attacker in the tower whose main-hand item id contains yamato, damage
        // through another direct entity drops to 10% and direct hits to 60%.
        if (event.getSource().m_7639_() instanceof ServerPlayer attacker && attacker.m_9236_().m_46472_().m_135782_().m_135815_().equals(SPIRE_DIMENSION_PATH)) {
            ItemStack mainHand = attacker.m_21205_();
            ResourceLocation itemRL = ForgeRegistries.ITEMS.getKey(mainHand.m_41720_());
            String itemId = itemRL.toString().toLowerCase();

            if (itemId.contains("yamato")) {
                if (event.getSource().m_7640_() != attacker) event.setAmount(event.getAmount() * 0.1f);
                else event.setAmount(event.getAmount() * 0.6f);

                // A second such hit on the same target within 500 ms is cancelled. The time is
                // kept in the target's data, so it is shared by every attacker holding such an
                // item.
                long lastTime = event.getEntity().getPersistentData().m_128454_("LastYamatoHit");
                if (System.currentTimeMillis() - lastTime < 500) { event.setCanceled(true); return; }
                event.getEntity().getPersistentData().m_128356_("LastYamatoHit", System.currentTimeMillis());
            }
        }

        // Boss 单次伤害上限为最大生命值的 3%
        if (event.getEntity().m_19880_().contains("spire_boss") || event.getEntity().m_19880_().contains("wraithon_boss")) {
            // The cap comes after the other scaling. A boss with 1000 max health takes at most 30
            // per hit, so a 45-point hit becomes 30 and a player attacker is told.
            float maxDamage = event.getEntity().m_21233_() * 0.03f;
            if (event.getAmount() > maxDamage) {
                event.setAmount(maxDamage);
                if (event.getSource().m_7639_() instanceof ServerPlayer attackerPlayer) attackerPlayer.m_5661_(Component.m_237115_("spireofechoes.message.boss_capped"), true);
            }
        }

        // Reached by every event not returned above, cancelled or not.
        TowerSessionManager.checkBossSuffocation(event);
    }

    /**
     * High priority so it runs before onHeavyAttackEnforcer. For a heavy or ultimate animation
     * from a spire boss other than SamsaraBossEntity, the original event is cancelled and the same
     * amount is dealt again through an Epic Fight source with the tags; cancelled events are not
     * delivered to default listeners, so the enforcer only sees the re-dispatched hit.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onHeavyAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().f_46443_) return;
        if (processingHeavyHit.contains(player.m_20148_())) return;

        if (event.getSource().m_7639_() instanceof LivingEntity boss) {
            if (!boss.m_19880_().contains("spire_boss")) return;
            if (boss instanceof SamsaraBossEntity) return;

            // Resolved fresh here rather than read from lastAnimationMap.
            String animName = resolveAnimName(boss);

            boolean isUltimate = ULTIMATE_ATTACKS.stream().anyMatch(animName::contains);
            boolean isHeavy = HEAVY_ATTACKS.stream().anyMatch(animName::contains) || isUltimate;

            if (!isHeavy) return;

            EpicFightDamageSource fullBreach = new EpicFightDamageSource(event.getSource())
                    .addRuntimeTag(EF_GUARD_PUNCTURE);

            // Ultimates also ignore dodging, and a player guarding against one has the main-hand
            // weapon disabled until restoreWeapon runs.
            if (isUltimate) {
                fullBreach.addRuntimeTag(EF_BYPASS_DODGE);
                if (isEpicFightGuarding(player)) disableWeapon(player);
            }

            event.setCanceled(true);
            // The guard set is filled before the nested hurt call so this listener skips the event
            // that call raises; the finally block clears it even if the call throws.
            processingHeavyHit.add(player.m_20148_());
            try {
                player.m_6469_(fullBreach, event.getAmount());
            } finally {
                processingHeavyHit.remove(player.m_20148_());
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Handles every living death. A spire boss's death lifts weapon disabling for players in a
        // box 50 blocks around it; tower players and raiders are handled below, and rewards need
        // the causing entity to be a player.
        LivingEntity entity = event.getEntity();
        lastAnimationMap.remove(entity.m_20148_());

        if (!entity.m_9236_().f_46443_ && entity.m_19880_().contains("spire_boss")) {
            entity.m_9236_().m_45976_(ServerPlayer.class, entity.m_20191_().m_82400_(50.0D)).forEach(TowerEventHandler::restoreWeapon);
        }

        if (entity instanceof ServerPlayer player) {
            boolean isTowerPlayer = TowerSessionManager.getSession(player) != null;
            boolean isWraithonPlayer = WraithonSessionManager.raidMembers.contains(player.m_20148_());

            if (isTowerPlayer) {
                // Read by onPlayerRespawn once onPlayerClone has copied it onto the new player
                // entity.
                player.getPersistentData().m_128379_("SpireRespawn", true);
                TowerSession session = TowerSessionManager.getSession(player);
                if (session != null) {
                    // EASY, NORMAL, and HARD together with HELL each go to their own handler; any
                    // other difficulty only gets the respawn flag.
                    switch (session.getDifficulty()) {
                        case EASY -> TowerSessionManager.handleEasyDeath(player, session);
                        case NORMAL -> TowerSessionManager.handleNormalDeath(player, session);
                        case HARD, HELL -> TowerSessionManager.handleHardDeath(player, session);
                        default -> { }
                    }
                }
            }

            if (isWraithonPlayer) {
                player.getPersistentData().m_128379_("WraithonRespawn", true);
                player.m_213846_(Component.m_237115_("spireofechoes.message.quarantine_defeated"));
                WraithonSessionManager.raidMembers.remove(player.m_20148_());
                if (WraithonSessionManager.raidMembers.isEmpty()) WraithonSessionManager.resetRaid();
            }
        }

        if (event.getSource().m_7639_() instanceof ServerPlayer killer) {
            // Wraithon 击败检测：解除钥匙封印并发放成就
            if (entity.m_19880_().contains("wraithon_boss")) {
                wraithonVictoryTimer = 100; // 启动 5 秒传送倒计时
                for (UUID uuid : WraithonSessionManager.raidMembers) {
                    ServerPlayer p = (ServerPlayer) entity.m_9236_().m_46003_(uuid);
                    if (p != null) {
                        for (ItemStack stack : p.m_150109_().f_35974_) {
                            if (stack.m_41720_() == ItemInit.UNKNOWN_KEY.get() && stack.m_41782_()) {
                                stack.m_41783_().m_128405_("Sealed", 0);
                                break;
                            }
                        }
                        TowerSessionManager.awardAdvancement(p, "wraithon_defeat", "kill_wraithon");
                        // 标记玩家已击败 Wraithon
                        p.getPersistentData().m_128379_("HasDefeatedWraithon", true);
                        p.m_213846_(Component.m_237115_("spireofechoes.message.wraithon_defeated").m_130940_(ChatFormatting.GOLD));
                    }
                }
            }

            // 判定击杀者是否为塔防玩家
            TowerSession session = TowerSessionManager.getSession(killer);
            // setCleared runs first, so a later death event for the same boss fails the isCleared
            // check and grants nothing twice. The path joins the lower-case difficulty and floor,
            // e.g. HARD on floor 3 gives hard/floor3; the ten coins go to the inventory or are
            // dropped when they do not fit.
            if (session != null && entity == session.getActiveBoss() && !session.isCleared()) {
                session.setCleared();
                // 塔防分层成就
                String difficultyPath = session.getDifficulty().name().toLowerCase() + "/floor" + session.getCurrentFloor();
                TowerSessionManager.awardAdvancement(killer, difficultyPath, "kill_boss");
                ItemStack reward = new ItemStack(ItemInit.GOLD_COIN.get(), 10);
                if (!killer.m_150109_().m_36054_(reward)) killer.m_36176_(reward, false);
                killer.m_213846_(Component.m_237115_("spireofechoes.message.boss_defeated"));
            }
        }
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Server-side filter for mobs joining the tower dimension. NPCs and the raid boss pass
        // untouched; hostile vanilla mobs are refused; mobs of any other namespace not listed
        // pass.
        if (event.getLevel().f_46443_) return;
        ResourceLocation dim = event.getLevel().m_46472_().m_135782_();
        if (!dim.m_135815_().equals(SPIRE_DIMENSION_PATH)) return;

        if (event.getEntity() instanceof Mob mob) {
            // 跳过对话 NPC
            if (mob instanceof IEntityNpc) return;

            // 跳过 Wraithon Boss
            if (mob.m_19880_().contains("wraithon_boss")) return;

            ResourceLocation mobId = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
            String modid = mobId.m_135827_();

            if (modid != null && (modid.equals("eeeabsmobs") || modid.equals("torchesbecomesunlight") ||
                    modid.equals("roaring") || modid.equals("nightfall_invade") || modid.equals("efnbossesvjakr") || modid.equals("spireofechoes"))) {

                // A listed-namespace mob with at least 200 max health becomes the active boss of
                // the first session, in map iteration order, whose player is within 100 blocks.
                // One near no such player joins untagged, so the spire_boss rules do not apply to
                // it.
                if (mob.m_21233_() >= 200.0f) {
                    for (TowerSession session : TowerSessionManager.activeSessions.values()) {
                        Player player = session.getPlayer(mob.m_20194_());
                        if (player != null && mob.m_20270_(player) < 100.0f) {
                            session.setActiveBoss(mob);
                            mob.m_20049_("spire_boss");
                            break;
                        }
                    }
                }
                return;
            }

            if (modid != null && modid.equals("minecraft")) {
                if (mob instanceof Enemy) {
                    event.setCanceled(true);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (!event.getEntity().m_9236_().m_46472_().m_135782_().m_135815_().equals(SPIRE_DIMENSION_PATH)) return;
        // Inside the tower dimension nothing but players drops loot.
        if (!(event.getEntity() instanceof Player)) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onLivingExperienceDrop(LivingExperienceDropEvent event) {
        if (!event.getEntity().m_9236_().m_46472_().m_135782_().m_135815_().equals(SPIRE_DIMENSION_PATH)) return;
        // The same rule for experience: only players drop any there.
        if (!(event.getEntity() instanceof Player)) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only on a death respawn are these keys carried over; keys absent on the old player stay
        // absent on the new one.
        if (event.isWasDeath()) {
            Player original = event.getOriginal();
            Player player = event.getEntity();
            copyNbt(original, player, "hasTalkedToYura");
            copyNbt(original, player, "hasSpokenToSilas");
            copyNbtInt(original, player, "SpireOfEchoes_EniaState");
            // 复制死亡状态与难度路径
            copyNbt(original, player, "SpireRespawn");
            copyNbt(original, player, "WraithonRespawn");
            copyNbtInt(original, player, "SpireTargetFloor");
            copyNbt(original, player, "SpireDifficulty");
            copyNbtInt(original, player, "SpireEasyLastFloor");
        }
    }

    private static void copyNbt(Player source, Player target, String key) {
        // Puts the old tag under the same key whatever its type, which suits keys such as
        // SpireDifficulty that are not read as ints.
        if (source.getPersistentData().m_128441_(key)) target.getPersistentData().m_128365_(key, source.getPersistentData().m_128423_(key));
    }

    private static void copyNbtInt(Player source, Player target, String key) {
        // Read through the int getter and written as an int.
        if (source.getPersistentData().m_128441_(key)) target.getPersistentData().m_128405_(key, source.getPersistentData().m_128451_(key));
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // The raid flag wins: it is cleared with the target floor and the player respawns
        // normally. Otherwise a set SpireRespawn flag is cleared and the player placed at the hub.
        // If the hub level is absent the method returns first, leaving both flags set.
        if (event.getEntity() instanceof ServerPlayer player) {
            MinecraftServer server = player.m_20194_();
            if (server == null) return;

            ServerLevel hub = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("spireofechoes", SPIRE_DIMENSION_PATH)));
            if (hub == null) return;

            if (player.getPersistentData().m_128471_("WraithonRespawn")) {
                player.getPersistentData().m_128379_("WraithonRespawn", false);
                player.getPersistentData().m_128473_("SpireTargetFloor");
                return;
            }

            if (!player.getPersistentData().m_128471_("SpireRespawn")) return;

            player.getPersistentData().m_128379_("SpireRespawn", false);
            player.getPersistentData().m_128473_("SpireTargetFloor");
            player.m_8999_(hub, 6354.5, 74, 5551.5, 180f, 0f);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logging out ends a tower run or raid membership as a dimension change does, and always
        // drops the player's spectator entry.
        if (event.getEntity() instanceof ServerPlayer player) {
            if (TowerSessionManager.getSession(player) != null) {
                TowerSessionManager.resetAndKickPlayer(player);
            } else if (WraithonSessionManager.raidMembers.contains(player.m_20148_())) {
                WraithonSessionManager.raidMembers.remove(player.m_20148_());
                if (WraithonSessionManager.raidMembers.isEmpty()) WraithonSessionManager.resetRaid();
            }
            TowerSessionManager.spectators.remove(player.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onPlayerHeal(LivingHealEvent event) {
        // Limits heals traced to combat code in the tower dimension. Heals during the item use
        // matched by the first check pass untouched.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!player.m_9236_().m_46472_().m_135782_().m_135815_().equals(SPIRE_DIMENSION_PATH)) return;

        if (player.m_6117_() && player.m_21211_().m_41614_()) return;

        boolean isSkillHealing = false;
        // The current stack is searched for an Epic Fight event-listener class or any method whose
        // name contains tryhurt; a heal with no such frame passes.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stackTrace) {
            String className = element.getClassName().toLowerCase();
            String methodName = element.getMethodName().toLowerCase();
            if (className.contains("yesman.epicfight.world.entity.eventlistener") || methodName.contains("tryhurt")) { isSkillHealing = true; break; }
        }

        if (!isSkillHealing) return;

        // Each counted heal bumps the counter; the first four are cancelled and shown with the
        // count, the fifth passes and resets it. So counter 3 becomes 4 and is blocked, while 4
        // becomes 5, allowed and reset to 0.
        int counter = player.getPersistentData().m_128451_("SpireSkillHealCounter");
        int allowedHits = 5;
        counter++;

        if (counter >= allowedHits) {
            player.getPersistentData().m_128405_("SpireSkillHealCounter", 0);
            player.m_5661_(Component.m_237115_("spireofechoes.message.heal_active"), true);
        } else {
            player.getPersistentData().m_128405_("SpireSkillHealCounter", counter);
            event.setCanceled(true);
            player.m_5661_(Component.m_237110_("spireofechoes.message.heal_blocked", counter), true);
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Breaking blocks in the tower dimension is refused for players who pass neither exemption
        // check, with a message.
        if (event.getPlayer() instanceof ServerPlayer player) {
            if (!player.m_7500_() && !player.m_20310_(2) && player.m_9236_().m_46472_().m_135782_().m_135815_().equals(SPIRE_DIMENSION_PATH)) {
                event.setCanceled(true);
                player.m_5661_(Component.m_237115_("spireofechoes.message.block_protected"), true);
            }
        }
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Placing blocks is refused by the same rule, without a message.
        if (event.getEntity() instanceof ServerPlayer player) {
            if (!player.m_7500_() && !player.m_20310_(2) && player.m_9236_().m_46472_().m_135782_().m_135815_().equals(SPIRE_DIMENSION_PATH)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onHeavyAttackEnforcer(LivingAttackEvent event) {
        // Normal-priority rules for spire-boss hits on players in the tower. SamsaraBossEntity is
        // judged by its own attack type first; every boss then goes through the recorded-animation
        // check.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!player.m_9236_().m_46472_().m_135782_().m_135815_().equals(SPIRE_DIMENSION_PATH)) return;
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        if (!attacker.m_19880_().contains("spire_boss")) return;

        if (attacker instanceof SamsaraBossEntity samsara) {
            SamsaraBossEntity.AttackType type = samsara.getSamsaraAttackType();
            boolean isGuarding = isEpicFightGuarding(player);
            // An ultimate from this boss never lands as sent. It is replaced by a flat 20-point
            // indirect hit, whatever the original amount. That hit bypasses shields and is let
            // through.
            if (type == SamsaraBossEntity.AttackType.ULTIMATE && !event.getSource().m_269533_(DamageTypeTags.f_276146_)) {
                event.setCanceled(true); samsara.applyAttackEffect(player, type);
                player.m_6469_(player.m_9236_().m_269111_().m_269104_(samsara, samsara), 20.0F); return;
            } else if (type == SamsaraBossEntity.AttackType.HEAVY) {
                // A heavy attack into an Epic Fight guard only triggers the boss's effect and lets
                // the event continue; an unguarded heavy falls through to the check below.
                if (isGuarding) { samsara.applyAttackEffect(player, type); return; }
            }
        }

        // Reads the name recorded by onBossAnimationTick, not a fresh lookup. The map entry
        // changes only when the animation name changes, and is "" for an entity never recorded or
        // idle since.
        String currentAnim = lastAnimationMap.getOrDefault(attacker.m_20148_(), "");
        // SamsaraBossEntity is never recorded by onBossAnimationTick, so for it the name is empty
        // and neither list matches.
        boolean isHeavy = HEAVY_ATTACKS.stream().anyMatch(currentAnim::contains);
        boolean isUltimate = ULTIMATE_ATTACKS.stream().anyMatch(currentAnim::contains);

        // Hits carrying the shield-bypass tag are left alone, which includes the 20-point
        // replacement hits dealt here, so they are not caught a second time.
        if ((isHeavy || isUltimate) && !event.getSource().m_269533_(DamageTypeTags.f_276146_)) {
            // The vanilla blocking check, not the Epic Fight guard used above.
            boolean isBlocking = player.m_21254_();
            if (isUltimate) {
                event.setCanceled(true);
                punishPlayerItems(player);
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12347_, SoundSource.PLAYERS, 1.0F, 0.5F);
                player.m_6469_(player.m_9236_().m_269111_().m_269104_(attacker, attacker), 20.0F);
            } else if (isHeavy && isBlocking) {
                // A heavy attack into a vanilla block still deals its damage, but the player's
                // items are punished too.
                punishPlayerItems(player);
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0F, 0.5F);
            }
        }
    }

    private static void punishPlayerItems(ServerPlayer player) {
        // Both held items get a 100-tick cooldown, Epic Fight stamina drops to zero, and two
        // effects at amplifier 255 last 100 ticks with particles hidden.
        if (!player.m_21205_().m_41619_()) player.m_36335_().m_41524_(player.m_21205_().m_41720_(), 100);
        if (!player.m_21206_().m_41619_()) player.m_36335_().m_41524_(player.m_21206_().m_41720_(), 100);

        PlayerPatch<?> epicPlayer = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);
        if (epicPlayer != null) epicPlayer.setStamina(0.0F);

        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 255, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 100, 255, false, false));
        player.m_5661_(Component.m_237115_("spireofechoes.message.weapon_broken_stun"), true);
    }

    private static void disableWeapon(Player player) {
        // The flag is written on the held stack itself, so it goes wherever the item moves;
        // onPlayerAttack refuses attacks while the main hand holds a flagged stack.
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) return;
        stack.m_41784_().m_128379_("spire:disabled", true);
        disabledWeaponPlayers.add(player.m_20148_());
        player.m_5661_(Component.m_237115_("spireofechoes.message.weapon_disabled"), true);
    }

    public static void restoreWeapon(Player player) {
        disabledWeaponPlayers.remove(player.m_20148_());
        // Clears the flag from every slot of the player's inventory holding a stack with tag data;
        // a flagged stack outside that inventory keeps its flag.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41782_()) stack.m_41783_().m_128473_("spire:disabled");
        }
    }

    @SubscribeEvent
    public static void onBossAnimationTick(LivingEvent.LivingTickEvent event) {
        // Runs each server tick for entities whose class name contains a listed namespace, except
        // SamsaraBossEntity: it resolves the animation, records changes, sets the glow, and warns
        // players in a 30-block box on the tick a heavy or ultimate name first appears. Exceptions
        // inside the lookup are caught so they do not escape the listener.
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) return;
        if (entity instanceof SamsaraBossEntity) return;

        String className = entity.getClass().getName();
        boolean isTargetBossMod = className.contains("eeeabsmobs") || className.contains("torchesbecomesunlight") ||
                className.contains("roaring") || className.contains("nightfall_invade") || className.contains("efnbossesvjakr") || className.contains("spireofechoes");

        if (!isTargetBossMod) return;

        try {
            String animName = resolveAnimName(entity);
            // An idle animation removes the glow and team colour, and forgets the last name.
            if (animName.equals("empty") || animName.equals("undefined")) {
                lastAnimationMap.remove(entity.m_20148_());
                updateBossGlow(entity, false, null); return;
            }

            // Compared with an empty default, so a boss's first non-idle animation counts as
            // changed.
            boolean changed = !animName.equals(lastAnimationMap.getOrDefault(entity.m_20148_(), ""));
            if (changed) lastAnimationMap.put(entity.m_20148_(), animName);

            boolean isUltimate = ULTIMATE_ATTACKS.stream().anyMatch(animName::contains);
            boolean isHeavy = HEAVY_ATTACKS.stream().anyMatch(animName::contains);

            if (isHeavy || isUltimate) {
                // Red wins when both lists match; the glow is reapplied on every tick of the
                // attack, not only on change.
                if (isUltimate) updateBossGlow(entity, true, ChatFormatting.RED);
                else updateBossGlow(entity, true, ChatFormatting.WHITE);

                if (changed && entity.m_9236_() instanceof ServerLevel serverLevel) {
                    // Particle types from another namespace are looked up each time; the
                    // instanceof checks skip a type that is missing or not usable as particle
                    // options.
                    ParticleType<?> bypassGuardParticle = ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation("combat_evolution", "bypass_guard_warning"));
                    ParticleType<?> bypassDodgeParticle = ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation("combat_evolution", "bypass_dodge_warning"));

                    List<ServerPlayer> players = entity.m_9236_().m_45976_(ServerPlayer.class, entity.m_20191_().m_82400_(30.0D));
                    for (ServerPlayer p : players) {
                        if (isUltimate) p.m_5661_(Component.m_237115_("spireofechoes.message.unblockable_attack"), true);
                        else p.m_5661_(Component.m_237115_("spireofechoes.message.heavy_attack_warning"), true);

                        if (bypassGuardParticle instanceof ParticleOptions pOpt) serverLevel.m_8624_(p, pOpt, true, p.m_20185_(), p.m_20186_() + p.m_20206_() + 0.5, p.m_20189_(), 1, 0, 0, 0, 0);
                        if (bypassDodgeParticle instanceof ParticleOptions pOpt) serverLevel.m_8624_(p, pOpt, true, p.m_20185_(), p.m_20186_() + p.m_20206_() + 0.5, p.m_20189_(), 1, 0, 0, 0, 0);
                    }
                }
            } else {
                updateBossGlow(entity, false, null);
            }
        } catch (Exception ignored) {}
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onPlayerAttack(AttackEntityEvent event) {
        // Runs before default listeners and refuses any attack made while the main hand holds a
        // stack flagged by disableWeapon.
        Player player = event.getEntity();
        ItemStack stack = player.m_21205_();
        if (!stack.m_41619_() && stack.m_41782_() && stack.m_41783_().m_128471_("spire:disabled")) {
            event.setCanceled(true);
            player.m_5661_(Component.m_237115_("spireofechoes.message.weapon_disabled"), true);
        }
    }

    private static void updateBossGlow(LivingEntity entity, boolean glowing, ChatFormatting color) {
        // Glow colour comes from team colour, so the entity leaves any team it is in, then joins a
        // shared team named boss_ plus the colour's name, created with that colour on first use.
        // With glowing false or no colour it is left teamless.
        entity.m_146915_(glowing);
        Scoreboard scoreboard = entity.m_9236_().m_6188_();
        String entityName = entity.m_6302_();

        // 先移出原有队伍
        scoreboard.m_83495_(entityName);

        if (glowing && color != null) {
            String teamName = "boss_" + color.m_126666_();
            PlayerTeam team = scoreboard.m_83489_(teamName);
            if (team == null) {
                team = scoreboard.m_83492_(teamName);
                team.m_83351_(color);
            }
            scoreboard.m_6546_(entityName, team);
        }
    }

    private static boolean isEpicFightGuarding(Player player) {
        // Asks the Epic Fight patch for its entity state and that state's guarding flag by
        // reflection. With a patch the flag is the answer; only a missing patch or a reflective
        // failure falls back to vanilla blocking.
        try {
            LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, LivingEntityPatch.class);
            if (patch != null) {
                Object state = patch.getClass().getMethod("getEntityState").invoke(patch);
                return (boolean) state.getClass().getMethod("guarding").invoke(state);
            }
        } catch (Exception ignored) {}
        return player.m_21254_();
    }

    private static String resolveAnimName(LivingEntity entity) {
        // Tries the Epic Fight animator's current animation as text first, and moves on to the
        // next source whenever one fails or yields nothing; if all fail, "empty" is returned,
        // which onBossAnimationTick treats as idle.
        try {
            MobPatch<?> patch = EpicFightCapabilities.getEntityPatch(entity, MobPatch.class);
            if (patch != null) {
                Object animator = patch.getClass().getMethod("getAnimator").invoke(patch);
                Object player = animator.getClass().getMethod("getPlayer").invoke(animator);
                Object animationObj = player.getClass().getMethod("getAnimation").invoke(player);
                if (animationObj != null) return animationObj.toString();
            }
        } catch (Exception ignored) {}

        try {
            // Second source: the entity's public getAnimation() result, named after the public
            // static field of its class that holds it.
            Object animationStateObj = entity.getClass().getMethod("getAnimation").invoke(entity);
            if (animationStateObj != null) {
                for (Field field : entity.getClass().getFields()) {
                    // Compared by identity, so a field's name is returned only when it holds the
                    // very object returned.
                    if (Modifier.isStatic(field.getModifiers()) && field.get(null) == animationStateObj) {
                        return field.getName();
                    }
                }
            }
        } catch (Exception ignored) {}

        try {
            // Third source: the class simple name of the first running goal, in the selector's own
            // order.
            Field goalSelectorField = Mob.class.getDeclaredField("goalSelector");
            goalSelectorField.setAccessible(true);
            GoalSelector goalSelector = (GoalSelector) goalSelectorField.get(entity);

            if (goalSelector != null) {
                for (WrappedGoal wg : goalSelector.m_148105_()) {
                    if (wg.m_7620_()) {
                        return wg.m_26015_().getClass().getSimpleName();
                    }
                }
            }
        } catch (Exception ignored) {}

        try {
            // Last source: a public animationprocedure field, with null, "empty" and "undefined"
            // all returned as "empty".
            Object obj = entity.getClass().getField("animationprocedure").get(entity);
            if (obj == null) return "empty";
            String objStr = obj.toString();
            return (objStr.equals("empty") || objStr.equals("undefined")) ? "empty" : objStr;
        } catch (Exception ignored) {}

        return "empty";
    }
}
