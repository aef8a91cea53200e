/*
 * Groups the arrival records: Prepare carries the arrival point and the chunk area to build, and
 * Position is a plain x, y, z triple.
 */
package art.arcane.wormholes.network.client;

/** Messages the server sends a client about its arrival in another level. */
public interface ArrivalMessage {
    /**
     * Prepare terrain before the arrival: the arrival point, and the chunk square of renderRadius
     * chunks around (centerX, centerZ) to build.
     */
    record Prepare(Position arrival, int centerX, int centerZ, int renderRadius) implements ArrivalMessage {
    }

    record Position(double x, double y, double z) {
    }
}
