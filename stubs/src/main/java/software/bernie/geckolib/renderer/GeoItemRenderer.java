// Stand-in for GeckoLib's GeoItemRenderer.
package software.bernie.geckolib.renderer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.InputStream;
import java.io.InputStreamReader;

import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;

public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer {
    protected final GeoModel<T> model;

    public GeoItemRenderer(GeoModel<T> model) { this.model = model; }

    @Override
    @SuppressWarnings("unchecked")
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Only logs a description and draws nothing, where GeckoLib renders the model; animation
        // names not found in the file are marked missing.
        T animatable = (T) stack.getItem();
        ResourceLocation animations = model.getAnimationResource(animatable);
        StringBuilder line = new StringBuilder("draw item " + BuiltInRegistries.ITEM.getKey(animatable) + " geo "
                + Main.resource(model.getModelResource(animatable)) + " texture "
                + Main.resource(model.getTextureResource(animatable)) + " animations " + Main.resource(animations));
        JsonObject known = readAnimations(animations);
        for (AnimationController<?> controller : animatable.getAnimatableInstanceCache().getManagerForId(0)
                .getAnimationControllers()) {
            RawAnimation playing = controller.process();
            line.append(" controller ").append(controller.getName()).append(" plays");
            for (String name : playing == null ? java.util.List.<String>of() : playing.getAnimationNames()) {
                line.append(' ').append(name).append(known.has(name) ? "" : " (missing)");
            }
        }
        Main.log(line.toString());
    }

    private static JsonObject readAnimations(ResourceLocation location) {
        try (InputStream in = GeoItemRenderer.class.getClassLoader()
                .getResourceAsStream("assets/" + location.getNamespace() + "/" + location.getPath())) {
            return in == null ? new JsonObject()
                    : JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject().getAsJsonObject("animations");
        } catch (Exception e) {
            return new JsonObject();
        }
    }
}
