/*
 * Builds a DetailViewModel for one recording id, because that view model's constructor needs an id
 * that the standard factory cannot supply.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the DetailViewModel of one saved recording.
 */
public class DetailViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final int id;

    public DetailViewModelFactory(Application application, int id) {
        this.application = application;
        this.id = id;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Whatever class is asked for, a DetailViewModel is returned, so callers must ask for that
        // class.
        return (T) new DetailViewModel(application, id);
    }
}
