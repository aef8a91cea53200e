// Stand-in for Distant Horizons' RenderBufferHandler: the LOD buffers one view of a level draws.
package com.seibel.distanthorizons.core.render;

import com.seibel.distanthorizons.core.level.IDhClientLevel;
import com.seibel.distanthorizons.core.util.math.DhVec3d;

public class RenderBufferHandler implements AutoCloseable {
    public final IDhClientLevel level;
    public DhVec3d camera;
    public boolean closed;

    public RenderBufferHandler(IDhClientLevel level) { this.level = level; }

    public void buildRenderList(DhVec3d camera) { this.camera = camera; }

    @Override
    public void close() { closed = true; }
}
