/*
 * Builds CUEToneViewModel instances wired to an existing CUEDataViewModel, so the tone view model
 * reads the same CUE data LiveData that the data view model exposes through getCueData.
 */
package com.selrodor.live.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class CUEViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

    @NonNull
    private final CUEDataViewModel mDataViewModel;

    public CUEViewModelFactory(@NonNull CUEDataViewModel dataViewModel) {
        super(dataViewModel.getApplication());
        mDataViewModel = dataViewModel;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also matches supertypes, so asking for ViewModel or AndroidViewModel
        // returns a tone view model too; any other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(CUEToneViewModel.class)) {
            CUEToneViewModel toneViewModel = new CUEToneViewModel(
                    mDataViewModel.getApplication());
            toneViewModel.setDataSource(mDataViewModel.getCueData());
            return (T) toneViewModel;
        }
        throw new IllegalArgumentException("Can't create instance of " + modelClass.getName());
    }

}
