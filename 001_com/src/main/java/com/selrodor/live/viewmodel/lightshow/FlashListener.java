package com.selrodor.live.viewmodel.lightshow;

/**
 * Publishes each flash request to the light show screens.
 */
class FlashListener implements FlashController.Listener {

    private final CUELightShowViewModel mViewModel;

    FlashListener(CUELightShowViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public void onRequest(LightShowRequest request) {
        mViewModel.lightShowEventLive.postValue(request);
    }
}
