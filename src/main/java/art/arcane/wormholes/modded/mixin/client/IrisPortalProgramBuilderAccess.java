/*
 * Reads the GL program handle held in the program field of Iris's ProgramBuilder.
 */
package art.arcane.wormholes.modded.mixin.client;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

@Pseudo
@Mixin(targets = "net.irisshaders.iris.gl.program.ProgramBuilder", remap = false)
public interface IrisPortalProgramBuilderAccess {
    @Accessor("program") int wormholes$program();
}
