// Stand-in for Weapons of Miracles' Lycanth animations: the animations the mod plays, each named after its field.
package reascer.wom.gameasset.animations.entitys;

import yesman.epicfight.api.animation.types.StaticAnimation;

public class AnimsLycanth {
    public static final StaticAnimation UNHOLY_LYCANTH_GUARD_BREAKER = new StaticAnimation("UNHOLY_LYCANTH_GUARD_BREAKER");
}
