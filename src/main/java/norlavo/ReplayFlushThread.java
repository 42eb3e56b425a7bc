package norlavo;

public final class ReplayFlushThread extends Thread {
    public final BaseUploader recorder;

    public ReplayFlushThread(BaseUploader recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        BaseUploader recorder = this.recorder;
        recorder.flushChannel.cancel((java.util.concurrent.CancellationException) null);
        recorder.eventChannel.cancel((java.util.concurrent.CancellationException) null);
        // uploadInProgress is cleared only after both channel calls return, with flushChannel
        // handled first.
        recorder.uploadInProgress = false;
    }
}
