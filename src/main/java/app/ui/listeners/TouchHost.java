package app.ui.listeners;

/**
 * Host of a {@link TimelineTouchListener}; implemented by MainActivity.
 */
public interface TouchHost {
}
