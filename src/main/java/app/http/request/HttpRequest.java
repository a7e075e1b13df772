package app.http.request;

/**
 * Marker interface for request builders.
 */
public interface HttpRequest {
}
