package app.lyrics;

import java.io.File;

/**
 * Deletes a saved creation from storage.
 */
public class FileDeleter {
    public static boolean delete(File file) {
        return file.delete();
    }
}
