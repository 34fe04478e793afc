package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A handler whose message 1 calls the listener's onUpdate; Detail uses it for the playback tick.
 */
public class UpdateHandler extends Handler {

    public interface UpdateListener {
        void onUpdate();
    }

    private UpdateListener listener;

    public UpdateHandler(Looper looper) {
        super(looper);
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && listener != null) listener.onUpdate();
    }
}
