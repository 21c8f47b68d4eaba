/*
 * Holds one shared constant, a boxed Integer set to 4.
 */
package app.config;

public final class AppConstants {

    public static final Integer MAX_THREADS = 4;
}
