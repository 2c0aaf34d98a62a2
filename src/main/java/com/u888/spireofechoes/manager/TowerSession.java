/*
 * Tracks one tower run: participant UUIDs, the current floor and boss, and three tick counters
 * that tick() advances in a fixed priority. Once setCleared is called, each tick spends the clear
 * countdown. Before that, ticks spend the start countdown until it ends, and only after that the
 * optional time limit. Runs that are not EASY also hold a shuffled pool of floor ids from 2 to 12
 * without the starting floor. resetSession restarts the counters for a new floor but leaves the
 * participants, the pool and the beaten history as they are.
 */
package com.u888.spireofechoes.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class TowerSession {

    private final List<UUID> participants = new ArrayList<>();
    private final int slotId;

    private int currentFloor;
    private int remainingTicks;
    private LivingEntity activeBoss;

    private boolean startingPhase;
    private int startCountdownTicks;

    private boolean cleared = false;
    private int clearCountdownTicks = 200;

    private final TowerDifficulty difficulty;
    private final List<Integer> floorPool = new ArrayList<>();
    private final List<Integer> beatenFloorHistory = new ArrayList<>();

    private final Set<UUID> departedPlayers = new HashSet<>();

    public TowerSession(List<ServerPlayer> leaders, int floor, int time, TowerDifficulty diff, int slotId) {
        for (ServerPlayer p : leaders) participants.add(p.m_20148_());

        this.currentFloor = floor;
        // Seconds become ticks at 20 per second, so 90 becomes 1800. Zero or negative input stores
        // -1, which hasTimeLimit treats as no limit and getRemainingSeconds reports as 0 through
        // integer division.
        this.remainingTicks = (time > 0) ? time * 20 : -1;
        this.startingPhase = true;
        // 100 ticks give a five second start countdown, which getStartCountdownSeconds reads as 4
        // after the first tick because of integer division.
        this.startCountdownTicks = 100;
        this.difficulty = diff;
        this.slotId = slotId;

        if (diff != TowerDifficulty.EASY) rebuildFloorPool(floor);
    }

    public void rebuildFloorPool(int dungeonIdThatStarts) {
        floorPool.clear();
        for (int i = 2; i <= 12; i++) {
            if (i != dungeonIdThatStarts) floorPool.add(i);
        }
        // Starting on floor 7 leaves ten ids in random order. A starting id outside 2 to 12
        // removes nothing, so all eleven stay.
        Collections.shuffle(floorPool);
    }

    public void resetSession(int floor, int time) {
        this.currentFloor = floor;
        this.remainingTicks = (time > 0) ? time * 20 : -1;
        this.startingPhase = true;
        this.startCountdownTicks = 100;
        this.cleared = false;
        this.clearCountdownTicks = 200;
        this.activeBoss = null;
    }

    public void removeDeparted(UUID uuid) {
        departedPlayers.remove(uuid);
    }

    /**
     * These return the live lists, so callers that edit them change this session's state directly.
     */
    public List<UUID> getParticipantUUIDs() { return participants; }
    public TowerDifficulty getDifficulty() { return difficulty; }
    public List<Integer> getFloorPool() { return floorPool; }
    public List<Integer> getBeatenFloorHistory() { return beatenFloorHistory; }

    public boolean isCleared() { return cleared; }
    public void setCleared() { this.cleared = true; }
    public int getClearCountdownSeconds() { return clearCountdownTicks / 20; }

    /**
     * Returns the first participant, in join order, who is currently online, or null when none of
     * them are.
     */
    public Player getPlayer(MinecraftServer server) {
        for (UUID uuid : participants) {
            ServerPlayer p = server.m_6846_().m_11259_(uuid);
            if (p != null) return p;
        }
        return null;
    }

    public int getCurrentFloor() { return currentFloor; }
    public void setCurrentFloor(int f) { this.currentFloor = f; }
    public LivingEntity getActiveBoss() { return activeBoss; }
    public void setActiveBoss(LivingEntity boss) { this.activeBoss = boss; }

    public boolean isStarting() { return startingPhase; }
    public int getStartCountdownSeconds() { return startCountdownTicks / 20; }
    public boolean hasTimeLimit() { return remainingTicks > 0; }
    public int getRemainingSeconds() { return remainingTicks / 20; }
    public int getSlotId() { return this.slotId; }

    /**
     * The clear countdown is not stopped at zero here, so it keeps falling for as long as tick is
     * called. The time limit is frozen during the start phase and stops at 0, after which
     * hasTimeLimit returns false.
     */
    public void tick() {
        if (cleared) {
            clearCountdownTicks--;
            return;
        }
        if (startingPhase) {
            startCountdownTicks--;
            if (startCountdownTicks <= 0) startingPhase = false;
            return;
        }
        if (remainingTicks > 0) remainingTicks--;
    }
}
