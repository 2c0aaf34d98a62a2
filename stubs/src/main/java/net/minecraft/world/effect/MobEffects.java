// Stand-in for Minecraft's MobEffects: the effects the mod applies.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19599_ = new MobEffect("mining_fatigue");
    public static final MobEffect f_19613_ = new MobEffect("weakness");
    public static final MobEffect f_216964_ = new MobEffect("darkness");
}
