// Stand-in for Minecraft's Player: inventory, cooldowns and item drops.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final ItemCooldowns cooldowns = new ItemCooldowns();

    protected Player(Level level) {
        super(EntityType.f_20532_, level);
    }

    public abstract boolean m_7500_();

    public void m_5661_(Component message, boolean actionBar) { }

    public Inventory m_150109_() { return inventory; }
    public ItemCooldowns m_36335_() { return cooldowns; }

    @Override public ItemStack m_21205_() { return inventory.m_36056_(); }
    @Override public ItemStack m_21206_() { return inventory.f_35976_.get(0); }

    /**
     * This stub ignores traceItem and spawns even an empty stack, where Minecraft returns null for
     * an empty stack.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_() + 1.5, m_20189_(), stack.m_41777_());
        level.m_7967_(item);
        return item;
    }

    // A dead player stays until the host respawns it.
    @Override protected void onDeath() { }

    @Override
    public void m_8119_() {
        super.m_8119_();
        cooldowns.m_41518_();
    }
}
