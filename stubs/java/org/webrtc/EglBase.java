// Stand-in for the WebRTC Android library (org.webrtc), a native media engine no registry serves:
// the EGL context holder. There is no GPU to share here, so a context is a plain token and the
// surfaces are sizes only; the calls that would touch EGL do nothing.
package org.webrtc;

public abstract class EglBase {
    public interface Context {
    }

    public static EglBase create() {
        return new Plain(null);
    }

    public static EglBase create(Context sharedContext) {
        return new Plain(sharedContext);
    }

    public abstract Context getEglBaseContext();

    public abstract void createDummyPbufferSurface();

    public abstract void makeCurrent();

    public abstract void detachCurrent();

    public abstract void release();

    private static final class Plain extends EglBase {
        private final Context context = new Context() {
        };
        private boolean released;

        Plain(Context shared) {
        }

        @Override
        public Context getEglBaseContext() {
            return context;
        }

        @Override
        public void createDummyPbufferSurface() {
            check();
        }

        @Override
        public void makeCurrent() {
            check();
        }

        @Override
        public void detachCurrent() {
        }

        @Override
        public void release() {
            released = true;
        }

        private void check() {
            if (released) {
                throw new RuntimeException("This object has been released");
            }
        }
    }
}
