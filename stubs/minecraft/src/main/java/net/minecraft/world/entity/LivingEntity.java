// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float health = 20.0F;

    public LivingEntity(Level level, float width, float height, float eyeHeight) { super(level, width, height, eyeHeight); }
    public float getHealth() { return health; }
    /**
     * Unclamped, unlike the game, which keeps health between zero and the maximum.
     */
    public void setHealth(float health) { this.health = health; }

    @Override
    public boolean causeFallDamage(double fallDistance) {
        int damage = Mth.ceil(fallDistance - 3.0D);
        if (damage <= 0) {
            return false;
        }
        setHealth(getHealth() - damage);
        return true;
    }
}
