// Stand-in for the EFN pack's Sekiro animations: the animations the mod plays, each named after its field.
package com.hm.efn.gameasset.animations;

import yesman.epicfight.api.animation.types.StaticAnimation;

public class EFNSekiroAnimations {
    public static final StaticAnimation SAKURA_DANCE = new StaticAnimation("SAKURA_DANCE");
    public static final StaticAnimation DRAGON_FLASH = new StaticAnimation("DRAGON_FLASH");
    public static final StaticAnimation SHADOW_RUSH = new StaticAnimation("SHADOW_RUSH");
}
