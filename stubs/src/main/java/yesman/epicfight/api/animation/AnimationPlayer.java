// Stand-in for Epic Fight's animation player: the animation currently running, if any.
package yesman.epicfight.api.animation;

import yesman.epicfight.api.animation.types.StaticAnimation;

public class AnimationPlayer {
    private final Animator animator;

    AnimationPlayer(Animator animator) {
        this.animator = animator;
    }

    public StaticAnimation getAnimation() {
        return animator.current();
    }
}
