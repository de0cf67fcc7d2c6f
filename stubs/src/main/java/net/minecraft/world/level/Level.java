// Stand-in for the game's Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    public final RandomSource random = RandomSource.create();
    private final boolean isClientSide;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    private long dayTime = 1000;

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public boolean isClientSide() { return isClientSide; }

    public DamageSources damageSources() { return damageSources; }

    public List<Entity> getEntities() { return entities; }

    @SuppressWarnings("unchecked")
    public List<? extends Player> players() {
        return (List<? extends Player>) (List<?>) entities.stream().filter(Player.class::isInstance).toList();
    }

    public Player getPlayerByUUID(UUID uuid) {
        return players().stream().filter(p -> p.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        return (pos.y() == 63 ? Blocks.GRASS_BLOCK : pos.y() < 63 ? Blocks.DIRT : Blocks.AIR).defaultBlockState();
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        if (!isClientSide) Main.log("block " + pos.x() + " " + pos.y() + " " + pos.z() + " " + state);
        return true;
    }

    /**
     * The sky is seen when no block but air stands above the position, up to the build limit.
     */
    public boolean canSeeSky(BlockPos pos) {
        for (int y = pos.y() + 1; y < 320; y++) {
            if (!getBlockState(new BlockPos(pos.x(), y, pos.z())).is(Blocks.AIR)) return false;
        }
        return true;
    }

    public void setDayTime(long dayTime) { this.dayTime = dayTime; }

    public boolean isDay() {
        long time = dayTime % 24000;
        return time < 12542 || time > 23460;
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed,
            double zSpeed) {
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
            float pitch, boolean distanceDelay) {
    }

    /**
     * Does nothing here, whereas the game's explode damages entities and blocks and returns the
     * explosion.
     */
    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
    }

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT
    }
}
