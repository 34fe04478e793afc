/*
 * Holds one saved recording for the detail screen, read from the app's database as LiveData, and
 * runs rename and delete on a background thread. The title stream is derived from the recording
 * stream, so a rename written by the executor reaches the screen when the database emits the
 * updated row. getShareText formats the row's stored statistics into a share string without
 * touching the database. The executor lives as long as the view model and is shut down in
 * onCleared.
 */
package viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.core.TextFormats;

import com.dalrovex.soundmeter.Database.AppDatabaseObject;
import com.dalrovex.soundmeter.Database.RecordDao;
import com.dalrovex.soundmeter.R;

import entity.Recording;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One saved recording for Detail: its row and its title as the database has them, and the changes
 * Detail makes to it, which run off the main thread.
 */
public class DetailViewModel extends AndroidViewModel {
    public final LiveData<Recording> recording;
    public final LiveData<String> title;
    private final RecordDao dao;
    /**
     * With a single thread, writes run one at a time in the order they were submitted, so a rename
     * and a later delete never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public DetailViewModel(@NonNull Application application, int id) {
        super(application);
        dao = AppDatabaseObject.getInstance(application).recordDao();
        recording = dao.getById(id);
        MediatorLiveData<String> names = new MediatorLiveData<>();
        // A null row, as after a delete, gives a null title instead of failing in getTitle.
        names.addSource(recording, record -> names.setValue(record != null ? record.getTitle() : null));
        title = names;
    }

    public void rename(Context context, int id, String name) {
        executor.execute(() -> dao.updateName(id, name));
    }

    /**
     * Deletes the row and the audio and data files it names.
     */
    public void delete(Context context, int id) {
        executor.execute(() -> {
            // The file paths are stored only in the row, so it is read first; a missing row ends
            // the task with nothing removed.
            Recording record = dao.findById(id);
            if (record == null) return;
            for (String path : new String[]{record.getAudioPath(), record.getDataPath()}) {
                // Null or empty paths are skipped, since a recording may have no audio or no data
                // file.
                if (path != null && !path.isEmpty()) new File(path).delete();
            }
            dao.delete(id);
        });
    }

    public String getShareText(Context context, Recording record) {
        return context.getString(R.string.share_text, record.getTitle(),
                TextFormats.formatDateTime(record.getTimestamp()),
                TextFormats.formatDuration(record.getDuration()),
                TextFormats.formatDb(record.getMin(), true),
                TextFormats.formatDb(record.getAvg(), true),
                TextFormats.formatDb(record.getMax(), true),
                TextFormats.weightingLabel(context, record.getWeighting()));
    }

    @Override
    protected void onCleared() {
        // shutdown lets queued writes finish but accepts no new ones.
        executor.shutdown();
    }
}
