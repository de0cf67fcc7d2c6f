// Stand-in for the game's ClientLevel.
package net.minecraft.client.multiplayer;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.main.Main;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

/**
 * Particles are only counted by name and local sounds only logged, unlike the game, which spawns
 * and plays them.
 */
public class ClientLevel extends Level {
    private final Map<String, Integer> particles = new TreeMap<>();

    public ClientLevel() { super(true); }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed,
            double zSpeed) {
        particles.merge(particle.toString(), 1, Integer::sum);
    }

    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
            float pitch, boolean distanceDelay) {
        Main.log(String.format("sound %s at (%.2f, %.2f, %.2f)", sound.location(), x, y, z));
    }

    /**
     * Prints the particles added since the last call, by type and count.
     */
    public void flushParticles() {
        if (!particles.isEmpty()) Main.log("particles " + particles);
        particles.clear();
    }
}
