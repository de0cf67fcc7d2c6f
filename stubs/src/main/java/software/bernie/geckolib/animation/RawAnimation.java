// Stand-in for GeckoLib's RawAnimation.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<String> stages = new ArrayList<>();

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation thenPlay(String animationName) {
        stages.add(animationName);
        return this;
    }

    /**
     * Loop mode is dropped; GeckoLib records it with the stage.
     */
    public RawAnimation thenLoop(String animationName) { return thenPlay(animationName); }

    public RawAnimation thenPlayAndHold(String animationName) { return thenPlay(animationName); }

    public List<String> getAnimationNames() { return stages; }
}
