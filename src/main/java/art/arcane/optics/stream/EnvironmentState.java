/*
 * Groups two immutable float colour records, one with and one without alpha. The class itself
 * cannot be instantiated.
 */
package art.arcane.optics.stream;

/** Value types describing a viewed world's environment. */
public final class EnvironmentState {
    private EnvironmentState() {
    }

    public record Color(float red, float green, float blue) {
    }

    public record ColorAlpha(float red, float green, float blue, float alpha) {
    }
}
