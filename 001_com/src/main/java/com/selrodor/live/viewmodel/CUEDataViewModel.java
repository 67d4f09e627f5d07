/*
 * Turns three inputs from the UI (an enabled flag, a tone loader and a selected service id) into
 * LiveData streams through switchMap and map chains built once in the constructor. The enabled
 * flag drives the main chain: its switchMap result is mapped and fed into cueDataLive, and the
 * light show and trivia maps are derived from cueDataLive in turn. The function objects each
 * receive this view model, so they can reach its package-private repositories, timer, matcher and
 * LiveData fields. Derived values are computed only while someone observes the returned LiveData,
 * and the setters use setValue, so they must be called on the main thread.
 */
package com.selrodor.live.viewmodel;

import android.app.Application;

import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.selrodor.live.loader.CueDataLoader;
import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.lightshow.LightShow;
import com.selrodor.live.model.trivia.TriviaGame;
import com.selrodor.live.repository.CueDataRepository;
import com.selrodor.live.repository.RankRepository;
import com.selrodor.live.repository.ToneRepository;
import com.selrodor.live.repository.TriviaRepository;
import com.selrodor.live.utils.common.state.SessionTimer;
import com.selrodor.live.utils.common.state.TriggerMatcher;

import java.util.Map;

public class CUEDataViewModel extends AndroidViewModel {

    private final MutableLiveData<Boolean> enabledLive = new MutableLiveData<>();
    private final MutableLiveData<CueDataLoader> toneLive = new MutableLiveData<>();

    final MutableLiveData<String> selectedIdLive = new MutableLiveData<>();

    private final LiveData<Boolean> toneMatchedLive;

    private final LiveData<RankRepository.LightShowAudioState> rankResultLive;
    private final LiveData<Pair<Boolean, CUEData>> enabledDataLive;
    private final LiveData<Map<String, LightShow>> lightShowsLive;
    private final LiveData<Map<String, TriviaGame>> triviaGamesLive;

    /**
     * This mediator observes its source only while it has active observers itself. Nothing
     * upstream of it runs until getCueData, getLightShows or getTriviaGames is observed, since the
     * last two are maps of this mediator.
     */
    final MediatorLiveData<CUEData> cueDataLive = new MediatorLiveData<>();
    final SessionTimer sessionTimer = new SessionTimer();
    final TriggerMatcher triggerMatcher = new TriggerMatcher();

    final CueDataRepository cueDataRepository;
    final ToneRepository toneRepository;
    final RankRepository rankRepository;
    final TriviaRepository triviaRepository;

    public CUEDataViewModel(Application application) {
        super(application);
        cueDataRepository = new CueDataRepository(application);
        toneRepository = new ToneRepository(application);
        rankRepository = new RankRepository(application);
        triviaRepository = new TriviaRepository(application);

        // Once a new tone loader is set, switchMap drops the LiveData built for the previous one,
        // so getToneMatched reports only on the latest loader.
        toneMatchedLive = Transformations.switchMap(toneLive, new ToneMatchFunction(this));
        rankResultLive = Transformations.switchMap(selectedIdLive, new RankStateFunction(this));
        enabledDataLive = Transformations.switchMap(enabledLive, new EnabledDataFunction(this));
        lightShowsLive = Transformations.map(cueDataLive, new LightShowsFunction(this));
        triviaGamesLive = Transformations.map(cueDataLive, new TriviaGamesFunction(this));
        // Each value from the enabled chain is mapped by CueDataFunction and handed to
        // CueDataObserver. That observer gets this view model and, through it, cueDataLive.
        cueDataLive.addSource(Transformations.map(enabledDataLive, new CueDataFunction(this)), new CueDataObserver(this));
    }

    public LiveData<CUEData> getCueData() {
        return cueDataLive;
    }

    public LiveData<Boolean> getToneMatched() {
        return toneMatchedLive;
    }

    public LiveData<Map<String, LightShow>> getLightShows() {
        return lightShowsLive;
    }

    public LiveData<RankRepository.LightShowAudioState> getRankResult() {
        return rankResultLive;
    }

    public LiveData<Map<String, TriviaGame>> getTriviaGames() {
        return triviaGamesLive;
    }

    public void setEnabled(boolean enabled) {
        enabledLive.setValue(enabled);
    }

    public void setTone(CueDataLoader tone) {
        toneLive.setValue(tone);
    }

    public void setSelectedId(String serviceId) {
        selectedIdLive.setValue(serviceId);
    }

}
