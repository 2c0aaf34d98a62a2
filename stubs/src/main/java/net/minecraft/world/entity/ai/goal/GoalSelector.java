// Stand-in for Minecraft's GoalSelector: starts usable goals and ticks running ones, by priority.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> goals = new LinkedHashSet<>();

    public void m_25352_(int priority, Goal goal) { goals.add(new WrappedGoal(priority, goal)); }
    public Set<WrappedGoal> m_148105_() { return goals; }

    /**
     * There are no control flags here, so goals never exclude each other, unlike Minecraft's
     * selector.
     */
    public void m_25373_() {
        goals.stream().sorted(Comparator.comparingInt(WrappedGoal::m_26012_)).toList().forEach(g -> {
            if (g.running && !g.m_26015_().m_8045_()) {
                g.running = false;
                g.m_26015_().m_8041_();
            } else if (!g.running && g.m_26015_().m_8036_()) {
                g.running = true;
                g.m_26015_().m_8056_();
            }
            if (g.running) g.m_26015_().m_8037_();
        });
    }
}
