package art.arcane.wormholes.modded.client.render.stencil;

/**
 * Tracks where portal drawing is: how many portal views are open (nested when one is) and whether
 * a deferred pass is running. Used on the render thread only.
 */
public final class PortalStencilRenderer {
    private static final PortalStencilRenderer INSTANCE = new PortalStencilRenderer();
    private int depth;
    private boolean deferred;

    private PortalStencilRenderer() {
    }

    public static PortalStencilRenderer instance() {
        return INSTANCE;
    }

    /** True while drawing inside a portal view. */
    public boolean nested() {
        return depth > 0;
    }

    public boolean deferredActive() {
        return deferred;
    }

    public void enterView() {
        depth++;
    }

    public void leaveView() {
        depth--;
    }

    public void beginDeferred() {
        deferred = true;
    }

    public void endDeferred() {
        deferred = false;
    }
}
