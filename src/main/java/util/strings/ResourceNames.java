package util.strings;

/**
 * Builds resource names from a prefix and an index, such as ratio1 or iconfilt12.
 */
public class ResourceNames {
    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }

    public static String withIndex(String prefix, int index) {
        return prefix + index;
    }
}
