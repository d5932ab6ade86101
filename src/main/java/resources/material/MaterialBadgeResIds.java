/*
 * Holds one integer id constant, assigned in a static block.
 */
package resources.material;

public abstract class MaterialBadgeResIds {
    public static final int mtrl_badge_content_description;

    static {
        // Set here rather than in its declaration, so it is not a constant expression and cannot
        // be a switch case label.
        mtrl_badge_content_description = 2131820544;
    }
}
