/*
 * Builds one dynamic test per pair of listed mixin and target, named mixin -> target, each
 * asserting that the mixin was merged into its target class.
 */
package art.arcane.wormholes;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.DynamicTest.dynamicTest;

import java.util.stream.Stream;
import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;
import standin.host.Host;
import standin.host.ListedMixin;

/** Every mixin the config lists is merged into its target when the stand-in host loads it (no Mixin error on the way). */
class MixinsAppliedTest {
    @TestFactory
    Stream<DynamicTest> everyListedMixinAppliesToItsTarget() throws Exception {
        return ListedMixin.all().stream().flatMap(mixin -> mixin.targets().stream().map(target -> dynamicTest(mixin.name() + " -> " + target,
                () -> assertTrue(mixin.appliedTo(Class.forName(target, false, Host.loader())), mixin.className() + " not merged into " + target))));
    }
}
