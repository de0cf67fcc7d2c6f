// Stand-in for GeckoLib's GeoItem.
package software.bernie.geckolib.animatable;

import java.util.function.Consumer;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;

public interface GeoItem extends GeoAnimatable {
    default void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
    }
}
