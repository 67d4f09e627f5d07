/*
 * Serializable bean that ties a media player's URL to its play and pause buttons and to the
 * ViewGroup holding them, all set by the constructor.
 */
package com.galdador.emkit.plugin.holder;

import android.view.ViewGroup;
import android.widget.ImageButton;

import java.io.Serializable;

/**
 * A Bean hoding the mediaPlayer details.
 * 
 */
@SuppressWarnings("serial")
public class PlayerDetails implements Serializable {

	private String playingUrl;
	private ImageButton play;
	private ImageButton pause;
	private ViewGroup viewGroup;
	private int widgetIdx=-1;
	/**
	 * Constructor for setting the data into bean.
	 * 
	 * @param url
	 * @param play_pause
	 * @param stop
	 * @param viewGroup
	 */
	public PlayerDetails(String url, ImageButton play_pause,
			ImageButton stop,ViewGroup viewGroup) {
		setPlayingUrl(url);
		// The play_pause argument becomes the play button and stop becomes the pause button; the
		// getters return them under those names.
		setPlayButton(play_pause);
		setPauseButton(stop);
		setParent(viewGroup);
	}
	/**
	 * Private, so the parent group can only be set at construction.
	 */
	private void setParent(ViewGroup viewGroup) {
	  this.viewGroup=viewGroup;
	}
	public ViewGroup getParent() {
	  return this.viewGroup;
	}
	public String getPlayingUrl() {
		return playingUrl;
	}

	public void setPlayingUrl(String playingUrl) {
		this.playingUrl = playingUrl;
	}

	public void setPlayButton(ImageButton play_pause) {
		this.play = play_pause;
	}

	public void setPauseButton(ImageButton stop) {
		this.pause = stop;
	}

	public ImageButton getPlayButton() {
		return this.play;
	}

	public ImageButton getPauseButton() {
		return this.pause;
	}
	
}
