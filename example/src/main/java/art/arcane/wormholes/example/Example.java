/*
 * Entry point that first reports, for every listed mixin and each of its targets, whether the
 * mixin was merged into the loaded target class. It then runs each part in a fixed order. Targets
 * are loaded through the host's class loader. A missing target is tolerated only for pseudo
 * mixins.
 */
package art.arcane.wormholes.example;

import standin.host.Host;
import standin.host.ListedMixin;

/** Started by the stand-in host (mixins applied, GL current): the game side with the mod loaded, each part shown at work. */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        mixins();
        GravityPart.show();
        RenderingPart.show();
        ArrivalPart.show();
        ShadersPart.show();
        HorizonsPart.show();
    }

    /** One line per mixin of the config: merged into its target, or its target's mod is not installed. */
    private static void mixins() throws Exception {
        for (ListedMixin mixin : ListedMixin.all()) {
            for (String target : mixin.targets()) {
                String state;
                try {
                    // Passing false loads the target for inspection without running its static
                    // initialisers.
                    state = mixin.appliedTo(Class.forName(target, false, Host.loader())) ? "applied" : "NOT applied";
                } catch (ClassNotFoundException e) {
                    // A non-pseudo mixin whose target cannot be loaded ends main with the
                    // exception.
                    if (!mixin.pseudo()) {
                        throw e;
                    }
                    state = "skipped (not installed)";
                }
                System.out.println(mixin.name() + " -> " + target + ": " + state);
            }
        }
    }
}
