package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One saved measurement: its statistics, when it was taken, the weighting used and where its
 * audio (WAV) and level data (CSV) files are. Paths are empty when a file was not written; older
 * rows may keep their levels as a JSON list in jsonData instead of a data file.
 */
@Entity(tableName = "recordings")
public class Recording {
    /**
     * With autoGenerate, an id of 0 tells Room to assign a new one on insert. The constructor
     * leaves id at 0.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String title;
    private long duration;
    private float max;
    private float avg;
    private float min;
    private long timestamp;
    private String jsonData;
    private String audioPath;
    private String dataPath;
    private int weighting;

    /**
     * Room builds rows through this constructor, so its parameter names must keep matching the
     * field names.
     */
    public Recording(String title, long duration, float max, float avg, float min, long timestamp,
                     String jsonData, String audioPath, String dataPath, int weighting) {
        this.title = title;
        this.duration = duration;
        this.max = max;
        this.avg = avg;
        this.min = min;
        this.timestamp = timestamp;
        this.jsonData = jsonData;
        this.audioPath = audioPath;
        this.dataPath = dataPath;
        this.weighting = weighting;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public long getDuration() { return duration; }
    public float getMax() { return max; }
    public float getAvg() { return avg; }
    public float getMin() { return min; }
    public long getTimestamp() { return timestamp; }
    public String getJsonData() { return jsonData; }
    public String getAudioPath() { return audioPath; }
    public String getDataPath() { return dataPath; }
    public int getWeighting() { return weighting; }
}
