/*
 * Immutable double-precision point or vector, with value equality from the record.
 */
package art.arcane.optics.math;

public record Vec3d(double x, double y, double z) {
}
