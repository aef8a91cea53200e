package art.arcane.wormholes.modded.client.render.iris;

import java.util.Set;

/** What identifies a program linked ahead of Iris: its kind, name, stage sources and link inputs. */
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
     * format is the kind's vertex format (a VertexFormat for SHADER); fallback is passed to
     * ShaderCreator.link as its extended-attributes flag; units are the reserved texture units.
     */
    public record Inputs(Kind kind, String name, Stages stages, Object format, boolean fallback, Set<Integer> units) {
    }
}
