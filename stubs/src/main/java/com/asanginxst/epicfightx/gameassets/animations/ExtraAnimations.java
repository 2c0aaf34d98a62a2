// Stand-in for Epic Fight X's extra animations: the animations the mod plays, each named after its field.
package com.asanginxst.epicfightx.gameassets.animations;

import yesman.epicfight.api.animation.types.StaticAnimation;

public class ExtraAnimations {
    public static final StaticAnimation UCHIGATANA_AUTO4 = new StaticAnimation("UCHIGATANA_AUTO4");
}
