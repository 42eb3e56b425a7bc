package norlavo;

public final class ReplayFlushThread extends Thread {
    public final BaseUploader recorder;

    public ReplayFlushThread(BaseUploader recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        BaseUploader recorder = this.recorder;
        qq.w_2.a_2.a(recorder.flushChannel, null, 1, null);
        qq.w_2.a_2.a(recorder.eventChannel, null, 1, null);
        // uploadInProgress is cleared only after both channel calls return, with flushChannel
        // handled first.
        recorder.uploadInProgress = false;
    }
}
