/*
 * Runs UserSession.restoreSession, for reloads scheduled on the IO pool.
 */
package app.session;

final class LoginRestoreTask implements Runnable {

    @Override
    public void run() {
        UserSession.restoreSession();
    }
}
