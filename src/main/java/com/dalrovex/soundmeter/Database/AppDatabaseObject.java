package com.dalrovex.soundmeter.Database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import entity.Recording;

/**
 * The app's database of saved recordings, one instance per process.
 */
@Database(entities = {Recording.class}, version = 1, exportSchema = false)
public abstract class AppDatabaseObject extends RoomDatabase {
    private static volatile AppDatabaseObject instance;

    public abstract RecordDao recordDao();

    public static AppDatabaseObject getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabaseObject.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabaseObject.class, "recordings.db").build();
                }
            }
        }
        return instance;
    }
}
