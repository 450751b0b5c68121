package material.shape.background;

/**
 * The view a ButtonBackgroundBuilder builds the background for.
 */
public interface ShapeDelegate {
}
