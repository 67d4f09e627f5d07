/*
 * Bean for one status bar definition: an int id, five property strings (header text, footer text,
 * animation, outer rectangle, progress) and a frame count. Strings start as "" and ints as 0. The
 * setters store the strings as given without splitting or parsing them, unlike the pipe-separated
 * parsers in StyleSheet.
 */
package com.galdador.emkit.plugin.holder;

/**
 * Contains id,headertxtprop,footertxtprop ,animationpro ,outerrect ,progressprop ,frames
 *
 */
public class StatusBar {
	private int id=0;
	private String headertxtprop="";
	private String footertxtprop="";
	private String animationpro="";
	private String outerrect="";
	private String progressprop="";
	/**
	 * An int count, the only numeric field besides id.
	 */
	private int frames=0;
	public int getId() {
		return id;
	}
	
	public String getAnimationpro() {
		return animationpro;
	}
	public String getFootertxtprop() {
		return footertxtprop;
	}
	public int getFrames() {
		return frames;
	}
	public String getHeadertxtprop() {
		return headertxtprop;
	}
	public String getOuterrect() {
		return outerrect;
	}
	public String getProgressprop() {
		return progressprop;
	}
	
	public void setAnimationpro(String animationpro) {
		this.animationpro = animationpro;
	}
	public void setFootertxtprop(String footertxtprop) {
		this.footertxtprop = footertxtprop;
	}
	public void setFrames(int frames) {
		this.frames = frames;
	}
	public void setHeadertxtprop(String headertxtprop) {
		this.headertxtprop = headertxtprop;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setOuterrect(String outerrect) {
		this.outerrect = outerrect;
	}
	public void setProgressprop(String progressprop) {
		this.progressprop = progressprop;
	}
	
	
}
