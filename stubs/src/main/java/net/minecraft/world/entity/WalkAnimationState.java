// Stand-in for the game's WalkAnimationState.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

    public void setSpeed(float speed) { this.speed = speed; }

    public void update(float movementSpeed, float multiplier) {
        speedOld = speed;
        speed += (movementSpeed - speed) * multiplier;
        position += speed;
    }

    public float speed() { return speed; }

    public float speed(float partialTick) { return speedOld + (speed - speedOld) * partialTick; }

    public float position() { return position; }

    @Override
    public String toString() {
        return String.format("walk speed=%.2f speedOld=%.2f position=%.2f", speed, speedOld, position);
    }
}
