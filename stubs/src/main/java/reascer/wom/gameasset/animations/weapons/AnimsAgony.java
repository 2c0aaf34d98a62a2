// Stand-in for Weapons of Miracles' Agony animations: the animations the mod plays, each named after its field.
package reascer.wom.gameasset.animations.weapons;

import yesman.epicfight.api.animation.types.StaticAnimation;

public class AnimsAgony {
    public static final StaticAnimation AGONY_AUTO_4 = new StaticAnimation("AGONY_AUTO_4");
}
