// Stand-in for the EFN pack's short sword animations: the animations the mod plays, each named after its field.
package com.hm.efn.gameasset.animations;

import yesman.epicfight.api.animation.types.StaticAnimation;

public class EFNShortSwordAnimations {
    public static final StaticAnimation NF_SHORTSWORD_AUTO1 = new StaticAnimation("NF_SHORTSWORD_AUTO1");
}
