// Stand-in for the game's Entity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityEvent;

public abstract class Entity extends AttachmentHolder {
    private final EntityType<?> type;
    private final Level level;
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    public double xo, yo, zo;
    private double x, y, z;
    public float xRotO, yRotO;
    private float xRot, yRot;
    public int tickCount;
    public boolean horizontalCollision;
    public boolean hurtMarked;
    public float fallDistance;
    /**
     * Starts on the ground in this stub, while the game's entity starts off it.
     */
    private boolean onGround = true;
    private Vec3 deltaMovement = Vec3.ZERO;
    private Pose pose = Pose.STANDING;
    private boolean swimming, shiftKeyDown, noGravity, removed;
    protected boolean wasTouchingWater;
    private int remainingFireTicks;
    private byte sharedFlags;
    private EntityDimensions dimensions;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
    }

    public Level level() { return level; }

    public EntityType<?> getType() { return type; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public Component getName() { return type.getDescription(); }

    public RandomSource getRandom() { return random; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    public float getXRot() { return xRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /**
     * Always 85% of the height in this stub, while the game uses each type's own eye height.
     */
    public double getEyeY() { return y + dimensions.height() * 0.85; }

    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }

    public boolean onGround() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }

    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public Pose getPose() { return pose; }

    public void setPose(Pose pose) { this.pose = pose; }

    public boolean isSwimming() { return swimming; }

    public void setSwimming(boolean swimming) { this.swimming = swimming; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    private void setSharedFlag(int flag, boolean set) {
        sharedFlags = (byte) (set ? sharedFlags | 1 << flag : sharedFlags & ~(1 << flag));
    }

    public boolean isInWaterOrBubble() { return wasTouchingWater; }

    /**
     * In this stub rain and bubble columns are not checked, only water.
     */
    public boolean isInWaterRainOrBubble() { return wasTouchingWater; }

    public boolean fireImmune() { return type.fireImmune(); }

    public void igniteForSeconds(float seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20));
    }

    public int getRemainingFireTicks() { return remainingFireTicks; }

    public void resetFallDistance() { fallDistance = 0; }

    public float getBbWidth() { return dimensions.width(); }

    public float getBbHeight() { return dimensions.height(); }

    public void refreshDimensions() {
        EntityEvent.Size event = new EntityEvent.Size(this, pose, dimensions, type.getDimensions());
        NeoForge.EVENT_BUS.post(event);
        dimensions = event.getNewSize();
    }

    public DamageSources damageSources() { return level.damageSources(); }

    public boolean hurt(DamageSource source, float amount) { return false; }

    public boolean isRemoved() { return removed; }

    public void discard() { removed = true; }

    /**
     * One game tick: water from the block at the feet, and fire burning out.
     */
    public void tick() {
        tickCount++;
        // In this stub, water means only a water block at the feet position, while the game checks
        // fluid contact across the whole box.
        wasTouchingWater = level.getBlockState(blockPosition()).is(Blocks.WATER);
        if (remainingFireTicks > 0) {
            if (wasTouchingWater) {
                remainingFireTicks = 0;
            } else {
                // A fire-immune entity still burns down one tick at a time in this stub, while the
                // game takes four ticks off per tick.
                if (remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1.0F);
                remainingFireTicks--;
            }
        }
    }
}
