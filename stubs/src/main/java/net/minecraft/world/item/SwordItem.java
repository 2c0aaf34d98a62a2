// Stand-in for Minecraft's SwordItem: a one-item stack with tier-based damage and speed.
package net.minecraft.world.item;

public class SwordItem extends Item {
    private final float attackDamage;
    private final float attackSpeed;

    public SwordItem(Tier tier, int damage, float speed, Properties properties) {
        super(properties.m_41487_(1));
        this.attackDamage = damage + tier.m_6631_();
        this.attackSpeed = speed;
    }

    public float m_43299_() { return attackDamage; }
}
