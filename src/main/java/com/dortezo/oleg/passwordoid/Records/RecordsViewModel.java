/*
 * Keeps a Cursor in LiveData inside an AndroidViewModel so observers can share it; the LiveData is
 * created on first request.
 */
package com.dortezo.oleg.passwordoid.Records;

import android.app.Application;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class RecordsViewModel extends AndroidViewModel {
    public MutableLiveData<Cursor> liveCursorData;
    public RecordsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The public field stays null until this is first called.
     */
    public MutableLiveData<Cursor> getCurrentCursorLiveData() {
        if ( liveCursorData == null ) {
            liveCursorData = new MutableLiveData<Cursor>();
        }
        return liveCursorData;
    }
}
