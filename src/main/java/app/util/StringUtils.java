package app.util;

/**
 * String building helpers shared by the whole app.
 */
public class StringUtils {

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concatLong(String text, long value) {
        return text + value;
    }

    public static String joinAll(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** The key under its prefix: resolve("", key) is the key itself. */
    public static String resolve(String prefix, String key) {
        return prefix + key;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder toBuilder(String start) {
        return new StringBuilder(start);
    }
}
