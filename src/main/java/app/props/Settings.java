/*
 * Typed accessors over a single shared, replaceable ValueProvider that returns raw values by
 * integer index. Each getter asks the provider for its fixed index, checks the runtime type, and
 * falls back to a default (empty string, 0 or false) when no provider is set or the value has
 * another type. These getters therefore never return null or throw ClassCastException. Real values
 * appear only after the provider is assigned.
 */
package app.props;

public class Settings {
    /**
     * Static and shared by every getter; it is null until assigned, and reassigning it changes
     * what all later calls return.
     */
    public static ValueProvider provider;

    /**
     * The same pattern holds for every text getter: instanceof is false for null, so a null value
     * also yields the empty string.
     */
    public static String getText4() {
        if (provider == null) return "";
        Object val = provider.getValue(4);
        return val instanceof String ? (String) val : "";
    }

    public static String getText18() {
        if (provider == null) return "";
        Object val = provider.getValue(18);
        return val instanceof String ? (String) val : "";
    }

    public static String getText17() {
        if (provider == null) return "";
        Object val = provider.getValue(17);
        return val instanceof String ? (String) val : "";
    }

    public static String getText19() {
        if (provider == null) return "";
        Object val = provider.getValue(19);
        return val instanceof String ? (String) val : "";
    }

    public static String getText9() {
        if (provider == null) return "";
        Object val = provider.getValue(9);
        return val instanceof String ? (String) val : "";
    }

    public static String getText10() {
        if (provider == null) return "";
        Object val = provider.getValue(10);
        return val instanceof String ? (String) val : "";
    }

    public static String getText7() {
        if (provider == null) return "";
        Object val = provider.getValue(7);
        return val instanceof String ? (String) val : "";
    }

    public static String getText8() {
        if (provider == null) return "";
        Object val = provider.getValue(8);
        return val instanceof String ? (String) val : "";
    }

    /**
     * The value must be a boxed Double; a Float or Integer at this index yields 0 rather than
     * being converted.
     */
    public static double getDouble12() {
        if (provider == null) return 0;
        Object val = provider.getValue(12);
        return val instanceof Double ? (double) val : 0;
    }

    public static double getDouble11() {
        if (provider == null) return 0;
        Object val = provider.getValue(11);
        return val instanceof Double ? (double) val : 0;
    }

    /**
     * Only a boxed Long is accepted; an Integer holding 5 returns 0, not 5.
     */
    public static long getLong13() {
        if (provider == null) return 0;
        Object val = provider.getValue(13);
        return val instanceof Long ? (long) val : 0;
    }

    public static String getText5() {
        if (provider == null) return "";
        Object val = provider.getValue(5);
        return val instanceof String ? (String) val : "";
    }

    public static String getText2() {
        if (provider == null) return "";
        Object val = provider.getValue(2);
        return val instanceof String ? (String) val : "";
    }

    /**
     * Removes every line feed and carriage return instead of trimming, so "a\r\nb" becomes "ab"
     * and the result is a single line.
     */
    public static String getTextSingleLine6() {
        if (provider == null) return "";
        Object val = provider.getValue(6);
        return val instanceof String ? ((String) val).replace("\n", "").replace("\r", "") : "";
    }

    public static String getText14() {
        if (provider == null) return "";
        Object val = provider.getValue(14);
        return val instanceof String ? (String) val : "";
    }

    public static String getText15() {
        if (provider == null) return "";
        Object val = provider.getValue(15);
        return val instanceof String ? (String) val : "";
    }

    public static String getText16() {
        if (provider == null) return "";
        Object val = provider.getValue(16);
        return val instanceof String ? (String) val : "";
    }

    public static String getText1() {
        if (provider == null) return "";
        Object val = provider.getValue(1);
        return val instanceof String ? (String) val : "";
    }

    public static String getText3() {
        if (provider == null) return "";
        Object val = provider.getValue(3);
        return val instanceof String ? (String) val : "";
    }

    /**
     * Any non-Boolean value, including null, reads as false.
     */
    public static boolean getBoolean21() {
        if (provider == null) return false;
        Object val = provider.getValue(21);
        return val instanceof Boolean ? (boolean) val : false;
    }

}
