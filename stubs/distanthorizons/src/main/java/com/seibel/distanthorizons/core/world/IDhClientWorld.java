// Stand-in for Distant Horizons' IDhClientWorld (a class here): the loaded client levels.
package com.seibel.distanthorizons.core.world;

import com.seibel.distanthorizons.core.level.IDhClientLevel;
import com.seibel.distanthorizons.core.wrapperInterfaces.world.IClientLevelWrapper;

import java.util.HashMap;
import java.util.Map;

public class IDhClientWorld {
    private final Map<IClientLevelWrapper, IDhClientLevel> levels = new HashMap<>();

    public IDhClientLevel getOrLoadClientLevel(IClientLevelWrapper level) { return levels.computeIfAbsent(level, key -> new IDhClientLevel()); }

    public IDhClientLevel unloadLevel(IClientLevelWrapper level) { return levels.remove(level); }
}
