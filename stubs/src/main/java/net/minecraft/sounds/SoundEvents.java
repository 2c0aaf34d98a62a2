// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_215769_ = new SoundEvent("block.sculk_shrieker.shriek");
    public static final SoundEvent f_12347_ = new SoundEvent("entity.item.break");
    public static final SoundEvent f_12018_ = new SoundEvent("block.anvil.land");
}
