package art.arcane.wormholes.modded.client.render.stencil;

import java.util.UUID;

/** Identifies the portal a view looks through. */
public record PortalView(UUID portal) {
}
