// Stand-in for Distant Horizons' RenderParams: what one DH render of a view uses.
package com.seibel.distanthorizons.core.render;

import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiRenderParam;
import com.seibel.distanthorizons.core.level.IDhClientLevel;
import com.seibel.distanthorizons.core.world.IDhClientWorld;
import com.seibel.distanthorizons.core.wrapperInterfaces.world.IClientLevelWrapper;

public class RenderParams extends DhApiRenderParam {
    public IDhClientWorld dhClientWorld;
    public IDhClientLevel dhClientLevel;
    public IClientLevelWrapper clientLevelWrapper;
    public RenderBufferHandler renderBufferHandler;
}
