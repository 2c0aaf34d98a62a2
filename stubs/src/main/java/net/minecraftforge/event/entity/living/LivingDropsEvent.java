// Stand-in for Forge's LivingDropsEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Carries no drops list, unlike Forge's event.
 */
public class LivingDropsEvent extends LivingEvent {
    private final DamageSource source;

    public LivingDropsEvent(LivingEntity entity, DamageSource source) {
        super(entity);
        this.source = source;
    }

    public DamageSource getSource() { return source; }
}
