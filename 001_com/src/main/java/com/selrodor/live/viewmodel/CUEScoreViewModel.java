/*
 * Sends rank queries and score submissions through two independent switchMap pipelines, each
 * started by setting a request object on its MutableLiveData. A rank request combines a
 * ScoreQuery, identifying the service, query and install, with a RankQuery carrying timing values
 * read from the CUE data. A score submission carries the install id and the service id.
 * startRanking and stopRanking are passed straight to the repository.
 */
package com.selrodor.live.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.selrodor.live.model.CUEData;
import com.selrodor.live.model.CUEService;
import com.selrodor.live.repository.ScoreRepository;
import com.selrodor.live.utils.helpers.CueConfigProvider;

import java.util.Random;

public class CUEScoreViewModel extends AndroidViewModel {

    private final MutableLiveData<ScoreRepository.RankRequest> rankRequestLive = new MutableLiveData<>();
    private final LiveData<ScoreRepository.RankOutcome> rankOutcomeLive;

    private final MutableLiveData<ScoreRepository.ScoreRequest> scoreRequestLive = new MutableLiveData<>();
    private final LiveData<Boolean> scoreSuccessLive;

    /**
     * Read once in the constructor and attached to every rank and score request this view model
     * builds.
     */
    private final String installId;

    private final Random random;

    ScoreRepository scoreRepository;

    public CUEScoreViewModel(Application application) {
        super(application);
        rankOutcomeLive = Transformations.switchMap(rankRequestLive, new RankOutcomeFunction(this));
        scoreSuccessLive = Transformations.switchMap(scoreRequestLive, new ScoreSuccessFunction(this));
        installId = CueConfigProvider.getInstallId(application);
        scoreRepository = new ScoreRepository(application);
        // Seeded with the current time, so the sequence of light show query ids depends on when
        // the view model is created.
        random = new Random(System.currentTimeMillis());
    }

    public LiveData<ScoreRepository.RankOutcome> getRankOutcome() {
        return rankOutcomeLive;
    }

    public void startRanking() {
        scoreRepository.start();
    }

    public void stopRanking() {
        scoreRepository.stop();
    }

    public LiveData<Boolean> getScoreSuccess() {
        return scoreSuccessLive;
    }

    public void requestLightShowRank(CUEData cueData, CUEService service, int timeIndex) {
        // nextInt(Integer.MAX_VALUE) yields 0 to 2147483646, so the query id is never negative;
        // trivia callers supply their own id instead.
        int queryId = random.nextInt(Integer.MAX_VALUE);
        postRank(cueData, service, "lightshow", queryId, timeIndex);
    }

    public void requestTriviaRank(CUEData cueData, CUEService service, int queryId, int timeIndex) {
        postRank(cueData, service, "trivia", queryId, timeIndex);
    }

    private void postRank(CUEData cueData, CUEService service, String type, int queryId, int timeIndex) {
        ScoreRepository.ScoreQuery scoreQuery = new ScoreRepository.ScoreQuery(service.getId(), queryId, installId,
                service.getModifiedDate());
        long delayTime = cueData.getRankQueryDelayTime();
        long retryInterval = cueData.getRankQueryRetryInterval();
        // The trivia maximum delay is passed for both request types, light show included.
        long maxDelayTime = cueData.getTriviaMaxDelayTime();
        long timeout = cueData.getRankerQueryTimeout();
        ScoreRepository.RankQuery rankQuery = new ScoreRepository.RankQuery(type, timeIndex, delayTime,
                retryInterval, maxDelayTime, timeout);
        // A new request makes switchMap drop the previous outcome source, so observers of
        // getRankOutcome see only the newest query's outcome.
        rankRequestLive.setValue(new ScoreRepository.RankRequest(rankQuery, scoreQuery));
    }

    public void postScore(CUEService service, String source, String id, String name) {
        scoreRequestLive.setValue(new ScoreRepository.ScoreRequest(source, id, name, installId, service.getId()));
    }

}
