// Stand-in for GeckoLib's AnimatableInstanceCache: lazily builds the manager of one animatable.
package software.bernie.geckolib.core.animatable.instance;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

public class AnimatableInstanceCache {
    private final GeoAnimatable animatable;
    private AnimatableManager<?> manager;

    public AnimatableInstanceCache(GeoAnimatable animatable) { this.animatable = animatable; }

    /**
     * Unlike GeckoLib's per-id getManagerForId, one lazily built manager serves every caller here.
     */
    public AnimatableManager<?> getManager() {
        if (manager == null) {
            manager = new AnimatableManager<>();
            animatable.registerControllers(new AnimatableManager.ControllerRegistrar(manager));
        }
        return manager;
    }
}
