// Stand-in for GeckoLib's AnimatableManager: the animation controllers of one animatable, by name.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    public Map<String, AnimationController<T>> getAnimationControllers() { return controllers; }

    public static class ControllerRegistrar {
        private final AnimatableManager<?> manager;

        public ControllerRegistrar(AnimatableManager<?> manager) { this.manager = manager; }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> controller : controllers)
                ((Map) manager.controllers).put(controller.getName(), controller);
            return this;
        }
    }
}
