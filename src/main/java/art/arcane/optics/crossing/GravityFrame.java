/*
 * Wraps one AxisPermutation as an entity's gravity orientation; WORLD uses the identity, index 0.
 */
package art.arcane.optics.crossing;

import art.arcane.optics.frame.AxisPermutation;

/** A rotation of an entity's upright axes into world axes. */
public record GravityFrame(AxisPermutation orientation) {
    public static final GravityFrame WORLD = new GravityFrame(AxisPermutation.IDENTITY);
}
