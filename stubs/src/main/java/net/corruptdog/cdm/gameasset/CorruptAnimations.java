// Stand-in for the Corrupt pack's animations: the animations the mod plays, each named after its field.
package net.corruptdog.cdm.gameasset;

import yesman.epicfight.api.animation.types.StaticAnimation;

public class CorruptAnimations {
    public static final StaticAnimation DUAL_SLASH_SKILL = new StaticAnimation("DUAL_SLASH_SKILL");
    public static final StaticAnimation DUAL_TACHI_AUTO1 = new StaticAnimation("DUAL_TACHI_AUTO1");
    public static final StaticAnimation DUAL_TACHI_AUTO2 = new StaticAnimation("DUAL_TACHI_AUTO2");
    public static final StaticAnimation DUAL_TACHI_AUTO3 = new StaticAnimation("DUAL_TACHI_AUTO3");
    public static final StaticAnimation DUAL_TACHI_AUTO4 = new StaticAnimation("DUAL_TACHI_AUTO4");
    public static final StaticAnimation DAGGER_DUAL_AUTO1 = new StaticAnimation("DAGGER_DUAL_AUTO1");
    public static final StaticAnimation DAGGER_DUAL_AUTO2 = new StaticAnimation("DAGGER_DUAL_AUTO2");
    public static final StaticAnimation DAGGER_DUAL_AUTO3 = new StaticAnimation("DAGGER_DUAL_AUTO3");
    public static final StaticAnimation DAGGER_DUAL_AUTO4 = new StaticAnimation("DAGGER_DUAL_AUTO4");
    public static final StaticAnimation YAMATO_AUTO1 = new StaticAnimation("YAMATO_AUTO1");
    public static final StaticAnimation YAMATO_AUTO3 = new StaticAnimation("YAMATO_AUTO3");
    public static final StaticAnimation DUAL_DAGGER_EXECUTE = new StaticAnimation("DUAL_DAGGER_EXECUTE");
}
