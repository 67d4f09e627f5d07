/*
 * Groups the service definitions named in the payload into five lists: live controllers, selfie
 * cams, trivia games, light shows and UPNs. Each list is filled from its JSON key and exposed
 * read-only.
 */
package com.selrodor.live.model;

import com.selrodor.live.model.lightshow.LightShow;
import com.selrodor.live.model.live.LiveController;
import com.selrodor.live.model.selfiecam.SelfieCam;
import com.selrodor.live.model.trivia.TriviaGame;
import com.selrodor.live.model.upn.CUEUpn;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * A key missing from the JSON leaves its list null, and the getter then returns null rather than
 * an empty list.
 */
public class CUEServices {

    @SerializedName("liveManagers")
    private List<LiveController> mLiveControllers;

    @SerializedName("selfieCams")
    private List<SelfieCam> mSelfieCams;

    @SerializedName("triviaGames")
    private List<TriviaGame> mTriviaGames;

    @SerializedName("lightShows")
    private List<LightShow> mLightShows;

    @SerializedName("upns")
    private List<CUEUpn> mUpns;

    /**
     * Wraps the stored list in a fresh unmodifiable view on each call. The view is not a copy, so
     * it still reflects the underlying list, and attempts to add or remove through it throw
     * UnsupportedOperationException.
     */
    public List<LiveController> getLiveControllers() {
        return (mLiveControllers != null) ? Collections.unmodifiableList(mLiveControllers) : null;
    }

    /**
     * Uses the same view-or-null rule as getLiveControllers().
     */
    public List<SelfieCam> getSelfieCams() {
        return (mSelfieCams != null) ? Collections.unmodifiableList(mSelfieCams) : null;
    }

    public List<TriviaGame> getTriviaGames() {
        return (mTriviaGames != null) ? Collections.unmodifiableList(mTriviaGames) : null;
    }

    public List<LightShow> getLightShows() {
        return (mLightShows != null) ? Collections.unmodifiableList(mLightShows) : null;
    }

    /**
     * Also follows the same rule; this one is filled from the "upns" key.
     */
    public List<CUEUpn> getUpns() {
        return (mUpns != null) ? Collections.unmodifiableList(mUpns) : null;
    }
}
