package norlavo;

import norlavo.capture.BaseEventUploader;

public final class ReplayFlushThread extends Thread {
    public final BaseEventUploader recorder;

    public ReplayFlushThread(BaseEventUploader recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        recorder.flushChannel.cancel((java.util.concurrent.CancellationException) null);
        recorder.eventChannel.cancel((java.util.concurrent.CancellationException) null);
        // uploadInProgress is cleared only after both channel calls return, with flushChannel
        // handled first.
        recorder.uploadInProgress = false;
    }
}
