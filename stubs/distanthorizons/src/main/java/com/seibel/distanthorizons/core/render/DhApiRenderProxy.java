// Stand-in for Distant Horizons' DhApiRenderProxy.
package com.seibel.distanthorizons.core.render;

public class DhApiRenderProxy {
    public static final DhApiRenderProxy INSTANCE = new DhApiRenderProxy();
    private boolean deferTransparentRendering;

    public boolean getDeferTransparentRendering() { return deferTransparentRendering; }

    public void setDeferTransparentRendering(boolean defer) { deferTransparentRendering = defer; }
}
