// Stand-in for Distant Horizons' IDhClientLevel (a class here): a client level's LODs, reduced to its own render buffers.
package com.seibel.distanthorizons.core.level;

import com.seibel.distanthorizons.core.render.RenderBufferHandler;

public class IDhClientLevel {
    public final RenderBufferHandler renderBufferHandler = new RenderBufferHandler(this);
}
