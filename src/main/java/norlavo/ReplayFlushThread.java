/*
 * Thread that cancels the uploader's flush and event channels with no cause, then clears
 * uploadInProgress.
 */
package norlavo;

import norlavo.capture.BaseEventUploader;

public final class ReplayFlushThread extends Thread {
    public final BaseEventUploader uploader;

    public ReplayFlushThread(BaseEventUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void run() {
        uploader.flushChannel.cancel((java.util.concurrent.CancellationException) null);
        uploader.eventChannel.cancel((java.util.concurrent.CancellationException) null);
        // The flag is cleared only after both channels are cancelled.
        uploader.uploadInProgress = false;
    }
}
