/*
 * Bean of path and message strings for tones, files, video, music, widgets and live wallpaper, for
 * regular and alternate video, audio recorder and camera player choices, and for an alternate
 * duration recorder. Every field starts as an empty string, and each accessor only stores or
 * returns it.
 */
package com.galdador.emkit.plugin.holder;

public class MediaHolder{
		/**
		 * The fields are public, so code can write them directly and bypass the setters; both
		 * paths change the same value.
		 */
		public String tonepath="";
		public String filepath="";
		public String videopath="";
		public String musicpath="";
		public String widgetpath="";
		public String livewallpaperpath="";
		public String configmsg="";
		/**
		 * Video, audio recorder and camera player each have a regular and an alternate field, and
		 * setting one never changes its partner.
		 */
		public String regularVideo="";
		public String alternatevideo="";
		public String regularAudioRecorder="";
		public String alternateAudioRecorder="";
		public String regularCameraPlayer="";
		public String alternateCameraPlayer="";
		/**
		 * alternateDurationRecorder has no regular counterpart field in this class.
		 */
		public String alternateDurationRecorder="";
		
		  public String getTonepath(){
			    return this.tonepath;
		  }
		  /**
		   * Setters store the given reference as is, so passing null makes the matching getter
		   * return null instead of an empty string.
		   */
		  public void setTonepath(String tonePath){
			   this.tonepath=tonePath;
		  }
		  public String getFilepath(){
			  return this.filepath;
		}
		  public void setFilepath(String path){
			  this.filepath=path;
		}
		  public String getVideopath(){
			  return this.videopath;
		}
		  public void setVideopath(String vdoPath){
			 this.videopath =vdoPath;
		}
		  public void setMusicpath(String musicPath){
			  this.musicpath =musicPath;
		}
		  public String getMusicpath(){
			  return this.musicpath;
		}
		  public void setWidgetpath(String widgetPath){
			  this.widgetpath =widgetPath;
		}
		  public String getWidgetpath(){
			  return this.widgetpath;
		}
		  public void setLivewallpaperpath(String livewallpaperPath){
			  this.livewallpaperpath =livewallpaperPath;
		}
		  public String getLivewallpaperpath(){
			  return this.livewallpaperpath;
		}
		public void setConfigmsg(String configmsg){
		     this.configmsg=configmsg;
		}
		public String getConfigmsg(){
		     return this.configmsg;
		}
		public String getRegularVideo() {
			return regularVideo;
		}
		public void setRegularVideo(String regularVideo) {
			this.regularVideo = regularVideo;
		}
		public String getAlternatevideo() {
			return alternatevideo;
		}
		public void setAlternatevideo(String alternatevideo) {
			this.alternatevideo = alternatevideo;
		}
		
		public String getRegularAudioRecorder() {
			return regularAudioRecorder;
		}
		public void setRegularAudioRecorder(String regularAudioRecorder) {
			this.regularAudioRecorder = regularAudioRecorder;
		}
		public String getAlternateAudioRecorder() {
			return alternateAudioRecorder;
		}
		/**
		 * The parameter name is spelled differently from the field, but the assignment targets
		 * alternateAudioRecorder.
		 */
		public void setAlternateAudioRecorder(String alernateAudioRecorder) {
			this.alternateAudioRecorder = alernateAudioRecorder;
		}
		public String getRegularCameraPlayer() {
			return regularCameraPlayer;
		}
		public void setRegularCameraPlayer(String regularCameraPlayer) {
			this.regularCameraPlayer = regularCameraPlayer;
		}
		public String getAlternateCameraPlayer() {
			return alternateCameraPlayer;
		}
		public void setAlternateCameraPlayer(String alternateCameraPlayer) {
			this.alternateCameraPlayer = alternateCameraPlayer;
		}
		public String getAlternateDurationRecorder() {
			return alternateDurationRecorder;
		}
		public void setAlternateDurationRecorder(String alternateDurationRecorder) {
			this.alternateDurationRecorder = alternateDurationRecorder;
		}

	}/*MediaHolder ends here*/
