package art.arcane.wormholes.modded.client.render.stencil;

/// Shared `#import` / `#moj_import` include lines for native shader sources.
final class NativeShaderImports {

    /// Minecraft's projection include.
    static final String PROJECTION = "#moj_import <minecraft:projection.glsl>";

    /// Sodium's shared globals include.
    static final String SODIUM_GLOBALS = "#import <sodium:include/globals.glsl>";

    /**
     * Holds constants only and is never instantiated.
     */
    private NativeShaderImports() {
    }
}
