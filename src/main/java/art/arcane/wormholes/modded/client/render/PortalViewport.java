package art.arcane.wormholes.modded.client.render;

/** A rectangle of a render target in pixels, origin at the bottom left. */
public record PortalViewport(int x, int y, int width, int height) {
}
