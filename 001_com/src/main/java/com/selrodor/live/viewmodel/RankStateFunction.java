/*
 * Collects the URLs of the type-8 flashes of every light show whose id equals the given id,
 * reading the view model's current CUE data. It then asks the rank repository for the audio state
 * of that id with those URLs.
 */
package com.selrodor.live.viewmodel;

import androidx.lifecycle.LiveData;

import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.lightshow.Flash;
import com.selrodor.live.model.lightshow.LightShow;
import com.selrodor.live.repository.RankRepository;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Prefetches the audio tracks of the light show with the selected id.
 */
class RankStateFunction implements Function1<String, LiveData<RankRepository.LightShowAudioState>> {

    /**
     * 8 is the code that LightShowRequest.from turns into a PlayRequest.
     */
    private static final int PLAY_TYPE = 8;

    private final CUEDataViewModel mViewModel;

    RankStateFunction(CUEDataViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public LiveData<RankRepository.LightShowAudioState> invoke(String id) {
        List<String> urls = new ArrayList<>();
        // Only the value present at call time is read, so data arriving later does not rerun this
        // for the same id.
        CUEData data = mViewModel.cueDataLive.getValue();
        List<LightShow> lightShows = data != null && data.getServices() != null
                ? data.getServices().getLightShows() : null;
        if (lightShows != null) {
            for (LightShow lightShow : lightShows) {
                // A null id matches no show, so urls stays empty, yet the repository is still
                // asked with null.
                if (id == null || !id.equals(lightShow.getId()) || lightShow.getFlashes() == null) {
                    continue;
                }
                for (Flash flash : lightShow.getFlashes()) {
                    if (flash.getType() == PLAY_TYPE && flash.getUrl() != null) {
                        urls.add(flash.getUrl());
                    }
                }
            }
        }
        // For example, a matching show with flashes of types 8, 1 and 8, where the second 8 has no
        // url, passes one url.
        return mViewModel.rankRepository.getAudioState(id, urls);
    }
}
