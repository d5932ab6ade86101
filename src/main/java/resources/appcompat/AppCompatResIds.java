/*
 * Holds one integer id constant, assigned in a static block.
 */
package resources.appcompat;

public abstract class AppCompatResIds {
    public static final int abc_vector_test;

    static {
        // Set here rather than in its declaration, so it is not a constant expression and cannot
        // be a switch case label.
        abc_vector_test = 2131230855;
    }
}
