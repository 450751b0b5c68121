package app.ui.listeners;

/**
 * Host of an {@link IndexClickListener}; implemented by MainActivity.
 */
public interface ActivityHost {
}
