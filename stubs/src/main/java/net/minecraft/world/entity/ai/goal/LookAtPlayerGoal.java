// Stand-in for Minecraft's LookAtPlayerGoal: turns the mob toward the nearest player in range.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> lookAt;
    private final float range;
    private LivingEntity target;

    /**
     * The chance is ignored here; Minecraft's goal starts only when a random roll passes it.
     */
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAt, float range, float chance) {
        this.mob = mob;
        this.lookAt = lookAt;
        this.range = range;
    }

    @Override
    public boolean m_8036_() {
        target = mob.m_9236_().m_45976_(lookAt, mob.m_20191_().m_82400_(range)).stream().findFirst().orElse(null);
        return target != null;
    }

    @Override
    public void m_8037_() {
        mob.m_146922_((float) Math.toDegrees(Math.atan2(mob.m_20185_() - target.m_20185_(), target.m_20189_() - mob.m_20189_())));
    }
}
