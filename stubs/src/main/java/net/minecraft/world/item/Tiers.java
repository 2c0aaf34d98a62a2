// Stand-in for Minecraft's Tiers: the attack bonus of each tier.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    WOOD(0), STONE(1), IRON(2), DIAMOND(3), GOLD(0), NETHERITE(4);

    private final float attackBonus;

    Tiers(float attackBonus) { this.attackBonus = attackBonus; }

    @Override public float m_6631_() { return attackBonus; }
}
