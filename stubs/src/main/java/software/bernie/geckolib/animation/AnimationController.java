// Stand-in for GeckoLib's AnimationController.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> stateHandler;
    private RawAnimation currentAnimation;

    /**
     * The animatable and transition ticks are ignored; GeckoLib blends between animations over
     * those ticks.
     */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> stateHandler) {
        this.name = name;
        this.stateHandler = stateHandler;
    }

    public String getName() { return name; }

    public void setAnimation(RawAnimation animation) { currentAnimation = animation; }

    /**
     * Runs the handler; the animation it set, or none when it stops.
     */
    public RawAnimation process() {
        return stateHandler.handle(new AnimationState<>(this)) == PlayState.STOP ? null : currentAnimation;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
