// Stand-in for Epic Fight's animator: records what it plays; a move lasts ANIMATION_TICKS of the entity's ticks.
package yesman.epicfight.api.animation;

import java.util.ArrayList;
import java.util.List;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class Animator {
    public static int ANIMATION_TICKS = 20;
    private final LivingEntityPatch<?> patch;
    private final AnimationPlayer player = new AnimationPlayer(this);
    private final List<StaticAnimation> played = new ArrayList<>();
    private StaticAnimation animation;
    private float lastTransition;
    private int startTick;

    public Animator(LivingEntityPatch<?> patch) {
        this.patch = patch;
    }

    public void playAnimation(StaticAnimation animation, float transition) {
        this.animation = animation;
        this.lastTransition = transition;
        this.startTick = patch.getOriginal().f_19797_;
        played.add(animation);
    }

    StaticAnimation current() {
        // Every animation here ends ANIMATION_TICKS entity ticks after it starts; in Epic Fight
        // each animation's length comes from its own data.
        if (animation != null && patch.getOriginal().f_19797_ - startTick >= ANIMATION_TICKS) animation = null;
        return animation;
    }

    public AnimationPlayer getPlayer() {
        return player;
    }

    public List<StaticAnimation> getPlayedAnimations() {
        return played;
    }
}
