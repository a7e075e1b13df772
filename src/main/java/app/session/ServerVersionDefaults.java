/*
 * Holds a public, mutable one-element array of version numbers, containing 1.
 */
package app.session;

public class ServerVersionDefaults {
    public static int[] versions = {1};
}
