// Stand-in for Epic Fight's entity patch: the capability object attached to an entity.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.Entity;

public class EntityPatch<T extends Entity> {
    protected T original;

    public EntityPatch() {
    }

    public EntityPatch(T original) {
        this.original = original;
    }

    @SuppressWarnings("unchecked")
    public void onConstructed(Entity entity) {
        if (original == null) original = (T) entity;
    }

    public void onJoinWorld() {
    }

    public T getOriginal() {
        return original;
    }
}
