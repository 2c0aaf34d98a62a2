// Stand-in for Epic Fight's living entity patch: animator, target and guard state.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.types.EntityState;

public class LivingEntityPatch<T extends LivingEntity> extends EntityPatch<T> {
    private final Animator animator = new Animator(this);
    private boolean guarding;

    public LivingEntityPatch() {
    }

    public LivingEntityPatch(T original) {
        super(original);
    }

    public Animator getAnimator() {
        return animator;
    }

    public LivingEntity getTarget() {
        return original instanceof Mob mob ? mob.m_5448_() : null;
    }

    /**
     * Only the guard flag is carried here; Epic Fight's state also follows the running animation.
     */
    public EntityState getEntityState() {
        return new EntityState(guarding);
    }

    public void setGuarding(boolean guarding) {
        this.guarding = guarding;
    }
}
