/*
 * Returns its argument unchanged and throws NullPointerException when it is null.
 */
package android.support.v4.app;

/**
 * Stand-in for the Android support library's argument check, so that the Android-only file
 * compiles on the desktop.
 */
public final class d {
    public static <T> T b(T argument) {
        if (argument == null)
            throw new NullPointerException();
        return argument;
    }
}
