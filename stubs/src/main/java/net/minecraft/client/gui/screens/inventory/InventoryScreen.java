// Stand-in for the game's InventoryScreen.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class InventoryScreen {
    /**
     * Ignores translate and both rotations, which the game applies to the drawn entity.
     */
    public static void renderEntityInInventory(GuiGraphics guiGraphics, float x, float y, float scale,
            Vector3f translate, Quaternionf pose, Quaternionf cameraOrientation, LivingEntity entity) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        Minecraft.getInstance().getEntityRenderDispatcher().renderInGui(String.format("gui at %.1f %.1f scale %.1f", x, y, scale),
                entity, new PoseStack(), buffers);
        buffers.endBatch();
    }
}
