/*
 * Public-field record of an ImageView, its raw bytes and name, and its frame, timer and repeat
 * settings.
 */
package com.galdador.emkit.plugin.holder;

import android.widget.ImageView;

public class ImageHolder{

	public ImageView img=null;
	public byte[] imgArr=null;
	public String imgName=null;
	public int dataType=0;
	public int offSet=0;
	public int size=0;
	public int frames=0;
	public int timer=0;
	public int imgType=0;
	public boolean repeatAnim=false;

}//End  ImageHolder
