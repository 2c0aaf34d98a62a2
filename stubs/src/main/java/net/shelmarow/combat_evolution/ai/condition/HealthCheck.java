// Stand-in for Combat Evolution's health condition: the mob's health ratio against a threshold.
package net.shelmarow.combat_evolution.ai.condition;

import net.minecraft.world.entity.LivingEntity;

public record HealthCheck(float ratio, Comparator comparator) {
    public enum Comparator { GREATER_RATIO, LESS_RATIO }

    public boolean test(LivingEntity entity) {
        float current = entity.m_21223_() / entity.m_21233_();
        return comparator == Comparator.GREATER_RATIO ? current > ratio : current <= ratio;
    }
}
