/*
 * Declares an empty generic interface with no methods, usable as a type marker.
 */
package app.net.codec;

public interface Tag<T>{}
