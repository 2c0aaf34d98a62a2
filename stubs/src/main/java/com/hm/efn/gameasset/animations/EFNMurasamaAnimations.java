// Stand-in for the EFN pack's Murasama animations: the animations the mod plays, each named after its field.
package com.hm.efn.gameasset.animations;

import yesman.epicfight.api.animation.types.StaticAnimation;

public class EFNMurasamaAnimations {
    public static final StaticAnimation HF_MURASAMA_DASH_X = new StaticAnimation("HF_MURASAMA_DASH_X");
}
