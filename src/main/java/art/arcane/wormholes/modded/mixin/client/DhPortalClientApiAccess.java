/*
 * Reads the static renderParams field of Distant Horizons' ClientApi.
 */
package art.arcane.wormholes.modded.mixin.client;

import com.seibel.distanthorizons.core.render.RenderParams;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

@Pseudo
@Mixin(targets = "com.seibel.distanthorizons.core.api.internal.ClientApi", remap = false)
public interface DhPortalClientApiAccess {
    @Accessor("renderParams")
    static RenderParams wormholes$renderParams() {
        // Mixin supplies the accessor body; this throw runs only if the accessor was never
        // applied.
        throw new AssertionError();
    }
}
