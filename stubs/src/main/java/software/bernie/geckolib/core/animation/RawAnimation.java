// Stand-in for GeckoLib's RawAnimation: an ordered list of named animation stages.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public class RawAnimation {
    private final List<Stage> stages = new ArrayList<>();

    public record Stage(String animationName, boolean loop) {
    }

    private RawAnimation() {}

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation thenPlay(String name) {
        stages.add(new Stage(name, false));
        return this;
    }

    public RawAnimation thenLoop(String name) {
        stages.add(new Stage(name, true));
        return this;
    }

    public List<Stage> getAnimationStages() { return stages; }
}
