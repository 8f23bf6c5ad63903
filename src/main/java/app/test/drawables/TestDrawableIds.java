/*
 * Holds one reassignable int equal to DrawableIds.abc_vector_test's value.
 */
package app.test.drawables;

public abstract class TestDrawableIds {
    public static int abc_vector_test = 2131230861;
}
