// Stand-in for Distant Horizons' DhApiRenderParam: the matrices DH draws LODs with.
package com.seibel.distanthorizons.api.methods.events.sharedParameterObjects;

import com.seibel.distanthorizons.core.util.math.DhMat4f;

public class DhApiRenderParam {
    public DhMat4f dhProjectionMatrix = new DhMat4f();
    public DhMat4f dhModelViewMatrix = new DhMat4f();
    public float partialTicks;
}
