/*
 * Turns each share text into the String LiveData that the view model's selfie repository returns
 * from shareText.
 */
package com.selrodor.live.viewmodel;

import android.net.Uri;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;

import com.selrodor.live.repository.SelfieRepository;

import kotlin.jvm.functions.Function1;

class ShareTextFunction implements Function1<String, LiveData<String>> {

    private final CUESelfieCamViewModel mViewModel;

    ShareTextFunction(CUESelfieCamViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public LiveData<String> invoke(String request) {
        // The String argument goes straight to the repository; nothing is checked or trimmed here.
        return mViewModel.selfieRepository.shareText(request);
    }
}
