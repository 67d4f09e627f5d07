package com.belravel.nba.mobile.video.ima;

import android.net.Uri;

import java.util.HashMap;

/** A video player that the app's video screens and cards drive: ImaVideoView. */
public interface VideoPlayerInterface {

    /** What a player reports: playback started, media prepared, playback completed or failed. */
    interface PlayerCallback {
        void onPlay();

        void onPrepared();

        void onCompleted();

        void onError();
    }

    void play();

    void pause();

    void setVideoPath(String videoUrl);

    void setVideoURI(Uri videoUri, HashMap<String, String> headers);

    void setVideoURI(Uri url);

    void addPlayerCallback(PlayerCallback callback);

    void removePlayerCallback(PlayerCallback callback);

    void removeAllPlayerCallbacks();

    void stopPlayback();

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    void seekTo(int videoPosition);
}
