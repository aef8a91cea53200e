// Stand-in for Distant Horizons' IClientLevelWrapper: only the members the mod calls.
package com.seibel.distanthorizons.core.wrapperInterfaces.world;

public interface IClientLevelWrapper {
    Object getWrappedMcObject();
}
