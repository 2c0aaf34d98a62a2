package com.u888.spireofechoes.manager;

public enum TowerDifficulty {
    /**
     * TowerSessionManager's per-difficulty arrays index by this exact declaration order.
     */
    EASY, NORMAL, HARD, HELL
}
