package com.dalrovex.soundmeter.Database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import entity.Recording;

import java.util.List;

@Dao
public interface RecordDao {
    /**
     * Returns the id the database gave the new row.
     */
    @Insert
    long insert(Recording recording);

    @Query("UPDATE recordings SET title = :name WHERE id = :id")
    void updateName(int id, String name);

    @Query("SELECT * FROM recordings ORDER BY timestamp DESC, id DESC")
    LiveData<List<Recording>> getAll();

    @Query("SELECT * FROM recordings WHERE id = :id")
    LiveData<Recording> getById(int id);

    @Query("SELECT * FROM recordings WHERE id = :id")
    Recording findById(int id);

    @Query("DELETE FROM recordings WHERE id = :id")
    void delete(int id);
}
