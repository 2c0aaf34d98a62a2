/*
 * Runs each tower run from entry to exit. tryEnterSpire checks that the player has no session,
 * claims a free arena slot, picks the start floor and calls startSession. onCountdownEnd then
 * teleports the runners and spawns the floor's boss. advanceFloor either moves the whole session
 * to its next floor or ends the run after the final floor. Deaths are handled per difficulty: a
 * player is kicked, or the session restarts its floor. resetAndKickPlayer takes one player out and
 * ends the session when none are left. Spectators are tracked apart from runners and sent to the
 * hub when the runner they watch leaves.
 */
package com.u888.spireofechoes.manager;

import com.u888.spireofechoes.events.TowerEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * All state is static, like WraithonSessionManager. Every participant maps to the one session of
 * their run, and a slot is taken while any participant maps to a session in it.
 */
public class TowerSessionManager {
    /**
     * Many keys can point at one session object. A session therefore stays live, and keeps its
     * slot, until its last participant key is removed.
     */
    public static final Map<UUID, TowerSession> activeSessions = new HashMap<>();
    /**
     * Maps a spectator's UUID to the UUID of the runner they are watching.
     */
    public static final Map<UUID, UUID> spectators = new HashMap<>();
    /**
     * resetAndKickPlayer drops a session from this set when the session ends, and clearTickedSet
     * empties it.
     */
    public static final Set<TowerSession> tickedThisTick = new HashSet<>();

    /**
     * Both the arenas and the hub live in this level. If the server has no such level, teleports
     * and boss spawns quietly do nothing.
     */
    private static final ResourceKey<Level> TRIALS = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("spireofechoes", "trials"));
    // Where each slot's runners stand, facing +Z; the boss appears BOSS_DISTANCE blocks ahead.
    private static final Vec3[] ARENA_SLOTS = {new Vec3(6400.5, 74, 5888.5), new Vec3(7424.5, 74, 5376.5), new Vec3(7424.5, 74, 5888.5)};
    /**
     * Added to the slot's Z coordinate, so the boss spawns 8 blocks in front of the runners.
     */
    private static final double BOSS_DISTANCE = 8.0;
    /**
     * Floors below FINAL_FLOOR cycle through this list by (floor - 1) % 4. Floors 1 and 5 both
     * give the first id, and floor 6 gives the second.
     */
    private static final String[] TOWER_BOSSES = {"nightfall_invade:arterius", "nightfall_invade:fallen_knight", "nightfall_invade:scarlet_hunter", "roaring:roaring_knight"};
    private static final String FINAL_BOSS = "spireofechoes:samsara";
    private static final int FINAL_FLOOR = 13;
    // Per difficulty, in TowerDifficulty order: seconds per floor (0 is no limit) and boss health.
    private static final int[] TIME_LIMITS = {0, 300, 240, 180};
    /**
     * Multiplies the spawned boss's m_21233_ value. For example, 200 becomes 300 on NORMAL and 600
     * on HELL.
     */
    private static final double[] HEALTH_MULTIPLIERS = {1.0, 1.5, 2.0, 3.0};

    public static void clearTickedSet() {
        tickedThisTick.clear();
    }

    public static TowerSession getSession(Player player) {
        return activeSessions.get(player.m_20148_());
    }

    public static TowerDifficulty getPlayerDifficulty(ServerPlayer player) {
        // A player who has never chosen a difficulty plays EASY.
        if (!player.getPersistentData().m_128441_("SpireDifficulty")) return TowerDifficulty.EASY;
        // The stored value is written by setPlayerDifficulty as diff.name(), so it reads back with
        // valueOf. A name that is not a TowerDifficulty constant makes valueOf throw
        // IllegalArgumentException.
        return TowerDifficulty.valueOf(player.getPersistentData().m_128461_("SpireDifficulty"));
    }

    public static void setPlayerDifficulty(ServerPlayer player, TowerDifficulty diff) {
        player.getPersistentData().m_128359_("SpireDifficulty", diff.name());
    }

    public static int findAvailableSlot(ServerPlayer player) {
        // Returns the lowest slot index that no session value claims. It returns -1 only when all
        // three slots are taken.
        for (int slot = 0; slot < ARENA_SLOTS.length; slot++) {
            final int id = slot;
            if (activeSessions.values().stream().noneMatch(s -> s.getSlotId() == id)) return slot;
        }
        return -1;
    }

    public static void tryEnterSpire(ServerPlayer player, TowerDifficulty diff) {
        // Each player can be in only one session at a time.
        if (getSession(player) != null) {
            player.m_213846_(Component.m_237115_("spireofechoes.message.active_session"));
            return;
        }
        int slot = findAvailableSlot(player);
        if (slot == -1) {
            player.m_213846_(Component.m_237115_("spireofechoes.message.no_free_slot"));
            return;
        }
        // Only EASY resumes at the floor stored on its last death; a missing value reads as 0.
        int floor = diff == TowerDifficulty.EASY ? Math.max(1, player.getPersistentData().m_128451_("SpireEasyLastFloor")) : 1;
        startSession(List.of(player), floor, diff, slot);
    }

    public static void startSession(List<ServerPlayer> players, int floor, TowerDifficulty diff, int slot) {
        // The session starts with the time limit for its difficulty. EASY gets 0.
        TowerSession session = new TowerSession(players, floor, TIME_LIMITS[diff.ordinal()], diff, slot);
        // Nothing here checks that the slot is free, so callers must pass a slot from
        // findAvailableSlot. A player who is already mapped is silently moved to this session.
        for (ServerPlayer p : players) activeSessions.put(p.m_20148_(), session);
    }

    public static void onCountdownEnd(TowerSession session, MinecraftServer server) {
        ServerLevel level = server.m_129880_(TRIALS);
        // With no trials level the method returns before teleporting anyone, so the session keeps
        // its slot but gets no boss.
        if (level == null) return;
        Vec3 point = ARENA_SLOTS[session.getSlotId()];
        for (UUID uuid : session.getParticipantUUIDs()) {
            ServerPlayer p = server.m_6846_().m_11259_(uuid);
            // Participants who are offline are skipped and stay in the session.
            if (p != null) p.m_8999_(level, point.f_82479_, point.f_82480_, point.f_82481_, 0f, 0f);
        }

        int floor = session.getCurrentFloor();
        // Needs floor to be at least 1. For example, floor 13 or higher gives FINAL_BOSS, and
        // floor 2 gives TOWER_BOSSES[1].
        String bossId = floor >= FINAL_FLOOR ? FINAL_BOSS : TOWER_BOSSES[(floor - 1) % TOWER_BOSSES.length];
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(bossId));
        // As with the raid boss, an id that is not registered spawns nothing.
        if (type == null) return;
        Entity entity = type.m_20615_(level);
        // A type whose entity is not a LivingEntity is created but never added to the level.
        if (entity instanceof LivingEntity boss) {
            boss.m_7678_(point.f_82479_, point.f_82480_, point.f_82481_ + BOSS_DISTANCE, 180f, 0f);
            // The multiplier scales the value the new boss starts with. m_22100_ and m_21153_ both
            // receive the scaled value, and the same value is saved under SpireLockedMaxHealth.
            double health = boss.m_21233_() * HEALTH_MULTIPLIERS[session.getDifficulty().ordinal()];
            boss.m_21051_(Attributes.f_22276_).m_22100_(health);
            boss.m_21153_((float) health);
            boss.getPersistentData().m_128347_("SpireLockedMaxHealth", health);
            // onEntityJoin makes it the session's boss.
            level.m_7967_(boss);
        }
    }

    public static void advanceFloor(ServerPlayer player) {
        TowerSession session = getSession(player);
        if (session == null) return;
        int floor = session.getCurrentFloor();
        // The floor just beaten is recorded before the next floor is chosen, including on the
        // final floor.
        session.getBeatenFloorHistory().add(floor);
        MinecraftServer server = player.f_8924_;

        if (floor >= FINAL_FLOOR) {
            // On the final floor every participant is unmapped, and their spectators are released,
            // even if the participant is offline. Only players who are online get the message and
            // are sent to the hub.
            for (UUID uuid : List.copyOf(session.getParticipantUUIDs())) {
                activeSessions.remove(uuid);
                releaseSpectatorsOf(uuid, server);
                ServerPlayer p = server.m_6846_().m_11259_(uuid);
                if (p == null) continue;
                // Clearing this means the next EASY run starts again from floor 1.
                p.getPersistentData().m_128473_("SpireEasyLastFloor");
                p.m_213846_(Component.m_237115_("spireofechoes.message.run_complete"));
                sendToHub(p);
            }
            return;
        }

        TowerDifficulty diff = session.getDifficulty();
        int next;
        if (diff == TowerDifficulty.EASY) {
            next = floor + 1;
            for (UUID uuid : session.getParticipantUUIDs()) {
                ServerPlayer p = server.m_6846_().m_11259_(uuid);
                // The floor stored is the next one. For example, beating floor 4 stores 5, so a
                // player who leaves resumes at the floor they had not yet played.
                if (p != null) p.getPersistentData().m_128405_("SpireEasyLastFloor", next);
            }
        } else {
            // Harder difficulties take floors from the front of the pool. When the pool is empty
            // the run jumps straight to FINAL_FLOOR.
            next = session.getFloorPool().isEmpty() ? FINAL_FLOOR : session.getFloorPool().remove(0);
        }
        // The session is shared, so the reset moves every participant together and restores the
        // full time limit.
        session.resetSession(next, TIME_LIMITS[diff.ordinal()]);
    }

    public static void resetAndKickPlayer(ServerPlayer player) {
        // The mapping is removed first. A player with no session gets no teleport and no other
        // change.
        TowerSession session = activeSessions.remove(player.m_20148_());
        if (session == null) return;
        // This changes the shared participant set that the session's other runners still see.
        session.getParticipantUUIDs().remove(player.m_20148_());
        releaseSpectatorsOf(player.m_20148_(), player.f_8924_);
        TowerEventHandler.restoreWeapon(player);
        sendToHub(player);

        // The last one out ends the session, which frees its slot.
        if (session.getParticipantUUIDs().isEmpty()) {
            LivingEntity boss = session.getActiveBoss();
            if (boss != null && boss.m_6084_()) boss.m_146870_();
            tickedThisTick.remove(session);
        }
    }

    public static void handleEasyDeath(ServerPlayer player, TowerSession session) {
        // Stores the floor the player died on, so the next EASY entry replays that floor.
        // advanceFloor stores the floor after a win instead.
        player.getPersistentData().m_128405_("SpireEasyLastFloor", session.getCurrentFloor());
        resetAndKickPlayer(player);
    }

    public static void handleNormalDeath(ServerPlayer player, TowerSession session) {
        LivingEntity boss = session.getActiveBoss();
        // NORMAL keeps the player in the run. The living boss is removed, and the same floor
        // restarts with the full time limit, ready for the next countdown to spawn a new boss.
        if (boss != null && boss.m_6084_()) boss.m_146870_();
        session.resetSession(session.getCurrentFloor(), TIME_LIMITS[session.getDifficulty().ordinal()]);
    }

    public static void handleHardDeath(ServerPlayer player, TowerSession session) {
        // Unlike EASY, no floor is stored, so re-entering starts from floor 1.
        resetAndKickPlayer(player);
    }

    public static void becomeSpectator(ServerPlayer spectator, ServerPlayer target) {
        spectators.put(spectator.m_20148_(), target.m_20148_());
        spectator.m_143403_(GameType.SPECTATOR);
        // Puts the spectator one block above the target in the target's level, keeping the
        // target's two angle values.
        spectator.m_8999_(target.m_284548_(), target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), target.m_146908_(), target.m_146909_());
    }

    public static void removeSpectator(ServerPlayer player) {
        spectators.remove(player.m_20148_());
        // The game mode is set to SURVIVAL whatever the player had before spectating.
        player.m_143403_(GameType.SURVIVAL);
        sendToHub(player);
    }

    public static void awardAdvancement(ServerPlayer player, String path, String criterion) {
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(new ResourceLocation("spireofechoes", path));
        // An id with no matching advancement does nothing.
        if (advancement != null) player.m_8960_().m_135988_(advancement, criterion);
    }

    public static void checkBossSuffocation(LivingHurtEvent event) {
        LivingEntity boss = event.getEntity();
        // Only entities tagged spire_boss that take damage of type DamageTypes.f_268612_ go
        // further.
        if (!boss.m_19880_().contains("spire_boss") || !event.getSource().m_276093_(DamageTypes.f_268612_)) return;
        for (TowerSession session : activeSessions.values()) {
            // The boss has to be some session's active boss. The damage is cancelled and the boss
            // is put back at that slot's spawn point.
            if (session.getActiveBoss() == boss) {
                event.setCanceled(true);
                Vec3 point = ARENA_SLOTS[session.getSlotId()];
                boss.m_6021_(point.f_82479_, point.f_82480_, point.f_82481_ + BOSS_DISTANCE);
                return;
            }
        }
    }

    private static void releaseSpectatorsOf(UUID runner, MinecraftServer server) {
        // Loops over a copy because removeSpectator deletes from spectators while the loop is
        // running. Looping over the live map would fail with a ConcurrentModificationException.
        for (Map.Entry<UUID, UUID> entry : new ArrayList<>(spectators.entrySet())) {
            ServerPlayer spectator = server.m_6846_().m_11259_(entry.getKey());
            // Spectators who are offline stay in the map.
            if (entry.getValue().equals(runner) && spectator != null) removeSpectator(spectator);
        }
    }

    private static void sendToHub(ServerPlayer player) {
        ServerLevel hub = player.f_8924_.m_129880_(TRIALS);
        // This is the same hub spot where GameTestBase places its players.
        if (hub != null) player.m_8999_(hub, 6354.5, 74, 5551.5, 180f, 0f);
    }
}
