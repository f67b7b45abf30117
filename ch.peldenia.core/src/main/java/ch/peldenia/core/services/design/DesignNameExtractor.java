/*
 * Turns a bundle location into the last path segment. Jar names are kept as they are, and any
 * other name is treated as a folder and gets a trailing "/".
 */
package ch.peldenia.core.services.design;

public class DesignNameExtractor {
    private static final String EXTENSION_JAR = ".jar";

    public static String getFileName(final String location) {
        return extractFileName(location);
    }

    /**
     * For example ".../ch.x.design_1.0.jar" gives "ch.x.design_1.0.jar", and ".../ch.x.design/"
     * gives "ch.x.design/".
     */
    private static String extractFileName(final String location) {
        final String result = withoutPath(location);
        if (isJar(result)) {
            return result;
        }
        return withDirDelimAtEnd(result);
    }

    private static boolean isJar(final String result) {
        return result.endsWith(EXTENSION_JAR);
    }

    private static String withDirDelimAtEnd(final String result) {
        return result + "/";
    }

    private static String withoutDirDelimAtEnd(final String location) {
        final String result = location;
        // Dropping a trailing slash first keeps lastIndexOf from finding it and returning an empty
        // segment.
        if (location.endsWith("/")) {
            return result.substring(0, result.length() - 1);
        }
        return location;
    }

    private static String withoutPath(final String location) {
        final String result = withoutDirDelimAtEnd(location);
        // With no slash, lastIndexOf returns -1, so start is 0 and the whole string is kept.
        final int start = result.lastIndexOf("/") + 1;
        return result.substring(start);
    }
}
