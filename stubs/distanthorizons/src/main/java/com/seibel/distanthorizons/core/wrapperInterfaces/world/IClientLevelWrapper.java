// Stand-in for Distant Horizons' IClientLevelWrapper.
package com.seibel.distanthorizons.core.wrapperInterfaces.world;

public interface IClientLevelWrapper {
    Object getWrappedMcObject();
}
