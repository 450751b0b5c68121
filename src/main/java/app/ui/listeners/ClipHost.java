package app.ui.listeners;

/**
 * Host of a {@link ClipClickListener}; implemented by MainActivity.
 */
public interface ClipHost {
}
