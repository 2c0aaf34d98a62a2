// Stand-in for Epic Fight's mob patch: initAI runs once, when the mob first joins a level.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.Mob;

public class MobPatch<T extends Mob> extends LivingEntityPatch<T> {
    private boolean aiInitialized;

    public MobPatch() {
    }

    public MobPatch(T original) {
        super(original);
    }

    @Override
    public void onJoinWorld() {
        if (aiInitialized || original.m_9236_().f_46443_) return;
        aiInitialized = true;
        initAI();
    }

    protected void initAI() {
    }
}
