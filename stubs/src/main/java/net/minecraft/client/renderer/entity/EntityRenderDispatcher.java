// Stand-in for the game's entity renderers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.main.Main;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.animal.Squid;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Entities are logged, not drawn. For players the stub posts the NeoForge RenderPlayerEvent Pre
 * and Post itself, which the game does in its player renderer, and a canceled Pre skips both the
 * log line and Post.
 */
public class EntityRenderDispatcher {
    private String where = "world";

    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTick,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        if (entity instanceof AbstractClientPlayer player) {
            if (NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, partialTick, poseStack, buffer, packedLight))
                    .isCanceled()) return;
            Main.log("draw " + where + " player " + player.getGameProfile().getName() + " skin "
                    + player.getSkin().texture() + describe(player, partialTick));
            NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, partialTick, poseStack, buffer, packedLight));
        } else {
            Main.log("draw " + where + " " + entity.getType() + describe(entity, partialTick));
        }
    }

    /**
     * Draws an entity in the GUI; entities its renderers draw in its place are drawn there too.
     */
    public void renderInGui(String where, LivingEntity entity, PoseStack poseStack, MultiBufferSource buffer) {
        this.where = where;
        try {
            render(entity, 0, 0, 0, 0, 1.0F, poseStack, buffer, 15728880);
        } finally {
            this.where = "world";
        }
    }

    private static float lerp(float delta, float start, float end) { return start + delta * (end - start); }

    private static String describe(Entity entity, float partialTick) {
        StringBuilder fields = new StringBuilder(String.format(" at %s rot %.1f %.1f pose %s", entity.position(),
                entity.getYRot(), entity.getXRot(), entity.getPose()));
        if (entity instanceof LivingEntity living) {
            fields.append(String.format(" head %.1f body %.1f ", living.yHeadRot, living.yBodyRot)).append(living.walkAnimation);
        }
        if (entity instanceof Chicken chicken) {
            fields.append(String.format(" flap %.2f flapSpeed %.2f", lerp(partialTick, chicken.oFlap, chicken.flap),
                    lerp(partialTick, chicken.oFlapSpeed, chicken.flapSpeed)));
        } else if (entity instanceof Parrot parrot) {
            fields.append(String.format(" flap %.2f flapSpeed %.2f", lerp(partialTick, parrot.oFlap, parrot.flap),
                    lerp(partialTick, parrot.oFlapSpeed, parrot.flapSpeed)));
        } else if (entity instanceof Squid squid) {
            fields.append(String.format(" tentacleAngle %.2f", lerp(partialTick, squid.oldTentacleAngle, squid.tentacleAngle)));
        } else if (entity instanceof Bat bat) {
            fields.append(" fly " + bat.flyAnimationState.isStarted() + " rest " + bat.restAnimationState.isStarted());
        } else if (entity instanceof TamableAnimal animal) {
            fields.append(" sitting " + animal.isInSittingPose());
        } else if (entity instanceof Fox fox) {
            fields.append(" sitting " + fox.isSitting());
        }
        return fields.toString();
    }
}
