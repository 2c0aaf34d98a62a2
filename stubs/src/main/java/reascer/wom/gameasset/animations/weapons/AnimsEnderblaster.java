// Stand-in for Weapons of Miracles' Enderblaster animations: the animations the mod plays, each named after its field.
package reascer.wom.gameasset.animations.weapons;

import yesman.epicfight.api.animation.types.StaticAnimation;

public class AnimsEnderblaster {
    public static final StaticAnimation ENDERBLASTER_TWOHAND_TISHNAW = new StaticAnimation("ENDERBLASTER_TWOHAND_TISHNAW");
    public static final StaticAnimation ENDERBLASTER_TWOHAND_AIRSHOOT = new StaticAnimation("ENDERBLASTER_TWOHAND_AIRSHOOT");
}
