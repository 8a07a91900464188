package utils;

/**
 * String checks shared by the components.
 */
public class StringUtils2 {
    /** True for null and "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
