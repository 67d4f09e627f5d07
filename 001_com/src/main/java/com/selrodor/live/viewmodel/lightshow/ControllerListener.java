/*
 * Relays the light show controller's state changes and flash events unchanged to the matching
 * methods of the light show view model.
 */
package com.selrodor.live.viewmodel.lightshow;

class ControllerListener implements LightShowController.Listener {

    private final CUELightShowViewModel mViewModel;

    ControllerListener(CUELightShowViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public void onControllerState(LightShowController.ControllerState state) {
        mViewModel.onControllerState(state);
    }

    @Override
    public void onFlashEvent(LightShowController.ControllerState state) {
        // Flash events are the flashes that a show joined late finds still lasting.
        mViewModel.onFlashEvent(state);
    }
}
