// Stand-in for Combat Evolution's combat goal: runs a behaviour tree for a mob that has a target.
package net.shelmarow.combat_evolution.ai;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class CECombatBehaviorGoal extends Goal {
    public static Random random = new Random();
    public static final int NEXT_DELAY = 10;
    private final MobPatch<?> patch;
    private final List<CECombatBehaviors.BehaviorRoot> roots;
    private final int[] cooldowns;
    private CECombatBehaviors.Behavior next;
    private int delay;

    public CECombatBehaviorGoal(MobPatch<?> patch, CECombatBehaviors<?> tree) {
        this.patch = patch;
        this.roots = new ArrayList<>(tree.getRoots());
        this.roots.sort(Comparator.comparingDouble(CECombatBehaviors.BehaviorRoot::getPriority)
                .thenComparingDouble(CECombatBehaviors.BehaviorRoot::getWeight).reversed());
        this.cooldowns = new int[roots.size()];
    }

    private LivingEntity target() {
        LivingEntity target = patch.getTarget();
        return target != null && target.m_6084_() ? target : null;
    }

    @Override
    public boolean m_8036_() {
        return target() != null;
    }

    @Override
    public void m_8041_() {
        next = null;
    }

    @Override
    public void m_8037_() {
        for (int i = 0; i < cooldowns.length; i++) if (cooldowns[i] > 0) cooldowns[i]--;
        LivingEntity target = target();
        if (target == null) return;
        if (delay > 0) {
            delay--;
            return;
        }
        Mob mob = patch.getOriginal();
        if (next != null) {
            CECombatBehaviors.Behavior behavior = next;
            next = null;
            if (behavior.test(mob, target, random)) run(behavior);
            return;
        }
        for (int i = 0; i < roots.size(); i++) {
            if (cooldowns[i] > 0) continue;
            CECombatBehaviors.BehaviorRoot root = roots.get(i);
            for (CECombatBehaviors.Behavior behavior : root.getFirstBehaviors()) {
                if (!behavior.test(mob, target, random)) continue;
                int spread = root.getMaxCooldown() - root.getCooldown();
                cooldowns[i] = root.getCooldown() + (spread > 0 ? random.nextInt(spread + 1) : 0);
                run(behavior);
                return;
            }
        }
    }

    private void run(CECombatBehaviors.Behavior behavior) {
        behavior.execute(patch);
        next = behavior.getNext();
        delay = Math.max(NEXT_DELAY, behavior.getGuard());
    }

    public int getCooldown(String rootName) {
        for (int i = 0; i < roots.size(); i++) if (roots.get(i).getRootName().equals(rootName)) return cooldowns[i];
        return -1;
    }
}
