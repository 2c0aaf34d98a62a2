// Stand-in for the EFN pack's Exsilium Gladius animations: the animations the mod plays, each named after its field.
package com.hm.efn.gameasset.animations;

import yesman.epicfight.api.animation.types.StaticAnimation;

public class EFNExsiliumgladiusAnimations {
    public static final StaticAnimation EXSILIUMGLADIUS_DD = new StaticAnimation("EXSILIUMGLADIUS_DD");
}
