/*
 * Posts an ArtworkSetRunnable to the portal activity's handler, so the image swap runs on that
 * handler's thread.
 */
package jp.selvedex.avsoft.android.btapp.activity;

class ArtworkUpdateRunnable implements Runnable {
    final PortalActivity activity;
    ArtworkUpdateRunnable(final PortalActivity mInstance) { activity = mInstance; }
        @Override
        public void run() {
            activity.handler.post(new ArtworkSetRunnable(this));
        }
    }
