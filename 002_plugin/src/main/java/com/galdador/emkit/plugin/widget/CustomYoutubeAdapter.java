/*
 * Feeds a list widget whose rows each show up to five text lines, a thumbnail and a five-star
 * rating. The constructor reads the widget's settings from the ActivityManager screen holder at
 * the given index: thumbnail size, default icon, image loading mode and per-line fonts taken from
 * MenuWidget.fontArray. getView first resolves the row's main icon into ActivityManager's shared
 * main bitmap, then inflates or reuses a row layout through ViewHolder, styles each text line, and
 * picks a thumbnail source. All per-row arrays, including MenuWidget's icon arrays, are indexed by
 * the same position as toDisplay, which sets the row count. Every getView call also closes any
 * open progress dialog.
 */
package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.ImageHolder;
import com.galdador.emkit.plugin.utils.ImageDownloader;
import com.galdador.emkit.plugin.utils.LazyImageLoader;
import com.galdador.emkit.plugin.utils.Utility;

public class CustomYoutubeAdapter extends BaseAdapter {
	/**
	 * Target size in pixels for every thumbnail, taken from the widget's advanced width and
	 * height. Both loaders receive it, and direct bitmaps are scaled to it.
	 */
	int thumbWidth=0;
	int thumbHeight=0;
	Activity mainActivity=null;
	ActivityManager activityManager=null;
	/**
	 * Name of the row layout resource. If it is null or empty, getView replaces it with
	 * "thumb_youtube" on first inflation, and later rows reuse that name.
	 */
	private String thumbLayoutType="";
	/**
	 * Index into the screen holder's widgetHolder array. getView reads wrap, colour, shader and
	 * image-mode settings from it on every call.
	 */
	int layoutIdx=0;
	private String[] ratingArr=null;
	Context activityinstance=null;
	String defaultImage="";
	/**
	 * Value of the widget's underline property, passed as the save flag to ImageDownloader.
	 */
	int imageSaverFlg=0;	
	
	public CustomYoutubeAdapter(Activity mainActivity,ActivityManager activityManager,String[] thumbUrls, int currentWidgetIndex,String thumbLayout,String[] fontArr,String[]ratingArr,String[] thumdName,String[] secmenuName,String[] thirdmenuName,String[] fourthmenuName,String[] fivethmenuName) {

		try{
			this.mainActivity=mainActivity;
			this.thumbLayoutType=thumbLayout;
			this.layoutIdx=currentWidgetIndex;
			this.ratingArr=ratingArr;
			secondlineDisplay=secmenuName;
			thirdlineDisplay=thirdmenuName;
			fourthlineDisplay=fourthmenuName;
			fifthlineDisplay=fivethmenuName;
			toDisplay=thumdName;
			this.activityManager=activityManager;
			activityinstance=mainActivity.getApplicationContext();
			mInflater = LayoutInflater.from(mainActivity);
			data= thumbUrls;
			

			// Everything below relies on widgetHolder[currentWidgetIndex] existing. Any failure is
			// caught at the end, which leaves the remaining fields null or zero.
			imageSaverFlg=activityManager.getScreenHolder().widgetHolder[currentWidgetIndex].getWp().getUnderLine();
			thumbWidth=activityManager.getScreenHolder().widgetHolder[currentWidgetIndex].getWp().getAdvW();
			thumbHeight=activityManager.getScreenHolder().widgetHolder[currentWidgetIndex].getWp().getAdvH();
			/** Setting the default image **/
			defaultImage=activityManager.replaceIconName(activityManager.getScreenHolder().widgetHolder[currentWidgetIndex].getIcon());
			activityManager.serverCallFlag=false;
			// Only one loader is built. Mode 1 gets an ImageDownloader and any other mode gets a
			// LazyImageLoader. getView calls download only when the mode is 1, so it never reaches
			// the loader that was not built.
			if (activityManager.getScreenHolder().widgetHolder[currentWidgetIndex].getWp().getLazyImg()==1)
			{
				imageDownloader=new ImageDownloader(mainActivity,activityManager,thumbWidth,thumbHeight,imageSaverFlg,defaultImage);

			}
			else
			{
				imageLoader=new LazyImageLoader(mainActivity,activityManager,thumbWidth,thumbHeight,defaultImage);

			}
			
			// The three font arrays are sized from fontArr, but they are filled by walking
			// MenuWidget.fontArray with the same index.
			mThumbTextAreaFont=new Typeface[fontArr.length];
			
			thumbfontSize=new float[fontArr.length];
			mThumbTextAreaFontStyle=new int[fontArr.length];
			String[] TextAreaFont=MenuWidget.fontArray;
			for(int i=0;i<TextAreaFont.length;i++) {

				// Entries must contain a "." to be read. Skipped entries leave a null typeface,
				// size 0.0 and style 0 at that index.
				if(TextAreaFont[i]!=null && !TextAreaFont[i].trim().equals("") && TextAreaFont[i].indexOf(".")!=-1){

					// An entry has the form name~size~style. For example, "Arial.ttf~14~1" gives
					// the font key "fonts/Arial.ttf", text size 14 and style 1. The typeface is
					// looked up in ActivityManager's font hash.
					String[] TextAreaFontSplit =Utility.tokenize(TextAreaFont[i], "~");

					String fontTextType = "fonts/"+TextAreaFontSplit[0];
					mThumbTextAreaFont[i]= activityManager.getFontHash().get(fontTextType);
					thumbfontSize[i]=Integer.parseInt(TextAreaFontSplit[1]);
					mThumbTextAreaFontStyle[i]=Integer.parseInt(TextAreaFontSplit[2]);
				}
			}
			}catch (Exception e) {
				e.printStackTrace();
			}
	}

	private Typeface[] mThumbTextAreaFont;
	private float[] thumbfontSize;
	public int[] mThumbTextAreaFontStyle;
	public String[] secondlineDisplay;
	public String[] thirdlineDisplay;
	public String[] fourthlineDisplay;
	public String[] fifthlineDisplay;
	public String [] toDisplay;
	private LayoutInflater mInflater;	

	private LazyImageLoader imageLoader;	
	private ImageDownloader imageDownloader;	
	private String[] data;
	/**
	 * The row count comes only from toDisplay. The other line arrays, data, ratingArr and
	 * MenuWidget's icon arrays must be at least this long.
	 */
	public int getCount() {		 		
		return toDisplay.length;
	}



	/**
	 * Returns the position itself, autoboxed to an Integer, rather than a data object.
	 */
	public Object getItem(int position) {
		return position;

	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder=null;
        try{
        	
		
        	// Positions past the end wrap back to the first row. For example, with 5 names,
        	// position 5 shows row 0.
        	if(position >= toDisplay.length){
				position = 0;
			}
    		// The shared main bitmap is cleared first, so a row without a main icon does not
    		// inherit the previous row's bitmap. That would change the thumbnail choice further
    		// down.
    		activityManager.setBitMapmain(null);

	   		if (MenuWidget.moneyIcon[position] != null)
	   		{

				ImageHolder img=(ImageHolder) activityManager.getScreenHolder().getImageData().get(MenuWidget.moneyIcon[position]);
				if (img!=null){
				
	            BitmapFactory.decodeByteArray(img.imgArr, 0, img.imgArr.length);
				}
	   		}
	   		if (MenuWidget.starIcon[position] != null)
	   		{

				ImageHolder img=(ImageHolder) activityManager.getScreenHolder().getImageData().get(MenuWidget.starIcon[position]);
				if (img!=null){
				
	            BitmapFactory.decodeByteArray(img.imgArr, 0, img.imgArr.length);
				}
			}
	   		if (MenuWidget.diningIcon[position] != null)
	   		{

				ImageHolder img=(ImageHolder) activityManager.getScreenHolder().getImageData().get(MenuWidget.diningIcon[position]);
				if (img!=null){
				
	            BitmapFactory.decodeByteArray(img.imgArr, 0, img.imgArr.length);
				}
	   		}
	   		// The main icon is looked up first in the screen's image data map by its name. If the
	   		// entry or its bytes are missing, the drawable resource named "a" plus the icon name
	   		// is decoded instead.
	   		if (MenuWidget.mainIcon[position] != null)
	   		{

				ImageHolder img=(ImageHolder) activityManager.getScreenHolder().getImageData().get(MenuWidget.mainIcon[position]);
				if (img!=null && img.imgArr !=null){
				activityManager.setBitMapmain(BitmapFactory.decodeByteArray(img.imgArr, 0, img.imgArr.length));
				}
				else
				{
					int selImageId=0;
					selImageId=Utility.getresourceId("a"+MenuWidget.mainIcon[position],mainActivity);
					activityManager.setBitMapmain(BitmapFactory.decodeResource(mainActivity.getResources(),selImageId));
				}
	   		}
    		    		
    		
    		
    		
    		// A new view is inflated only when nothing can be recycled. The ViewHolder stored as
    		// its tag saves repeating the findViewById lookups for recycled rows.
    		if (convertView == null) {
    			int layoutid=0;
    			if (thumbLayoutType==null|| thumbLayoutType.equalsIgnoreCase("")) {
    				thumbLayoutType="thumb_youtube";
    			}
    			
    			
    			layoutid=Utility.getlayoutId(thumbLayoutType, mainActivity);
    			convertView = mInflater.inflate(layoutid, null);					
    			holder = new ViewHolder();
    			holder.text1 = (TextView) convertView.findViewById(R.id.text1);
    			holder.text2 = (TextView) convertView.findViewById(R.id.text2);
    			holder.text3 = (TextView) convertView.findViewById(R.id.text3);
    			holder.text4 = (TextView) convertView.findViewById(R.id.text4);
    			holder.text5 = (TextView) convertView.findViewById(R.id.text5);
    			holder.mainicon = (ImageView) convertView.findViewById(R.id.iconmain);
    			holder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrowicon);
    			holder.rating = (RatingBar) convertView.findViewById(R.id.rating);
    			convertView.setTag(holder);					

    		} else {
    			holder = (ViewHolder) convertView.getTag();

    		}
    		
    		  Animation mAnimation = new TranslateAnimation(0, -300, 0, 0); 
    		  mAnimation.setDuration(6000);                       
    		  mAnimation.setRepeatMode(Animation.RESTART); 
    		  mAnimation.setRepeatCount(Animation.INFINITE);
    		  
    		String displayName=null,secondName=null,thirdName=null,fourthName=null,fiveName=null;
    		
			displayName=toDisplay[position];
			String shaderDetails = activityManager.getAppDetails().getShaderDetails();
			
			String selColor=null,shadowColor=null;
        	
        	if(shaderDetails!=null && !shaderDetails.trim().equals("")){
	        	Utility.tokenize(shaderDetails, "&");
        	}
        	selColor=activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getStrseltextclr();
        	shadowColor=activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getStrshadtextclr();

    		// A "^" in the text stands for a line break. The length check is always true once the
    		// string is non-null.
    		if (displayName!=null && displayName.length()>=0 && (displayName.contains("^"))) {
    			displayName =displayName.replace("^", "\n");
    		}			

	
			holder.text1.setText(displayName);
	        // Index 0 of the font arrays styles line one, index 1 line two, and so on up to index
	        // 4 for line five.
	        holder.text1.setTextSize(thumbfontSize[0]);

	        // With wrapping turned on, the line becomes multi-line, capped at the widget's
	        // maxLines. Its width is set in ems to the wrap length, or to 9 when the wrap length
	        // is 0. The same block repeats for each line.
	        if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getTextWrap()==1) {
	        	holder.text1.setSingleLine(false);
	        	holder.text1.setMaxLines(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getMaxLines());
		          	if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWrapLength()!=0) {
		          		holder.text1.setEms(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWrapLength());
		          	}
		          	else
		          	{
		          		holder.text1.setEms(9);
		          	}
	        }
	      
			 holder.text1.setTypeface(mThumbTextAreaFont[0],mThumbTextAreaFontStyle[0]);
		      	

	          if(selColor!=null)
	          {
	        	  Utility.convertToRgb(selColor);
	          }
	          
	          // Color.rgb reads the red, green and blue values from Utility's getters, which are
	          // shared across calls. This runs right after convertToRgb(selColor), so the line
	          // takes the selected text colour when one is set.
	          holder.text1.setTextColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));

	          if(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getFontShader()==1 && shadowColor!=null)
	          {
		          Utility.convertToRgb(shadowColor);
	          }			
			
			
			// Lines one and two are always set, even when null. Lines three to five are filled
			// only when their text is non-empty.
			secondName=secondlineDisplay[position];
			
			if (secondName!=null && secondName.length()>=0 && (secondName.contains("^"))) {
				secondName =secondName.replace("^", "\n");
			}			

			         
	          holder.text2.setText(secondName);
	          holder.text2.setTextSize(thumbfontSize[1]);		    
	          holder.text2.setTypeface(mThumbTextAreaFont[1],mThumbTextAreaFontStyle[1]);
			       if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getTextWrap()==1) {
			    	    holder.text2.setSingleLine(false);
	    	        	holder.text2.setMaxLines(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getMaxLines());
	    		          	if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWrapLength()!=0) {
	    		          		holder.text2.setEms(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWrapLength());
	    		          	}
	    		          	else
	    		          	{
	    		          		holder.text2.setEms(9);
	    		          	}
	    	        }

				      	

		          if(selColor!=null)
		          {
		        	  Utility.convertToRgb(selColor);
		          }
		          
		          holder.text2.setTextColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));

		          if(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getFontShader()==1 && shadowColor!=null)
		          {
			          Utility.convertToRgb(shadowColor);
		          }
		          
		          thirdName=thirdlineDisplay[position];
		          
		          // Unlike the first two lines, an empty or null third line skips all text
		          // styling. Its table row gets negative padding instead.
		          if (thirdName!=null && thirdName.length()>0) {
					
		
					if (thirdName.contains("^")) {
						thirdName =thirdName.replace("^", "\n");
					}			
	
					         
			          holder.text3.setText(thirdName);
			          
			          if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getTextWrap()==1) {
			        	  holder.text3.setSingleLine(false);
			        	  holder.text3.setMaxLines(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getMaxLines());
	    		          	if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWrapLength()!=0) {
	    		          		holder.text3.setEms(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWrapLength());
	    		          	}
	    		          	else
	    		          	{
	    		          		holder.text3.setEms(9);
	    		          	}
			          }
			          
			          
			          holder.text3.setTextSize(thumbfontSize[2]);		    
			          holder.text3.setTypeface(mThumbTextAreaFont[2],mThumbTextAreaFontStyle[2]);
	
						      	
				          if(selColor!=null)
				          {
				        	  Utility.convertToRgb(selColor);
				          }
				          
				          holder.text3.setTextColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));

				          if(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getFontShader()==1 && shadowColor!=null)
				          {
					          Utility.convertToRgb(shadowColor);
				          }
		          }
		          else
		          {
		        	  // Assumes the inflated layout has a row with id third. If it is missing, a
		        	  // NullPointerException here ends the rest of getView through the outer
		        	  // catch.
		        	  TableRow tr = (TableRow) convertView.findViewById(R.id.third);
		        	  tr.setPadding(-50, -50, -50, -50);	
		          }
		       
		       fourthName=fourthlineDisplay[position];
		          
		          if (fourthName!=null && fourthName.length()>0) {
					
		
					if (fourthName.contains("^")) {
						fourthName =fourthName.replace("^", "\n");
					}			
	
					         
			          holder.text4.setText(fourthName);
			          if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getTextWrap()==1) {
			        	  holder.text4.setSingleLine(false);
			        	  holder.text4.setMaxLines(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getMaxLines());
	    		          	if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWrapLength()!=0) {
	    		          		holder.text4.setEms(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWrapLength());
	    		          	}
	    		          	else
	    		          	{
	    		          		holder.text4.setEms(9);
	    		          	}
			          }
			          holder.text4.setTextSize(thumbfontSize[3]);		    
			          holder.text4.setTypeface(mThumbTextAreaFont[3],mThumbTextAreaFontStyle[3]);
	
						      	
				          if(selColor!=null)
				          {
				        	  Utility.convertToRgb(selColor);
				          }
				          
				          holder.text4.setTextColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));

				          if(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getFontShader()==1 && shadowColor!=null)
				          {
					          Utility.convertToRgb(shadowColor);
				          }
		          }
		          else
		          {
		        	  // Same handling as the third line, using the row with id fourth.
		        	  TableRow tr = (TableRow) convertView.findViewById(R.id.fourth);
		        	  tr.setPadding(-50, -50, -50, -50);	
		          }
		          
		          fiveName=fifthlineDisplay[position];
		          
		          if (fiveName!=null && fiveName.length()>0) {
					
		
					if (fiveName.contains("^")) {
						fiveName =fiveName.replace("^", "\n");
					}			
	
					         
			          holder.text5.setText(fiveName);
			          if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getTextWrap()==1) {
			        	  holder.text5.setSingleLine(false);
			        	  holder.text5.setMaxLines(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getMaxLines());
	    		          	if (activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWrapLength()!=0) {
	    		          		holder.text5.setEms(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getWrapLength());
	    		          	}
	    		          	else
	    		          	{
	    		          		holder.text5.setEms(9);
	    		          	}
			          }
			          holder.text5.setTextSize(thumbfontSize[4]);		    
			          holder.text5.setTypeface(mThumbTextAreaFont[4],mThumbTextAreaFontStyle[4]);
	
						      	
				          // The fifth line uses the shadow text colour
				          selColor=activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getStrshadtextclr();
				          if(selColor!=null)
				          {
				        	  Utility.convertToRgb(selColor);
				          }
				          
				          holder.text5.setTextColor(Color.rgb(Utility.getRcolor(), Utility.getGcolor(), Utility.getBcolor()));

				          if(activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getFontShader()==1 && shadowColor!=null)
				          {
					          Utility.convertToRgb(shadowColor);
				          }
		          } else{
		        	  // Only the fifth row is null-checked, so layouts without that row still
		        	  // work.
		        	  TableRow tr1 = (TableRow) convertView.findViewById(R.id.fifth);
		        	  if(tr1!=null){
		        		  tr1.setPadding(-50, -50, -50, -50);
		        	  }
		          }
			          
		          float[] outerR = new float[] { 2, 2, 2, 2, 2, 2, 2, 2 };
			    	RectF inset = new RectF(3, 3, 3, 3);
			    	RoundRectShape rr = new RoundRectShape(outerR, inset, null);
			    	ShapeDrawable sD = new ShapeDrawable(rr);
			    	sD.getPaint().setColor(Color.WHITE);
			    	sD.setPadding(2, 2, 2, 2);
    		
	        // Set from the widget's underline value and passed to ImagePanner as its save flag.
	        int imagesaveflag;
	        
		      Bitmap imgData =activityManager.getBitMapmain();
			// Java precedence groups this as (valid URL) OR (no main bitmap). The network or
			// direct path runs when data[position] is a non-empty string other than "null", or
			// when no main icon was decoded above. The main icon is used only when the URL is
			// empty and a main bitmap exists.
			if( (data[position]!= null && !data[position].equalsIgnoreCase("null")) && data[position].length()!=0 || imgData==null){
				int imageCheck=0;
				imageCheck=activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getLazyImg();

				imagesaveflag=activityManager.getScreenHolder().widgetHolder[layoutIdx].getWp().getUnderLine();
				// Mode 0 fetches the bitmap synchronously through ImagePanner and scales it to
				// thumbWidth by thumbHeight. Mode 1 hands the view to ImageDownloader, and any
				// other value hands it to LazyImageLoader.
				if (imageCheck==0) {
					ImagePanner ip= new ImagePanner(activityManager);
					  Bitmap tempbmp= ip.getDirectBmp(data[position], imagesaveflag);
					  holder.mainicon.setImageBitmap(Bitmap.createScaledBitmap(tempbmp, thumbWidth, thumbHeight,true));
				}
				else if (imageCheck==1) {
					imageDownloader.download(data[position], holder.mainicon );
				}
				else
				{
		    	  imageLoader.DisplayImage(data[position],mainActivity,holder.mainicon);
				}
			}
		    		
		    	 
		      else {						      
		    	  
		    	    // The scaled icon replaces the shared main bitmap, so ActivityManager holds
		    	    // the thumbnail-sized copy after this row.
		    	    imgData = Bitmap.createScaledBitmap(imgData, thumbWidth, thumbHeight,true);	
		    	    activityManager.setBitMapmain(imgData);
			        holder.mainicon.setImageBitmap(imgData);
		    } 
        
        // Rating errors, such as a value that does not parse as a float, are swallowed here. They
        // do not reach the outer handler.
        try{
             holder.rating.setNumStars(5);
          	 // A null rating leaves the bar at whatever rating a recycled view last showed.
          	 if(ratingArr[position]!=null){
	          	 float rate = Float.parseFloat(ratingArr[position]);
	          	 holder.rating.setRating(rate);
          	 }
          	 holder.rating.setMax(5);
          
        	}catch (Exception e) {
			}
        }
        catch (Exception e) {
        	e.printStackTrace();
		}
        
        // This runs after every row, even when building the row failed. It hides and dismisses
        // ActivityManager's progress dialog and also dismisses the activity's managed dialog with
        // id 1.
        if(activityManager.getProgressDialog()!=null){
	        activityManager.getProgressDialog().hideDialog();
			activityManager.getProgressDialog().dismissDialog();
			mainActivity.dismissDialog(1);
        }
    		// If inflation failed inside the try, this can return a null view.
    		return convertView;
    	}

	/**
	 * Caches the child views of one inflated row. It is attached as the view's tag, so recycled
	 * rows skip the findViewById lookups.
	 */
	class ViewHolder {

		TextView text1;
		TextView text2;
		TextView text3;
		TextView text4;
		TextView text5;

		RatingBar rating;
		ImageView mainicon;
		/**
		 * Filled at inflation but never set by getView. The layout's own settings apply to it.
		 */
		ImageView arrowIcon;
	}			
	
}
