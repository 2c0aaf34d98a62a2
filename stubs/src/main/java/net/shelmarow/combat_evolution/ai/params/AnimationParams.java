// Stand-in for Combat Evolution's animation parameters: transition, damage multiplier and stun type.
package net.shelmarow.combat_evolution.ai.params;

import yesman.epicfight.world.damagesource.StunType;

public class AnimationParams {
    private float transitionTime = 0.15F;
    private float damageMultiplier = 1.0F;
    private StunType stunType;

    public AnimationParams transitionTime(float transitionTime) {
        this.transitionTime = transitionTime;
        return this;
    }

    public AnimationParams damageMultiplier(float damageMultiplier) {
        this.damageMultiplier = damageMultiplier;
        return this;
    }

    public AnimationParams stunType(StunType stunType) {
        this.stunType = stunType;
        return this;
    }

    public float getTransitionTime() {
        return transitionTime;
    }
}
