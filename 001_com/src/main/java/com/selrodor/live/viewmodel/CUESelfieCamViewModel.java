/*
 * Runs three separate request kinds for the selfie camera screen: saving captured photo bytes with
 * their rotation, sharing a photo Uri with text through a named app, and submitting a share text
 * string. Each setter wraps its arguments and sets them on its own MutableLiveData. A switchMap
 * then turns that value into the matching result LiveData, so each result follows only the latest
 * request of its kind.
 */
package com.selrodor.live.viewmodel;

import android.app.Application;
import android.net.Uri;

import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.selrodor.live.repository.SelfieRepository;

public class CUESelfieCamViewModel extends AndroidViewModel {

    /**
     * Carries the PhotoRequest built by savePhoto and drives getPhotoUri.
     */
    private final MutableLiveData<SelfieRepository.PhotoRequest> shareRequestLive = new MutableLiveData<>();
    private final LiveData<Uri> photoUriLive;

    private final MutableLiveData<SelfieRepository.ShareRequest> shareTextRequestLive = new MutableLiveData<>();
    private final LiveData<Pair<String, Uri>> shareResultLive;

    private final MutableLiveData<String> shareTextLive = new MutableLiveData<>();
    private final LiveData<String> shareTextResultLive;

    SelfieRepository selfieRepository;

    public CUESelfieCamViewModel(Application application) {
        super(application);
        photoUriLive = Transformations.switchMap(shareRequestLive, new PhotoUriFunction(this));
        shareResultLive = Transformations.switchMap(shareTextRequestLive, new ShareResultFunction(this));
        shareTextResultLive = Transformations.switchMap(shareTextLive, new ShareTextFunction(this));
        // The repository is assigned after the switchMap functions receive this. They run only
        // once a request is set, by which time construction has finished.
        selfieRepository = new SelfieRepository(application);
    }

    public LiveData<Pair<String, Uri>> getShareResult() {
        return shareResultLive;
    }

    public LiveData<String> getShareTextResult() {
        return shareTextResultLive;
    }

    public LiveData<Uri> getPhotoUri() {
        return photoUriLive;
    }

    public void savePhoto(byte[] data, int rotation) {
        shareRequestLive.setValue(new SelfieRepository.PhotoRequest(data, rotation));
    }

    public void shareSelfie(String shareApp, Uri photoUri, String shareText) {
        shareTextRequestLive.setValue(new SelfieRepository.ShareRequest(shareApp, photoUri, shareText));
    }

    public void setShareText(String shareText) {
        shareTextLive.setValue(shareText);
    }

}
