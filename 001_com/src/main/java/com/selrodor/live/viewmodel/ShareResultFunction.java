/*
 * Turns each share request into the LiveData of a (String, Uri) pair that the view model's selfie
 * repository returns from share.
 */
package com.selrodor.live.viewmodel;

import android.net.Uri;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;

import com.selrodor.live.repository.SelfieRepository;

import kotlin.jvm.functions.Function1;

class ShareResultFunction implements Function1<SelfieRepository.ShareRequest, LiveData<Pair<String, Uri>>> {

    private final CUESelfieCamViewModel mViewModel;

    ShareResultFunction(CUESelfieCamViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public LiveData<Pair<String, Uri>> invoke(SelfieRepository.ShareRequest request) {
        // The pair is passed on exactly as the repository emits it; this class only forwards the
        // request.
        return mViewModel.selfieRepository.share(request);
    }
}
