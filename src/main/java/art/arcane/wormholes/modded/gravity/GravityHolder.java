/*
 * Gets and sets the gravity frame stored on an entity; MinecraftGravity casts entities to this
 * type.
 */
package art.arcane.wormholes.modded.gravity;

import art.arcane.optics.crossing.GravityFrame;

/** An entity's gravity frame, kept on the entity by GravityEntityMixin. */
public interface GravityHolder {
    GravityFrame wormholesGravity();

    void wormholesGravity(GravityFrame frame);
}
