/*
 * Opens the morph book's screen when the item is used on the client and animates the book's
 * GeckoLib model to match. `use` stamps the open time in `MivoRixClient` before opening
 * `MorphScreen`. The controller registered in `registerControllers` runs on every animation pass
 * and reads that screen state and the shared open and close timestamps to choose between open,
 * close and idle. The renderer is made on first demand and then reused.
 */
package com.mivorix;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The morph book: using it opens MorphScreen, and its GeckoLib model opens and closes with the screen.
 */
public class BookMorphItem extends Item implements GeoItem {
    /**
     * `OPEN` and `CLOSE` hold their last frame, so the book keeps its open or shut pose until the
     * controller picks another animation. `IDLE` loops.
     */
    private static final RawAnimation OPEN = RawAnimation.begin().thenPlayAndHold("open");
    private static final RawAnimation CLOSE = RawAnimation.begin().thenPlayAndHold("close");
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    /**
     * The length of the "close" animation in demon_book.animation.json.
     */
    private static final long CLOSE_DURATION_MS = 500;

    /**
     * Holds the GeckoLib animation state for this item and is handed out by
     * `getAnimatableInstanceCache`.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public BookMorphItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Only the client opens a screen. The server just reports the use as handled through
        // `sidedSuccess`.
        if (level.isClientSide()) {
            // The open time is stamped before the screen opens, so any earlier close stamp is
            // older than it and the controller's close branch stays off while the book is
            // reopened.
            MivoRixClient.bookOpenAnimStartTime = System.currentTimeMillis();
            MivoRixClient.openMorphScreen();
        }
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 switches animations at once, with no blending.
        controllers.add(new AnimationController<>(this, "book", 0, state -> {
            // Open while the book's screen is, then close for the close animation's length after it closed.
            if (Minecraft.getInstance().screen instanceof MorphScreen) {
                return state.setAndContinue(OPEN);
            }
            // Example: opened at 1000 ms and closed at 3000 ms. At 3300 ms, 300 < 500, so `CLOSE`
            // plays. From 3500 ms on, `IDLE` plays. A close stamp older than the open stamp never
            // plays `CLOSE`.
            if (MivoRixClient.bookCloseAnimStartTime >= MivoRixClient.bookOpenAnimStartTime
                    && System.currentTimeMillis() - MivoRixClient.bookCloseAnimStartTime < CLOSE_DURATION_MS) {
                return state.setAndContinue(CLOSE);
            }
            return state.setAndContinue(IDLE);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private BookMorphItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getGeoItemRenderer() {
                // The renderer is created on the first render request, not when the item is built,
                // and the same instance is returned afterwards.
                if (renderer == null) {
                    renderer = new BookMorphItemRenderer();
                }
                return renderer;
            }
        });
    }
}
