// Stand-in for Minecraft's DamageSources: makers of the sources the mod and host use.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269104_(Entity direct, Entity causing) { return new DamageSource(DamageTypes.f_268515_, direct, causing); }
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(DamageTypes.f_268464_, mob, mob); }
    public DamageSource m_269075_(Player player) { return new DamageSource(DamageTypes.f_268566_, player, player); }
    public DamageSource m_269318_() { return new DamageSource(DamageTypes.f_268612_, null, null); }
    public DamageSource m_269341_() { return new DamageSource(DamageTypes.f_268724_, null, null); }
}
