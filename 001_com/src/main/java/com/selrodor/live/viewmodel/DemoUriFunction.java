/*
 * Turns each demo request into the Uri LiveData that the view model's demo repository returns for
 * it.
 */
package com.selrodor.live.viewmodel;

import android.net.Uri;

import androidx.lifecycle.LiveData;

import com.selrodor.live.repository.DemoRepository;

import kotlin.jvm.functions.Function1;

class DemoUriFunction implements Function1<DemoRepository.DemoRequest, LiveData<Uri>> {

    private final CUEDemoViewModel mViewModel;

    DemoUriFunction(CUEDemoViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public LiveData<Uri> invoke(DemoRepository.DemoRequest request) {
        // Whatever LiveData getDemoUri returns for this request is what is observed downstream for
        // it.
        return mViewModel.demoRepository.getDemoUri(request);
    }
}
