/*
 * Defines the lookup key for a reserved program: its kind, name, stage sources, format, fallback
 * flag and reserved units. As records, keys compare by value, so equal inputs find the same
 * reserved program in IrisProgramReserves.
 */
package art.arcane.wormholes.modded.client.render.iris;

import java.util.Set;

public final class IrisProgramReserve {
    private IrisProgramReserve() {
    }

    public enum Kind {
        SHADER, PROGRAM, COMPUTE, SODIUM
    }

    /** Stage sources; null for a stage the program does not have. */
    public record Stages(String vertex, String geometry, String tessControl, String tessEval, String fragment,
                         String compute) {
    }

    /**
     * format is a VertexFormat for SHADER; fallback is ShaderCreator.link's extended-attributes flag;
     * units are the reserved texture units.
     */
    public record Inputs(Kind kind, String name, Stages stages, Object format, boolean fallback, Set<Integer> units) {
    }
}
