// Stand-in for Distant Horizons' ClientLevelWrapper: one wrapper per Minecraft client level.
package com.seibel.distanthorizons.common.wrappers.world;

import com.seibel.distanthorizons.core.wrapperInterfaces.world.IClientLevelWrapper;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.multiplayer.ClientLevel;

public class ClientLevelWrapper implements IClientLevelWrapper {
    private static final Map<ClientLevel, ClientLevelWrapper> WRAPPERS = new WeakHashMap<>();
    private final ClientLevel level;

    private ClientLevelWrapper(ClientLevel level) { this.level = level; }

    public static ClientLevelWrapper getWrapper(ClientLevel level) { return WRAPPERS.computeIfAbsent(level, ClientLevelWrapper::new); }

    @Override
    public Object getWrappedMcObject() { return level; }
}
