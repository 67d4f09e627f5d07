/*
 * Turns each photo request into the Uri LiveData that the view model's selfie repository returns
 * from savePhoto.
 */
package com.selrodor.live.viewmodel;

import android.net.Uri;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;

import com.selrodor.live.repository.SelfieRepository;

import kotlin.jvm.functions.Function1;

class PhotoUriFunction implements Function1<SelfieRepository.PhotoRequest, LiveData<Uri>> {

    private final CUESelfieCamViewModel mViewModel;

    PhotoUriFunction(CUESelfieCamViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public LiveData<Uri> invoke(SelfieRepository.PhotoRequest request) {
        // Called once per request; the repository alone decides when and what the returned
        // LiveData emits.
        return mViewModel.selfieRepository.savePhoto(request);
    }
}
