package live.push.engine;

/**
 * Told when the engine is running and its output is ready.
 */
public interface EngineStateListener {
    void onReady();
}
