/*
 * Holds the renderer id for each role; describe() gives one line such as "terrain=sodium,
 * shading=vanilla".
 */
package art.arcane.optics.render;

/** Which renderer owns each role, by id ("vanilla" when no mod takes it over). */
public record RendererComposition(String terrain, String shading) {
    public String describe() {
        return "terrain=" + terrain + ", shading=" + shading;
    }
}
