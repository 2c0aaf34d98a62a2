// Stand-in for Weapons of Miracles' Moonless animations: the animations the mod plays, each named after its field.
package reascer.wom.gameasset.animations.weapons;

import yesman.epicfight.api.animation.types.StaticAnimation;

public class AnimsMoonless {
    public static final StaticAnimation MOONLESS_GUARD = new StaticAnimation("MOONLESS_GUARD");
}
