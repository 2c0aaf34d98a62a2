// Stand-in for the EFN pack's tachi animations: the animations the mod plays, each named after its field.
package com.hm.efn.gameasset.animations;

import yesman.epicfight.api.animation.types.StaticAnimation;

public class EFNTachiAnimations {
    public static final StaticAnimation NF_TACHI_BLOODLUST = new StaticAnimation("NF_TACHI_BLOODLUST");
}
