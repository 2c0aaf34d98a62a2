// Stand-in for Combat Evolution's combat behaviour tree: roots of first behaviours with follow-ups.
package net.shelmarow.combat_evolution.ai;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.shelmarow.combat_evolution.ai.condition.HealthCheck;
import net.shelmarow.combat_evolution.ai.params.AnimationParams;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class CECombatBehaviors<T extends MobPatch<?>> {
    private final T mobPatch;
    private final List<BehaviorRoot> roots;

    private CECombatBehaviors(T mobPatch, List<BehaviorRoot> roots) {
        this.mobPatch = mobPatch;
        this.roots = roots;
    }

    public static <T extends MobPatch<?>> Builder<T> builder() {
        return new Builder<>();
    }

    public List<BehaviorRoot> getRoots() {
        return roots;
    }

    public static class Builder<T extends MobPatch<?>> {
        private final List<BehaviorRoot> roots = new ArrayList<>();

        public Builder<T> newBehaviorRoot(BehaviorRoot.Builder root) {
            roots.add(root.root);
            return this;
        }

        public CECombatBehaviors<T> build(T mobPatch) {
            return new CECombatBehaviors<>(mobPatch, List.copyOf(roots));
        }
    }

    public enum CounterType { NONE, RANDOM, ALWAYS }

    public static class BehaviorRoot {
        private String rootName = "";
        private double priority;
        private double weight = 1.0;
        private int maxCooldown;
        private int cooldown;
        private final List<Behavior> firstBehaviors = new ArrayList<>();

        public static Builder builder() {
            return new Builder();
        }

        public String getRootName() { return rootName; }
        public double getPriority() { return priority; }
        public double getWeight() { return weight; }
        public int getMaxCooldown() { return maxCooldown; }
        public int getCooldown() { return cooldown; }
        public List<Behavior> getFirstBehaviors() { return firstBehaviors; }

        public static class Builder {
            private final BehaviorRoot root = new BehaviorRoot();

            public Builder priority(double priority) { root.priority = priority; return this; }
            public Builder weight(double weight) { root.weight = weight; return this; }
            public Builder maxCooldown(int maxCooldown) { root.maxCooldown = maxCooldown; return this; }
            public Builder cooldown(int cooldown) { root.cooldown = cooldown; return this; }
            public Builder rootName(String rootName) { root.rootName = rootName; return this; }
            public Builder addFirstBehavior(Behavior.Builder behavior) { root.firstBehaviors.add(behavior.behavior); return this; }
        }
    }

    public static class Behavior {
        private double minDistance = 0.0;
        private double maxDistance = Double.MAX_VALUE;
        private float chance = 1.0F;
        private HealthCheck health;
        private StaticAnimation animation;
        private AnimationParams params = new AnimationParams();
        private final List<Consumer<MobPatch<?>>> exBehaviors = new ArrayList<>();
        private Behavior next;
        private int guard;
        private int maxGuardHit;
        private CounterType counterType = CounterType.NONE;
        private StaticAnimation counterAnimation;
        private float counterTransition;

        public static Builder builder() {
            return new Builder();
        }

        public boolean test(Mob mob, LivingEntity target, Random random) {
            double distance = mob.m_20270_(target);
            if (distance < minDistance || distance > maxDistance) return false;
            if (health != null && !health.test(mob)) return false;
            return chance >= 1.0F || random.nextFloat() < chance;
        }

        public void execute(MobPatch<?> patch) {
            if (animation != null) patch.getAnimator().playAnimation(animation, params.getTransitionTime());
            exBehaviors.forEach(ex -> ex.accept(patch));
        }

        public StaticAnimation getAnimation() { return animation; }
        public Behavior getNext() { return next; }
        public int getGuard() { return guard; }

        public static class Builder {
            private final Behavior behavior = new Behavior();

            public Builder withinDistance(double min, double max) {
                behavior.minDistance = min;
                behavior.maxDistance = max;
                return this;
            }

            public Builder randomChance(float chance) { behavior.chance = chance; return this; }

            public Builder health(float ratio, HealthCheck.Comparator comparator) {
                behavior.health = new HealthCheck(ratio, comparator);
                return this;
            }

            public Builder animationBehavior(StaticAnimation animation, float transition) {
                return animationBehavior(animation, new AnimationParams().transitionTime(transition));
            }

            public Builder animationBehavior(StaticAnimation animation, AnimationParams params) {
                behavior.animation = animation;
                behavior.params = params;
                return this;
            }

            public Builder addExBehavior(Consumer<MobPatch<?>> exBehavior) { behavior.exBehaviors.add(exBehavior); return this; }
            public Builder addNextBehavior(Builder next) { behavior.next = next.behavior; return this; }
            public Builder guard(int ticks) { behavior.guard = ticks; return this; }
            public Builder maxGuardHit(int hits) { behavior.maxGuardHit = hits; return this; }
            public Builder counterType(CounterType type) { behavior.counterType = type; return this; }

            public Builder counterAnimation(StaticAnimation animation, float transition) {
                behavior.counterAnimation = animation;
                behavior.counterTransition = transition;
                return this;
            }
        }
    }
}
