// Stand-in for the EFN pack's dual sword animations: the animations the mod plays, each named after its field.
package com.hm.efn.gameasset.animations;

import yesman.epicfight.api.animation.types.StaticAnimation;

public class EFNDualSwordAnimations {
    public static final StaticAnimation NF_DUAL_AUTO2 = new StaticAnimation("NF_DUAL_AUTO2");
}
