package com.galdador.emkit.plugin.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;
import com.galdador.emkit.plugin.holder.ImageHolder;
import com.galdador.emkit.plugin.holder.ScreenHolder;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.utils.GridMenuDownloader;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.MediaPlayerWithWidget;
import com.galdador.emkit.plugin.utils.Utility;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class defines Image widget properties and functionality
 */
public class ImagePanner {
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * The view built by the createImage overloads. The getDirectImage overloads and
	 * GetImageFromURL use locals instead, so this field keeps whatever createImage last built.
	 */
	ImageView imView=null;
	/**
	 * Layout position and size shared by every build method and by the URL-suffix parsers. A later
	 * call starts from whatever the previous call left, unless setWidgetProperties runs first.
	 */
	public int x_pos=0,y_pos=0,width=0,height=0;
	public int bgClr=0;
	/**
	 * Reset to 0 by getImageFromStream. streamBinaryData declares its own local of the same name.
	 */
	public int offset=0;
	/**
	 * Holds the last bitmap returned by getImageFromStreamFully or decoded by getImageFromStream.
	 * GetImageFromURL reads it afterwards to derive width and height.
	 */
	Bitmap bmImg;
	public int textItemId=0;
	/**
	 * When 1, downloads of type 1 or 2 are written to the "images" folder under their simple file
	 * name, where getImageFromLocal finds them on later calls. The getDirectImage overloads copy
	 * it from the widget's underline property; getDirectBmp takes it from its saveflag argument.
	 */
	private int	imageSaverFlg = 0;
   /****widget related struts**/
	private WidgetHolder  widgetHolder;
	/**
	 * Volatile because the timer thread, the starter thread and the handler thread all read and
	 * write it.
	 */
	private volatile int check=0;
	private ActivityManager activityManager=null;
	private Activity mainActivity=null;
	public int scale = 0;
	/**
	 * The outline shape and the drawable built from it in createImage. The click listener sets the
	 * drawable as the view background when highlighting is on.
	 */
	private RoundRectShape  imageRoundedRect;
	private ShapeDrawable imageborder;
	/**
	 * Set only through setScreenHolder. When it carries a cacheRemove value, the cache helpers go
	 * through activityManager.cacheList instead of the plain cache.
	 */
	private ScreenHolder screenHolder;
	FileManager  fileManager= null;
	/**
	 * The decoded capture image for the menusort 1 case, kept so that it can be recycled before
	 * the next decode.
	 */
	Bitmap recbmp = null;
	/** for getting instance of the imagePanner class*/
	public ImagePanner(ActivityManager activityManager) {
		super();
		this.activityManager=activityManager;
		// Views are created with the application context taken from this activity.
		this.mainActivity=this.activityManager.getActivity();
		fileManager= new FileManager(activityManager);
	}
/**
 * Loads the image from the image data and sets to view
 * @param widgetId widget index
 * @return RelativeLayout
 */
public RelativeLayout createImage(int widgetId,Hashtable imageData)
	{
		// Stays null only if building the layout itself throws. Any later exception is printed and
		// the partly built layer is returned.
		RelativeLayout imageLayer =null;
		try
		{
			imageLayer = new RelativeLayout(mainActivity.getApplicationContext());
			// Must be assigned before setWidgetProperties, which reads this field to fill x_pos,
			// y_pos, width and height.
			this.widgetHolder = this.activityManager.getScreenHolder().widgetHolder[widgetId];
			setWidgetProperties();
			this.textItemId = widgetId;
			this.imView = new ImageView(mainActivity.getApplicationContext());
			int outerRadius=this.activityManager.getScreenHolder().widgetHolder[widgetId].getWp().getBorderOuterRadius();
			int innerRadius=this.activityManager.getScreenHolder().widgetHolder[widgetId].getWp().getBorderInnerRadius();
				// All eight corner radii use the outer radius. The inset holds the inner radius on
				// each side, and with no inner radii array the inner cutout has square corners.
				float[] outerR = new float[] { outerRadius, outerRadius, outerRadius,
						outerRadius, outerRadius, outerRadius, outerRadius,
						outerRadius };
			  RectF inset = new RectF(innerRadius, innerRadius, innerRadius, innerRadius);
				imageRoundedRect = new RoundRectShape(outerR, inset, null);
				imageborder = new ShapeDrawable(imageRoundedRect);
				String BorderColor=this.activityManager.getScreenHolder().widgetHolder[widgetId].getWp().getStrselbgclr();
				// convertToRgb runs first, and its result is read back through the three Utility
				// getters. A missing colour gives a transparent border.
				if (BorderColor != null) {
					Utility.convertToRgb(BorderColor);
					imageborder.getPaint().setColor(
						Color.rgb(Utility.getRcolor(),
								Utility.getGcolor(), Utility.getBcolor()));
					} else
						imageborder.getPaint().setColor(Color.TRANSPARENT);
				imageborder.setPadding(0, 0, 0, 0);
				
			String checkicon;	
			// Orientation 1 uses the widget's icon; every other orientation uses its L icon.
			if (this.activityManager.getOrientation() == 1) {	
				checkicon = this.activityManager.getScreenHolder().widgetHolder[widgetId].getIcon();
			} else {
				checkicon = this.activityManager.getScreenHolder().widgetHolder[widgetId].getLIcon();
			}
			if (checkicon.indexOf("@") == -1) 
			{	
				if (checkicon.indexOf("http") != -1) 
					Picasso.with(mainActivity.getApplicationContext()).load(checkicon).into(imView);
				else
					checkicon = checkicon + "@local.res";							
			}
			if(checkicon.indexOf("http") == -1)
			{
				String icon_name =	checkicon.substring(0,checkicon.indexOf("@"));
				String resName = checkicon.substring(checkicon.indexOf("@")+1, checkicon.indexOf(".")).toString();
				ImageHolder imgHold;
				// When the file is available, the image data is keyed by the raw icon string of the
				// current orientation; otherwise by its replaceIconName form.
				if(this.activityManager.getFileManager().getFileAvail(icon_name,resName))
					imgHold = (ImageHolder) imageData.get(this.activityManager.getOrientation() == 1 ? this.activityManager.getScreenHolder().widgetHolder[widgetId].getIcon() : this.activityManager.getScreenHolder().widgetHolder[widgetId].getLIcon());
				else
				{
					if (this.activityManager.getOrientation() == 1) 
						imgHold = (ImageHolder) imageData.get(ActivityManager.replaceIconName(this.activityManager.getScreenHolder().widgetHolder[widgetId].getIcon()));
					else
						imgHold = (ImageHolder) imageData.get(ActivityManager.replaceIconName(this.activityManager.getScreenHolder().widgetHolder[widgetId].getLIcon()));			
				}	
				// Table bytes are decoded into the shared imgMap slot, which also feeds the size
				// step below. The bitmap is shown only when imgType is not 1. Entries without
				// bytes name a drawable resource instead.
				if(imgHold != null)
				{
					if (imgHold.imgArr!= null) 
					{
						this.activityManager.setImgMap(BitmapFactory.decodeByteArray(imgHold.imgArr, 0, imgHold.imgArr.length));
						if (imgHold.imgType != 1)
							imView.setImageBitmap(this.activityManager.getImgMap());
					}
					else 
						imView.setImageResource(Utility.getresourceId(imgHold.imgName, mainActivity));
				} 
				else 
				{
					// With no table entry, the icon resource is set as the view background. API 16
					// and later use setBackground; older versions use setBackgroundDrawable.
					imView.setImageResource(0);
					try 
					{
						if (this.activityManager.getOrientation() == 1) 
						{
							if (android.os.Build.VERSION.SDK_INT >= 16) 
							{
						  		imView.setBackground(mainActivity.getResources().getDrawable(Utility.getresourceId(ActivityManager.replaceIconName(this.activityManager.getScreenHolder().widgetHolder[widgetId].getIcon()), mainActivity)));
							}
							else{
						  		imView.setBackgroundDrawable(mainActivity.getResources().getDrawable(Utility.getresourceId(ActivityManager.replaceIconName(this.activityManager.getScreenHolder().widgetHolder[widgetId].getIcon()), mainActivity)));
							}
						}
						else
						{
							if (android.os.Build.VERSION.SDK_INT >= 16) 
							{
						  		imView.setBackground(mainActivity.getResources().getDrawable(Utility.getresourceId(ActivityManager.replaceIconName(this.activityManager.getScreenHolder().widgetHolder[widgetId].getLIcon()), mainActivity)));
							}
							else
							{
								imView.setBackgroundDrawable(mainActivity.getResources().getDrawable(Utility.getresourceId(ActivityManager.replaceIconName(this.activityManager.getScreenHolder().widgetHolder[widgetId].getLIcon()), mainActivity)));
							}
						}
						
					}
					catch(OutOfMemoryError e)
					{
						e.printStackTrace();
					}	
					// For menusort 1, the capture file is decoded from the external storage root
					// when a card is present, otherwise from the shared preference directory.
					if(this.activityManager.getScreenHolder().widgetHolder[widgetId].getWp().getMenusort()==1)
					{
						new FileManager(this.activityManager);
						BitmapFactory.Options options=new BitmapFactory. Options();
						options.inPurgeable = true;
						options.inScaled=false;
						// inSampleSize 4 cuts each side to a quarter, so a 2000x1500 file decodes
						// to 500x375.
						options.inSampleSize=4;
						options.inDither=false;
						// The previous capture is recycled before a new one is decoded, so two of
						// them are never held at once.
						if(recbmp!=null) {
							recbmp.recycle();
							recbmp=null;
						}
						if(ActivityManager.isSdPresent())
						{
							recbmp=BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+this.activityManager.getCapFileName(), options);
						}
						else
						{
							recbmp=BitmapFactory.decodeFile(this.activityManager.getSharePrefDir() + "/"+this.activityManager.getCapFileName(), options);
						}
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						recbmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
						int w = recbmp.getWidth();
			            int h = recbmp.getHeight();
			            // A 90-degree rotation swaps the sides: 500x375 becomes 375x500.
			            Matrix mtx = new Matrix();
			            mtx.postRotate(90);
			            recbmp = Bitmap.createBitmap(recbmp, 0, 0, w, h, mtx, true);
			            imView.setImageDrawable(new BitmapDrawable(recbmp));
					}
				}
			}
			// Only a size still at 0 after setWidgetProperties is derived from the decoded table
			// image. Icons shown from resources leave imgMap null and skip this step.
			if (this.activityManager.getImgMap()!= null)
			{
				if(width==0) this.width=Utility.getOppValue(x_pos , this.activityManager.getImgMap().getWidth(),Utility.getDEVICE_WIDTH());
				if(height==0) this.height = Utility.getOppValue(y_pos, this.activityManager.getImgMap().getHeight(),Utility.getDEVICE_HEIGHT());
			}
			ActivityManager.print("x-------- "	+ x_pos);
			ActivityManager.print("y-------- " + y_pos);
			ActivityManager.print("w-------- " + width);
			ActivityManager.print("h-------- " + height);
	        // Menu type 1 passes the configured size through getOppValue. Type 2 uses the
	        // configured size as is. Type 3 moves the image to the adv position and size. Type 6
	        // paints the icon as the layer background and adds no view. Type 9 uses the configured
	        // size with the icon as the view background. Any other type lets the view wrap its
	        // content.
	        if(this.activityManager.getScreenHolder().widgetHolder[widgetId].getWp().getMenuType()==1)
	        {
	        	width=Utility.getOppValue(x_pos, this.activityManager.getScreenHolder().widgetHolder[widgetId].getWp().getWidth(),Utility.getDEVICE_WIDTH());
	        	height = Utility.getOppValue(y_pos, this.activityManager.getScreenHolder().widgetHolder[widgetId].getWp().getHeight(),Utility.getDEVICE_HEIGHT());
	        	// Padding on the layer, not a margin on the view, offsets the image by x_pos and
	        	// y_pos inside the layer.
	        	imageLayer.setPadding(x_pos, y_pos, 0, 0);
	        	imageLayer.addView(imView, new LinearLayout.LayoutParams(width, height));
	        }
	        else if(this.activityManager.getScreenHolder().widgetHolder[widgetId].getWp().getMenuType()==2)
	        {
	        	width=this.activityManager.getScreenHolder().widgetHolder[widgetId].getWp().getWidth();
	        	height=this.activityManager.getScreenHolder().widgetHolder[widgetId].getWp().getHeight();
	        	imageLayer.setPadding(x_pos, y_pos, 0, 0);
	        	imageLayer.addView(imView, new LinearLayout.LayoutParams(width, height));
	        }
	        else if(this.activityManager.getScreenHolder().widgetHolder[widgetId].getWp().getMenuType()==3)
	        {
	        	x_pos=this.activityManager.getScreenHolder().widgetHolder[widgetId].getWp().getAdvX();
	        	y_pos=this.activityManager.getScreenHolder().widgetHolder[widgetId].getWp().getAdvY();
	        	width=Utility.getOppValue(x_pos, this.activityManager.getScreenHolder().widgetHolder[widgetId].getWp().getAdvW(),Utility.getDEVICE_WIDTH());
	        	height = Utility.getOppValue(y_pos, this.activityManager.getScreenHolder().widgetHolder[widgetId].getWp().getAdvH(),Utility.getDEVICE_HEIGHT());
	        	imageLayer.setPadding(x_pos, y_pos, 0, 0);
	        	// This addView overload builds default layout params with the given width and
	        	// height.
	        	imageLayer.addView(imView, width,height);
	        }
	        else if(this.activityManager.getScreenHolder().widgetHolder[widgetId].getWp().getMenuType()==6){
	 			Resources resources = mainActivity.getResources();  
               
	 			// Type 6 reads the portrait icon in either orientation.
	 			Bitmap bitmap = BitmapFactory.decodeResource(resources, Utility.getresourceId(ActivityManager.replaceIconName(this.activityManager.getScreenHolder().widgetHolder[widgetId].getIcon()), mainActivity));  
	 		 
	            Drawable drawable = new BitmapDrawable(bitmap);  
	            imageLayer.setBackgroundDrawable(drawable);
	 		}
	        else if(this.activityManager.getScreenHolder().widgetHolder[widgetId].getWp().getMenuType()==9)
	        {
	        	width=this.activityManager.getScreenHolder().widgetHolder[widgetId].getWp().getWidth();
	        	height=this.activityManager.getScreenHolder().widgetHolder[widgetId].getWp().getHeight();
	        	if (this.activityManager.getOrientation() == 1) {	
	        		imView.setBackgroundResource(Utility.getresourceId(ActivityManager.replaceIconName(this.activityManager.getScreenHolder().widgetHolder[widgetId].getIcon()), mainActivity));
	        	}else{
	        		imView.setBackgroundResource(Utility.getresourceId(ActivityManager.replaceIconName
	        				(this.activityManager.getScreenHolder().widgetHolder[widgetId].getLIcon()), mainActivity));
	        	}
	        	imageLayer.setPadding(x_pos, y_pos, 0, 0);
	        	imageLayer.addView(imView, new LinearLayout.LayoutParams(width, height));
	        }
	        else
	        {
	        	// In the default case width and height become the right and bottom padding, not
	        	// the view size.
	        	imageLayer.setPadding(x_pos, y_pos, width, height);
	        	imageLayer.addView(imView);
	        }
	        imView.setOnClickListener(imageCluick);
	        imView.setOnFocusChangeListener(focusListener);
	        // Cleared so that the next build does not size itself from this widget's bitmap at the
	        // size step.
	        this.activityManager.setImgMap(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageLayer;
    	
}


/**
 * Works like the index overload on a holder passed in, with these differences: textItemId is left
 * unchanged, there is no Picasso path, and a missing table entry sets the icon as the image
 * instead of the background. There is also no capture or type 9 branch, and type 3 uses the adv
 * size without getOppValue.
 */
public RelativeLayout createImage(WidgetHolder widgetHolder,Hashtable imageData)
{
	RelativeLayout imageLayer =null;
	try
	{
		imageLayer = new RelativeLayout(mainActivity.getApplicationContext());
		this.widgetHolder = widgetHolder;
		setWidgetProperties();
		this.imView = new ImageView(mainActivity.getApplicationContext());
		int outerRadius=widgetHolder.getWp().getBorderOuterRadius();
		int innerRadius=widgetHolder.getWp().getBorderInnerRadius();
			float[] outerR = new float[] { outerRadius, outerRadius, outerRadius,
					outerRadius, outerRadius, outerRadius, outerRadius,
					outerRadius };
		  RectF inset = new RectF(innerRadius, innerRadius, innerRadius, innerRadius);
			imageRoundedRect = new RoundRectShape(outerR, inset, null);
			imageborder = new ShapeDrawable(imageRoundedRect);
			String BorderColor=widgetHolder.getWp().getStrselbgclr();
			if (BorderColor != null) {
				Utility.convertToRgb(BorderColor);
				imageborder.getPaint().setColor(
					Color.rgb(Utility.getRcolor(),
							Utility.getGcolor(), Utility.getBcolor()));
			} else
				imageborder.getPaint().setColor(Color.TRANSPARENT);

			imageborder.setPadding(0, 0, 0, 0);
		String checkicon;	
		if (this.activityManager.getOrientation() == 1) {	
			checkicon = widgetHolder.getIcon();
		} else {
			checkicon = widgetHolder.getLIcon();
		}
		
		// Every icon without "@" gets the local suffix here, including http strings.
		if (checkicon.indexOf("@") == -1) 
			checkicon = checkicon + "@local.res";							
		String icon_name =	checkicon.substring(0,checkicon.indexOf("@"));
		String resName = checkicon.substring(checkicon.indexOf("@")+1, checkicon.indexOf(".")).toString();
		ImageHolder imgHold;
		
		if(this.activityManager.getFileManager().getFileAvail(icon_name,resName))
			imgHold = (ImageHolder) imageData.get(this.activityManager.getOrientation() == 1 ? widgetHolder.getIcon() : widgetHolder.getLIcon());
		else
		{
			
			if (this.activityManager.getOrientation() == 1) 
				imgHold = (ImageHolder) imageData.get(ActivityManager.replaceIconName(widgetHolder.getIcon()));
			else
				imgHold = (ImageHolder) imageData.get(ActivityManager.replaceIconName(widgetHolder.getLIcon()));			
		}	
		if(imgHold != null)
		{
			if (imgHold.imgArr!= null) 
			{
				this.activityManager.setImgMap(BitmapFactory.decodeByteArray(imgHold.imgArr, 0, imgHold.imgArr.length));
				if (imgHold.imgType != 1)
					imView.setImageBitmap(this.activityManager.getImgMap());
			}
			else 
				imView.setImageResource(Utility.getresourceId(imgHold.imgName, mainActivity));
		} 
		else 
		{
			
			// With no table entry, the icon is resolved through replaceIconName and
			// Utility.getresourceId and set as the image.
			if (this.activityManager.getOrientation() == 1) 
				imView.setImageResource(Utility.getresourceId(ActivityManager.replaceIconName(widgetHolder.getIcon()), mainActivity));
			else
				imView.setImageResource(Utility.getresourceId(ActivityManager.replaceIconName(widgetHolder.getLIcon()), mainActivity));			
		}
		if (this.activityManager.getImgMap()!= null)
		{
			if(width==0) this.width=Utility.getOppValue(x_pos , this.activityManager.getImgMap().getWidth(),Utility.getDEVICE_WIDTH());
			if(height==0) this.height = Utility.getOppValue(y_pos, this.activityManager.getImgMap().getHeight(),Utility.getDEVICE_HEIGHT());
		}
		
		ActivityManager.print("x-------- "	+ x_pos);
		ActivityManager.print("y-------- " + y_pos);
		ActivityManager.print("w-------- " + width);
		ActivityManager.print("h-------- " + height);
        if(widgetHolder.getWp().getMenuType()==1)
        {
        	width=Utility.getOppValue(x_pos, widgetHolder.getWp().getWidth(),Utility.getDEVICE_WIDTH());
        	height = Utility.getOppValue(y_pos, widgetHolder.getWp().getHeight(),Utility.getDEVICE_HEIGHT());
        	imageLayer.setPadding(x_pos, y_pos, 0, 0);
        	imageLayer.addView(imView, new LinearLayout.LayoutParams(width, height));
        }
        else if(widgetHolder.getWp().getMenuType()==2)
        {
        	width=widgetHolder.getWp().getWidth();
        	height=widgetHolder.getWp().getHeight();
        	imageLayer.setPadding(x_pos, y_pos, 0, 0);
        	imageLayer.addView(imView, new LinearLayout.LayoutParams(width, height));
        }
        else if(widgetHolder.getWp().getMenuType()==3)
        {
        	x_pos=widgetHolder.getWp().getAdvX();
        	y_pos=widgetHolder.getWp().getAdvY();
        	// Unlike the index overload, the adv width and height are used as given.
        	width=widgetHolder.getWp().getAdvW();
        	height = widgetHolder.getWp().getAdvH();
        	imageLayer.setPadding(x_pos, y_pos, 0, 0);
        	imageLayer.addView(imView, width,height);
        }
        else if(widgetHolder.getWp().getMenuType()==6){
		Resources resources = mainActivity.getResources();  
    		Bitmap bitmap = BitmapFactory.decodeResource(resources, Utility.getresourceId(ActivityManager.replaceIconName(widgetHolder.getIcon()), mainActivity));  
	        Drawable drawable = new BitmapDrawable(bitmap);  
            imageLayer.setBackgroundDrawable(drawable);
		}
        else
        {
        	imageLayer.setPadding(x_pos, y_pos, width, height);
        	imageLayer.addView(imView);
        }
        this.activityManager.replaceIconName(widgetHolder.getIcon());
        imView.setOnClickListener(imageCluick);
        imView.setOnFocusChangeListener(focusListener);
        // Cleared so that the next build cannot size itself from this bitmap.
        this.activityManager.setImgMap(null);
	} catch (Exception e) {
		e.printStackTrace();
	}
	return imageLayer;
	
}
	
	
	 
	 /************************************* direct image download *******************************************/
   /**
    * For show media image in widget
    * @param t_id widget index
	* @return View 
	*/
	public View getDirectImage(int t_id)
	{
		// A local that shadows the field, so createImage's view is untouched. This view gets the
		// touch listener but no click listener.
		ImageView imView=null;
		try{
		   widgetHolder = activityManager.getScreenHolder().widgetHolder[t_id];
		   // The widget's raw properties are copied into its wp object before setWidgetProperties
		   // reads from it.
		   widgetHolder.getWp().setProperties(widgetHolder.getProperties());
           setWidgetProperties();
            // Replaces the sizes from setWidgetProperties with the configured values as they are.
            width = activityManager.getScreenHolder().widgetHolder[t_id].getWp().getWidth();
			height = activityManager.getScreenHolder().widgetHolder[t_id].getWp().getHeight();
            imageSaverFlg =  activityManager.getScreenHolder().widgetHolder[t_id].getWp().getUnderLine();
   		 String url = activityManager.getScreenHolder().widgetHolder[t_id].getGcdurl();
			imView = new ImageView(mainActivity.getApplicationContext());
			
			if(url!=null){
			// URLs that contain "@@" are passed through appendDymValInStaticFiled before any file
			// name is derived from them.
			if (url.indexOf("@@") != -1) {
				url = Utility.appendDymValInStaticFiled(url, activityManager);
			}
			// Menu type 7 lets the view adjust its bounds to the bitmap's aspect ratio.
			if(activityManager.getScreenHolder().widgetHolder[t_id].getWp().getMenuType() == 7)
				imView.setAdjustViewBounds(true);
			// The shared slot is cleared so that each later null check reflects only this widget's
			// sources.
			activityManager.setDirectBitmap(null);
			// create a Bitmap pointing to an image on the SD card
			String name =  activityManager.getScreenHolder().widgetHolder[t_id].getName();
			// First source: a file at the external storage root named by the widget's name. If
			// that file exists but gives no bytes, the method returns null instead of a view.
			if (name != null && name.length() > 0) {
     			String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + name;

				File file = new File(imagePath);
				if (file.exists()) {
					FileManager fileManager = new FileManager(activityManager);
					byte[] imageBytes = fileManager.getFileByte(imagePath);
					 if(imageBytes == null)
						 return null;
					 Bitmap bmImg=null;
						
		             bmImg = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
		             Logger.d(TAG,"bmImg "+bmImg);
	                  activityManager.setDirectBitmap(bmImg);
				} else {
					Logger.d(TAG,"image path does not exists");
				}
				if (activityManager.getDirectBitmap() != null) 
				{
					if(activityManager.getScreenHolder().widgetHolder[t_id].getWp().getMenuType() == 6)
					{ 
						// 25 dp is taken off for the status area. At density 2.0 that is 50 px, so
						// with a configured 720x1280, x 0 and y 100, the image becomes 720x1130.
						// At density 1.5 the value is 37.5, which rounds up to 38.
						int notificationHgt = (int) Math.ceil(25 * mainActivity.getResources().getDisplayMetrics().density);
						width = activityManager.getScreenHolder().widgetHolder[t_id].getWp().getWidth() - x_pos;
						height = activityManager.getScreenHolder().widgetHolder[t_id].getWp().getHeight()- y_pos - notificationHgt;
						imView.setImageBitmap(Bitmap.createScaledBitmap(activityManager.getDirectBitmap(),width, height, true));
						imView.setScaleType(ImageView.ScaleType.FIT_XY);
					}
				}
				
				// This block runs for every menu type, type 6 included, so its scaleImage result
				// is the image finally shown.
				if (activityManager.getDirectBitmap() != null )
				{			  
					Bitmap bitmap = Utility.scaleImage(mainActivity, activityManager.getDirectBitmap(),width,height);
                    imView.setImageBitmap(bitmap);
				}			
			}
			// Second source: the copy saved under "images" by the simple file name, such as
			// "a.png" for a URL ending in "/a.png&#sz=320x240".
			if(activityManager.getDirectBitmap() == null){
				try{
				String fileName = getSimpleFileName(url);
				activityManager.setDirectBitmap(getImageFromLocal(fileName));
				if (activityManager.getDirectBitmap() != null) 
				{
					if(activityManager.getScreenHolder().widgetHolder[t_id].getWp().getMenuType() == 6)
					{
						int notificationHgt = (int) Math.ceil(25 * mainActivity.getResources().getDisplayMetrics().density);
						width = activityManager.getScreenHolder().widgetHolder[t_id].getWp().getWidth() - x_pos;
						height = activityManager.getScreenHolder().widgetHolder[t_id].getWp().getHeight()- y_pos - notificationHgt;
						imView.setImageBitmap(Bitmap.createScaledBitmap(activityManager.getDirectBitmap(),width, height, true));
					}
					else
					{
						if(activityManager.getDirectBitmap() != null)
						{
			                    // Input mode 1 keeps the bitmap's own size instead of the
			                    // configured one.
			                    if(activityManager.getScreenHolder().widgetHolder[t_id].getWp().getInputMode() ==1)
			                    {
				                    width=activityManager.getDirectBitmap().getWidth();
		            				height=activityManager.getDirectBitmap().getHeight();			                    
			                    }
			                    // Types other than 7 and 8 are stretched to width x height. Type 8
			                    // goes through Utility.scaleImage, and type 7 is shown at its own
			                    // size.
			                    if(activityManager.getScreenHolder().widgetHolder[t_id].getWp().getMenuType() != 7 && activityManager.getScreenHolder().widgetHolder[t_id].getWp().getMenuType() != 8)
			    					imView.setImageBitmap(Bitmap.createScaledBitmap(activityManager.getDirectBitmap(), width, height, true));		    				  
			    				else {
			    					if(widgetHolder.getWp().getMenuType() == 8){
				                        Bitmap bitmap = Utility.scaleImage(mainActivity, activityManager.getDirectBitmap(),width,height);
                                        imView.setImageBitmap(bitmap);
			    					} 
			    					else if(activityManager.getDirectBitmap() != null)
			    						imView.setImageBitmap(activityManager.getDirectBitmap());
			    				}								  
	
						}
					}
				}
				}catch(Exception e){
					e.printStackTrace();
					activityManager.setDirectBitmap(null);
				}
			}			
			if(activityManager.getDirectBitmap() == null)
			{
				// Third source: the network.
				try{
				// No local image found,download it from the server
					int lazyImg = activityManager.getScreenHolder().widgetHolder[t_id].getWp().getLazyImg();
					// With lazy loading, Picasso fills the view asynchronously at width x height,
					// and directBitmap stays null.
					if(lazyImg == 1)
			      {
						Picasso.with(mainActivity.getApplicationContext()).load(url).resize(width, height).into(imView);
			       	}
					else
					{		

						// Type 1 uses the simple file name when saving, and the call may change
						// width, height and scale through the URL's suffixes.
						activityManager.setDirectBitmap(getImageFromStreamFully(url,1));
						if(activityManager.getDirectBitmap() != null)
						{			                  
		                        if(activityManager.getScreenHolder().widgetHolder[t_id].getWp().getInputMode() ==1)
		                        {
			                        width=activityManager.getDirectBitmap().getWidth();
	            				height=activityManager.getDirectBitmap().getHeight();	                        
		                        }
		                        // scale is set only by a "&#sc=" parameter, which also sets width
		                        // and height to -1, and createScaledBitmap rejects those. With a
		                        // scale, the decoded and already subsampled bitmap is shown
		                        // without resizing. scale is instance state; checkSpecialParams
		                        // resets it per download, but a cache hit keeps the last value.
		                        if(scale != 0)
		                        {
		                        	if(activityManager.getScreenHolder().widgetHolder[t_id].getWp().getMenuType() == 6)
			        				{
			        					width=activityManager.getDirectBitmap().getWidth();
			        					height=activityManager.getDirectBitmap().getHeight();
			        					imView.setImageBitmap(Bitmap.createScaledBitmap(activityManager.getDirectBitmap(), width, height, true));
		                        	}
			        				else
			        				{
			        					imView.setImageBitmap(activityManager.getDirectBitmap());
			        				}
		                        }
		                        else{
			        				if(activityManager.getScreenHolder().widgetHolder[t_id].getWp().getMenuType() == 6)
			        				{
			        					// Without an "&#sz=" suffix, type 6 fills the area below
			        					// the status area. With one, width and height already hold
			        					// the suffix size, for example 320x240 for "&#sz=320x240".
			        					Logger.d(TAG,""+activityManager.getScreenHolder().widgetHolder[t_id].getGcdurl().indexOf("&#sz="));
			        					if(activityManager.getScreenHolder().widgetHolder[t_id].getGcdurl().indexOf("&#sz=") == -1)
			        					{
			        						int notificationHgt = (int) Math.ceil(25 * mainActivity.getResources().getDisplayMetrics().density);
			        						width = activityManager.getScreenHolder().widgetHolder[t_id].getWp().getWidth() - x_pos;
			        						height = activityManager.getScreenHolder().widgetHolder[t_id].getWp().getHeight()-  y_pos - notificationHgt;
			        						imView.setImageBitmap(Bitmap.createScaledBitmap(activityManager.getDirectBitmap(), width, height, true));
			        					}
			        					else
			        					{
			        						imView.setImageBitmap(Bitmap.createScaledBitmap(activityManager.getDirectBitmap(), width, height, true));
			        					}
			        				
			        				}
			        				else
			        				{
			        					if(activityManager.getScreenHolder().widgetHolder[t_id].getWp().getMenuType() != 7 && activityManager.getScreenHolder().widgetHolder[t_id].getWp().getMenuType() != 8)
				        					imView.setImageBitmap(Bitmap.createScaledBitmap(activityManager.getDirectBitmap(), width, height, true));
				        				else {
			        					 if(widgetHolder.getWp().getMenuType() == 8){
			        						
			                                Bitmap bitmap = Utility.scaleImage(mainActivity, activityManager.getDirectBitmap(),width,height);
	                                        imView.setImageBitmap(bitmap);
	                                        
			        					 }
			        					 else
				        					imView.setImageBitmap(activityManager.getDirectBitmap());
				        				}
			        				 }
		                        }
	
						}
						else
						{
							// Reached when the first download gave nothing, so this is a single
							// retry.
							if(activityManager.getDirectBitmap() == null)
							{
								activityManager.setDirectBitmap(getImageFromStreamFully(url,1));
							}
							if(scale != 0)
							{
								imView.setImageBitmap(activityManager.getDirectBitmap());
							}
							else
							{
								Bitmap bitmap = activityManager.getDirectBitmap();
								if(bitmap != null){

									imView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
								}
							}
						}
					}
				}catch(Exception e)
				{
					e.printStackTrace();
					// On failure the view is returned without the touch listener and padding set
					// below.
					return imView;
				}
			}
			// Clears the shared slot so that the next widget starts empty.
			activityManager.setDirectBitmap(null);
			}
          
			imView.setOnTouchListener(imageTouch);
			// Padding offsets the image inside its own view, because there is no wrapping layer
			// here.
			imView.setPadding(x_pos, y_pos, 0, 0);

		}catch(Exception e)
		{
			e.printStackTrace();
		}
        return imView;
	}
	
	
	/**
	 * For show media image in widget
	 * @param widgetHolder widget related properties
	 * @return View 
	 */
public View getDirectImage(WidgetHolder widgetHolder)
{
	
	// Unlike the index overload, this one skips the raw-property copy, the external-storage file
	// and the type 7 bounds setting. It starts with the saved "images" copy, and it stretches
	// types 7 and 8 from that copy like the other types.
	ImageView imView=null;
	try{
		this.widgetHolder = widgetHolder;
       setWidgetProperties();
        width = widgetHolder.getWp().getWidth();
		height = widgetHolder.getWp().getHeight();
        imageSaverFlg = widgetHolder.getWp().getUnderLine();
		 String url = widgetHolder.getGcdurl();
		imView = new ImageView(mainActivity.getApplicationContext());
		if(url!=null){
		if (url.indexOf("@@") != -1) {
			url = Utility.appendDymValInStaticFiled(url, activityManager);
		}
		activityManager.setDirectBitmap(null);
		try{
		String fileName = getSimpleFileName(url);
		activityManager.setDirectBitmap(getImageFromLocal(fileName));
		if (activityManager.getDirectBitmap() != null) 
		{
			if(widgetHolder.getWp().getMenuType() == 6)
			{
				int notificationHgt = (int) Math.ceil(25 * mainActivity.getResources().getDisplayMetrics().density);
				width = widgetHolder.getWp().getWidth() - x_pos;
				height = widgetHolder.getWp().getHeight()- y_pos - notificationHgt;
				imView.setImageBitmap(Bitmap.createScaledBitmap(activityManager.getDirectBitmap(),width, height, true));
				imView.setScaleType(ImageView.ScaleType.FIT_XY); 
			}
			else
			{
				if(activityManager.getDirectBitmap() != null)
				{
	                    if(widgetHolder.getWp().getInputMode() ==1)
	                    {
		                    width=activityManager.getDirectBitmap().getWidth();
            				height=activityManager.getDirectBitmap().getHeight();			                    
	                    }
	                    
					if(activityManager.getDirectBitmap() != null)
					{
						imView.setImageBitmap(Bitmap.createScaledBitmap(activityManager.getDirectBitmap(), width, height, true));
					}
				}
			}
		}
		}catch(Exception e){
			e.printStackTrace();
			activityManager.setDirectBitmap(null);
		}
		if(activityManager.getDirectBitmap() == null)
		{
			// With lazy loading, Picasso fills the view later and none of the scaling below runs.
			int lazyImg = widgetHolder.getWp().getLazyImg(); // 1 -lazy loading
			if(lazyImg == 1)
		      {
					Picasso.with(mainActivity.getApplicationContext()).load(url).resize(width, height).into(imView);
			       	
		      }
			else
			{		
				activityManager.setDirectBitmap(getImageFromStreamFully(url,1));
				
				if(activityManager.getDirectBitmap() != null)
				{			                  
	                        if(widgetHolder.getWp().getInputMode() ==1)
	                        {
		                        width=activityManager.getDirectBitmap().getWidth();
            				height=activityManager.getDirectBitmap().getHeight();	                        
	                        }
	                        
	                        // A nonzero scale comes from an "&#sc=" suffix, which also set width
	                        // and height to -1, so the bitmap is shown without resizing. Type 6 is
	                        // instead rescaled to its own size.
	                        if(scale != 0)
	                        {
	                        	if(widgetHolder.getWp().getMenuType() == 6)
		        				{
		        					width=activityManager.getDirectBitmap().getWidth();
		        					height=activityManager.getDirectBitmap().getHeight();
		        					imView.setImageBitmap(Bitmap.createScaledBitmap(activityManager.getDirectBitmap(), width, height, true));
	                        	}
		        				else
		        				{
		        					imView.setImageBitmap(activityManager.getDirectBitmap());
		        				}
	                        }
	                        else{
		        				if(widgetHolder.getWp().getMenuType() == 6)
		        				{
		        					Logger.d(TAG,""+widgetHolder.getGcdurl().indexOf("&#sz="));
		        					if(widgetHolder.getGcdurl().indexOf("&#sz=") == -1)
		        					{
		        						int notificationHgt = (int) Math.ceil(25 * mainActivity.getResources().getDisplayMetrics().density);
		        						width = widgetHolder.getWp().getWidth() - x_pos;
		        						height = widgetHolder.getWp().getHeight()-  y_pos - notificationHgt;
		        						imView.setImageBitmap(Bitmap.createScaledBitmap(activityManager.getDirectBitmap(), width, height, true));
		        						imView.setScaleType(ImageView.ScaleType.FIT_XY); 
		        					}
		        					else
		        					{
		        						imView.setImageBitmap(Bitmap.createScaledBitmap(activityManager.getDirectBitmap(), width, height, true));
		        					}
		        				
		        				}
		        				else
		        				{
		        					if(widgetHolder.getWp().getMenuType() != 7 && widgetHolder.getWp().getMenuType() != 8)
			        					imView.setImageBitmap(Bitmap.createScaledBitmap(activityManager.getDirectBitmap(), width, height, true));
			        				else {
		        					 if(widgetHolder.getWp().getMenuType() == 8){
		        						
		                                Bitmap bitmap = Utility.scaleImage(mainActivity, activityManager.getDirectBitmap(),width,height);
                                        imView.setImageBitmap(bitmap);
                                        
		        					 }
		        					 else
			        					imView.setImageBitmap(Bitmap.createScaledBitmap(activityManager.getDirectBitmap(), width, height, true));
			        				}
		        				 }
	                        }

				}
				else
				{
					// Reached when the download gave nothing, so this is a single retry, guarded
					// again by the null check below.
					if(activityManager.getDirectBitmap() == null)
					{

						activityManager.setDirectBitmap(getImageFromStreamFully(url,1));
					}
					if(activityManager.getDirectBitmap() != null)
                    {
    					if(scale != 0)
    					{
    						imView.setImageBitmap(activityManager.getDirectBitmap());
    						
    					}
    					else
    					{
    						imView.setImageBitmap(Bitmap.createScaledBitmap(activityManager.getDirectBitmap(), width, height, true));
    					}
                    }
				}
			}
		}
		// Clears the shared slot so that the next widget starts empty.
		activityManager.setDirectBitmap(null);
		}
		
		imView.setOnTouchListener(imageTouch);
		imView.setPadding(x_pos, y_pos, 0, 0);

	}catch(Exception e)
	{
		e.printStackTrace();
	}
    return imView;
}
   /**
    * Reads the whole response of urlstr through URL.openStream in 300-byte chunks and returns the
    * bytes. It returns null if opening or reading throws, and every exception, including those on
    * close, is swallowed.
    */
   public byte[] streamBinaryData(String urlstr) {
		
		String output = "";
		DataInputStream contentFile = null;
		BufferedInputStream bis=null;
		boolean webOn=false;
		int offset=0;
		byte[] buffer = new byte[300];
		ByteArrayOutputStream arrStrm=null;
		byte[] temp=null;
		try {
			URL url = new URL(urlstr);
			contentFile = new DataInputStream(url.openStream());
			arrStrm = new ByteArrayOutputStream();
			boolean moreData=true;
			do {
				int noOfRead = contentFile.read(buffer);
				if (noOfRead != -1) {
					// The local offset is 0, so each chunk is written from the start of the buffer
					// for exactly noOfRead bytes.
					arrStrm.write(buffer, offset, noOfRead);
				} else {
					moreData = false;
				}
			} while (moreData);
			String ContentData = new String(arrStrm.toByteArray(), 0, arrStrm.toByteArray().length, "ISO-8859-1");
			output = output + ContentData;
			temp = arrStrm.toByteArray();
		} catch (Exception e) {
		}
		finally{
			try{
				if(webOn){
					bis.close();
				}
				if(arrStrm!=null){
					arrStrm.flush();
					arrStrm.close();
				}
				if(contentFile!=null){
					contentFile.close();
				}
			}catch(Exception e){
			}
		}
		
		return temp;
	}
   /**
    * Returns a bitmap for the URL: the saved "images" copy if there is one, otherwise a type 2
    * download tried twice. The result is left in activityManager's directBitmap and is not
    * cleared. When gcdurl is null nothing is reset, so the return value is whatever that slot
    * already held.
    */
   public Bitmap getDirectBmp(String gcdurl, int saveflag){
		try {
			imageSaverFlg = saveflag;
			String url = gcdurl;
			if (url != null) 
			{
				if (url.indexOf("@@") != -1) {
					url = Utility.appendDymValInStaticFiled(url, activityManager);
				}
				
				// The value "0" counts as empty and falls through to the placeholder drawable.
				if(url!=null && url.equals("0"))url="";
				if (url != null && url.length() > 0) {
					activityManager.setDirectBitmap(null);	
					try 
					{					  
						String fileName = getSimpleFileName(url);
						activityManager.setDirectBitmap(getImageFromLocal(fileName));
					} catch (Exception e) {
						 activityManager.setDirectBitmap(null);
					}
					if (activityManager.getDirectBitmap() == null) {						
						activityManager.setDirectBitmap(getImageFromStreamFully(url, 2));
						if(activityManager.getDirectBitmap() == null){
							activityManager.setDirectBitmap(getImageFromStreamFully(url, 2));
	    			}
					}				
				} else {
					// The placeholder is looked up by name in the "package:drawable/na_image"
					// form.
					int imgid = mainActivity.getResources().getIdentifier(mainActivity.getPackageName()+ ":drawable/na_image",null,null);
					Bitmap defaultBitmap = BitmapFactory.decodeResource(mainActivity.getResources(), imgid);					
					// width and height come from earlier calls and must be positive. Otherwise
					// createScaledBitmap throws, the catch prints the error, and the slot keeps
					// its previous value.
					activityManager.setDirectBitmap(Bitmap.createScaledBitmap(defaultBitmap, width,height, true));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return activityManager.getDirectBitmap();
	}   
	/************************************* direct image download *******************************************/
	/**
	 * To get image from local
	 * @param name image name
	 * @return Bitmap
	 */
	private Bitmap getImageFromLocal(String name)
	{
			byte[] imageBytes = new byte[1];
			Bitmap bmImg=null;
			FileManager fileManager = new FileManager(activityManager);
			// Reads the same "images" folder that getImageFromStreamFully saves into. Bytes that
			// do not decode give a null bitmap.
			imageBytes = fileManager.getFileByteData("images/" + name);
			if(imageBytes == null)
				 return null;
            bmImg = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            return bmImg;
	}
	/**
	 * Converts url image into image view and sets to view
	 * @param t_id
	 * @return View
	 */
	public View GetImageFromURL(int t_id) {
		ImageView imvw=null;
		try{			
            // Assigned before setWidgetProperties, which reads it.
            widgetHolder= activityManager.getScreenHolder().widgetHolder[t_id];
            setWidgetProperties();
    		imvw = new ImageView(mainActivity.getApplicationContext());
            String subURL;
            if(activityManager.getScreenHolder().widgetHolder[t_id].getCols()!=0)
            {
            	subURL=activityManager.getDataDicitionary().getVariable(""+activityManager.getScreenHolder().widgetHolder[t_id].getCols());
            }
            else
            {
            	subURL=activityManager.getScreenHolder().widgetHolder[t_id].getUrl();
            }
       	    String domainName = activityManager.getAppDetails().getDomainname();
       	 if(subURL!=null)
       	 {
        	
        String urlString="http://"+domainName+"/"+subURL;
        // Type 0 uses getFileName and never saves, and failure gets a single retry. The call also
        // sets the bmImg field, which sizes the view further down.
        Bitmap imgBitMap=getImageFromStreamFully(urlString,0);
        
		if(imgBitMap!=null)
		{
			    	 imvw.setImageBitmap(imgBitMap);
		}
		else
		{
			imgBitMap=getImageFromStreamFully(urlString,0);
			imvw.setImageBitmap(imgBitMap);
		}
        }
       	else
       	{
       		// With no path, a widget named "glass" shows the bytes read from "/glass/glass". A
       		// null name throws here, and the outer catch returns the bare view.
       		if(activityManager.getScreenHolder().widgetHolder[t_id].getName().equalsIgnoreCase("glass"))
       		{
       			byte[] imageBytes = new byte[1];
       			FileManager  fileManager = new FileManager(activityManager);
       			imageBytes = fileManager.getFileByteData("/glass/glass");
                bmImg = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                imvw.setImageBitmap(bmImg);
       		}
       		
       	}
       	 
		// A y_pos of -1 places the image below TextAreaWidget.dynamicHeight, plus 20 in
		// orientations 2 and 4 and plus 30 otherwise. For example, a dynamicHeight of 400 in
		// orientation 1 gives 430. height is reset to 0 so that it is recomputed from the bitmap.
		if (y_pos == -1) {
			TextAreaWidget  textWidget= new TextAreaWidget(activityManager);
			if (activityManager.getOrientation() == 2	|| activityManager.getOrientation() == 4) 
			{
				y_pos = TextAreaWidget.dynamicHeight + 20;
			} 
			else 
			{
				y_pos = TextAreaWidget.dynamicHeight + 30;
			}
			height = 0;
			
		}
			if (bmImg != null) {
				if(width==0) width=Utility.getOppValue(x_pos , bmImg.getWidth(),Utility.getDEVICE_WIDTH());
				if(height==0) height = Utility.getOppValue(y_pos, bmImg.getHeight(),Utility.getDEVICE_HEIGHT());
			}
			// As in the default createImage case, width and height become right and bottom
			// padding.
			imvw.setPadding(x_pos, y_pos, width, height);
		} catch (Exception e) {
		e.printStackTrace();
		}
		return imvw;
	}

	   /**
	    * To divide info of image Url 
	    * @param Imgurl image url
	    * @param type 
	    * @return Bitmap
	    */
    public Bitmap getImageFromStreamFully(String Imgurl, int  type)
	{
    	// The lookup key is the URL as passed, suffixes included. A hit returns before
    	// checkSpecialParams runs, so width and height also keep their previous values.
    	bmImg = getBitmapCache(Imgurl);
    	if(bmImg!=null)
    		return bmImg;
    	ActivityManager.print("alex:getImageFromStream");
		HttpURLConnection conn=null;
		boolean bandLog=false;
		try{
		// Resets scale and may overwrite width and height from "&#sz=" or "&#sc=" suffixes.
		checkSpecialParams(Imgurl);
		String flnm=null;
		// Types 1 and 2 save under the simple name, such as "a.png". Other types use getFileName,
		// which parses the suffixes a second time.
		if(type == 2 || type == 1){
			flnm=getSimpleFileName(Imgurl);
		}else{
			flnm=getFileName(Imgurl);
		}
		// Everything from the first '&' is cut off, so the suffixes are never sent to the server.
		if (Imgurl.indexOf("&") != -1) {
			Imgurl = Imgurl.substring(0, Imgurl.indexOf("&"));
		}
		URL url = new URL(Imgurl);
		byte[] b=GridMenuDownloader.streamBinaryData(Imgurl);
		
		if (b!=null) {
             // Bytes are saved only for types 1 and 2, and only when imageSaverFlg is 1.
             if ((type == 1 || type == 2) && imageSaverFlg == 1) {
                FileManager fileManager = new FileManager(activityManager);
                fileManager.saveFileByteData("images",flnm, b);   
			}
			BitmapFactory.Options options=new BitmapFactory. Options();
			options.inPurgeable = true;	
			if(scale != 0)
			{
				// A scale of 4 decodes each side at a quarter, so there are 1/16 as many pixels.
				options.inSampleSize = scale;
			}
			options.inTempStorage=b;
			bmImg = BitmapFactory.decodeByteArray(b, 0, b.length,options);
			// Stored under the URL cut at its first '&'.
			addBitmapToCache(Imgurl,bmImg);
			return bmImg;
		} else {
			return null;
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	finally	{
		if(bandLog){
			conn.disconnect();
		}
	}
	// Reached only after an exception. bmImg is null after a cache miss unless the failure came
	// after decoding.
	return bmImg;
	}
    
  private void addBitmapToCache(String Imgurl, Bitmap bitmap){
	  // Null bitmaps are never cached.
	  if(bitmap!=null){
	  if (screenHolder != null && screenHolder.getCacheRemove() != null) {
			String cacheRemove = screenHolder.getCacheRemove();
			// Only the part before the first '|' of this screen's cacheRemove is used. For "3|x",
			// cacRemove is 3. The other value comes from the ActivityManager's current screen
			// holder.
			if (cacheRemove.indexOf("|") != -1) {
				String cache[];
				cache = Utility.tokenize(cacheRemove, "|");
				cacheRemove = cache[0];
			}

			int cacRemove = 0;
			cacRemove = Utility.getIntVal(cacheRemove);
			
			String cacRem = activityManager.getScreenHolder().getCacheRemove();
			int priCacheRemove = 0;
			priCacheRemove = Utility.getIntVal(cacRem);
			
			// cacheList is shared with other callers, so adds and reads both lock on it.
			synchronized (activityManager.cacheList) 
			{
				activityManager.cacheList.addCache(priCacheRemove,	cacRemove, Imgurl, bitmap, false,"");
			}
		}
	    else
	      {
	    	// Without a screen holder cacheRemove value, bitmaps go into the ActivityManager's
	    	// plain cache keyed by URL.
	    	activityManager.getCache().put(Imgurl,bitmap);
	      }   
	  }
    }
  private Bitmap getBitmapCache(String Imgurl){
	  boolean bandLog=false;
      Bitmap bitmap=null;
	  // Computes the two cache numbers exactly as addBitmapToCache does, so that a lookup reaches
	  // the same list an add wrote to.
	  if (screenHolder != null && screenHolder.getCacheRemove() != null) {
			String cacheRemove = screenHolder.getCacheRemove();
			if (cacheRemove.indexOf("|") != -1) {
				String cache[];
				cache = Utility.tokenize(cacheRemove, "|");
				cacheRemove = cache[0];
			}

			int cacRemove = 0;
			cacRemove = Utility.getIntVal(cacheRemove);
			
			String cacRem = activityManager.getScreenHolder().getCacheRemove();
			int priCacheRemove = 0;
			priCacheRemove = Utility.getIntVal(cacRem);
			Logger.d(TAG,"priCacheRemove"+priCacheRemove);
			Logger.d(TAG,"cacRemove "+cacRemove);
			synchronized (activityManager.cacheList) 
			{				
				bitmap = activityManager.cacheList.getBitmap(priCacheRemove,cacRemove,Imgurl);
			}
		}else{
			if(!bandLog){				
				bitmap = activityManager.getCache().get(Imgurl);
			}
		}
	return bitmap;
  }
/**
 * To download an image from url
 * @param Imgurl IMAGE URL
 * @param type 
 * 
 */
	public Bitmap getImageFromStream(String Imgurl, int  type)
	{
		// Downloads over HttpURLConnection without using the cache. Decoding happens only when the
		// server sends a Content-Length; with none, nothing is read and the bmImg field keeps its
		// previous value.
		Logger.d(TAG,"imageUrl is"+Imgurl);
		HttpURLConnection conn = null;
	try {
		checkSpecialParams(Imgurl);
		String flnm=null;
		if(type == 2 || type == 1){
			flnm=getSimpleFileName(Imgurl);
		}else{
			flnm=getFileName(Imgurl);
		}
		if (Imgurl.indexOf("&") != -1) {
			Imgurl = Imgurl.substring(0, Imgurl.indexOf("&"));
		}
		URL url = new URL(Imgurl);
		conn = (HttpURLConnection) url.openConnection();
		if (conn != null) {
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			// A 10-second connect timeout is set; no read timeout is set.
			conn.setConnectTimeout(10 * 1000);
		}
		conn.connect();
		DataInputStream stream = new DataInputStream(conn.getInputStream());
		if (stream != null) {
				stream.available();
				byte[] b;
				long conLen = conn.getContentLength();
				if (conLen != -1) {
					offset = 0;
					// The buffer is exactly Content-Length bytes, and readFully blocks until it is
					// full or throws EOFException if the stream ends early.
					b = new byte[Integer.parseInt((new Long(conLen)).toString())];
					stream.readFully(b);

				try {
					// Saving follows the same rule as getImageFromStreamFully: only types 1 and 2,
					// and only with imageSaverFlg set to 1.
					if ((type == 1 || type == 2) && imageSaverFlg == 1) {
						FileManager fileManager = new FileManager(activityManager);
						fileManager.saveFileByteData("images",flnm, b);
					}
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPurgeable = true;
					if(scale != 0)
					{
						options.inSampleSize = scale;
					}
					bmImg = BitmapFactory.decodeByteArray(b, 0, b.length,options);
				} catch (Exception e) {
					bmImg = null;
					e.printStackTrace();
				}
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				}
		} else {
			throw new RuntimeException("stream is null");
		}
		} catch (Exception e) {
			e.printStackTrace();
	}
	finally	{
		// Runs on success and on failure, so the connection is always released.
		if (conn != null) {
			conn.disconnect();
		}
	}
	return bmImg;
  }
	/**
	 * To check special parameters like &#sz="value"
	 * @param Imgurl image url
	 */
	private void checkSpecialParams(String Imgurl){
		// Cleared on every call, so a URL without "&#sc=" decodes at full size.
		scale = 0;
		if (Imgurl.indexOf("&") != -1) {
			if (Imgurl.indexOf("&#sz=") != -1) {
				// The value runs from the last "&#sz=" to the end of the URL, so "&#sz=320x240"
				// gives 320 by 240. Any text after it makes parseInt throw to the caller.
				String size = Imgurl.substring(Imgurl.lastIndexOf("&#sz=") + 5,Imgurl.length());
				width = Integer.parseInt(size.substring(0,size.indexOf("x")));
				height = Integer.parseInt(size.substring(size.indexOf("x") + 1,size.length()));
			}
			// When both suffixes are present, this one runs last, so width and height end at -1.
			if (Imgurl.indexOf("&#sc=") != -1) {
				String factor = Imgurl.substring(Imgurl.lastIndexOf("&#sc=") + 5,Imgurl.length());
				width=-1;
				height=-1;
				scale = Integer.parseInt(factor);
			}
		}
	}
	/**
	 * To get file name form url 
	 * @param Imgurl image url
	 * @return String
	 */
	public String getFileName(String Imgurl){
		// Also parses the suffixes into width, height and scale, but without first resetting
		// scale.
		String flnm=null;
		if (Imgurl.indexOf("&") != -1) {
			if (Imgurl.indexOf("&#sz=") != -1) {
				String size = Imgurl.substring(Imgurl.lastIndexOf("&#sz=") + 5,Imgurl.length());
				width = Integer.parseInt(size.substring(0,size.indexOf("x")));
				height = Integer.parseInt(size.substring(size.indexOf("x") + 1,size.length()));
			}
			if (Imgurl.indexOf("&#sc=") != -1) {
				String factor = Imgurl.substring(Imgurl.lastIndexOf("&#sc=") + 5,Imgurl.length());
				width=-1;
				height=-1;
				scale = Integer.parseInt(factor);
			}
			// For a URL ending in "/p/a.png&#sz=320x240", the name is "a.png" and the prefix is
			// "#sz=320x240", giving "#sz=320x240_a.png".
			flnm = Imgurl.substring(Imgurl.lastIndexOf("/") + 1,Imgurl.indexOf("&"));
		}
		else
		{
			flnm = Imgurl.substring(Imgurl.lastIndexOf("/") + 1,Imgurl.length());
		}
		// With no '&', indexOf gives -1, so the prefix is the whole URL, and the name becomes the
		// URL, an underscore and the last path part.
		String imgStr=Imgurl.substring(Imgurl.indexOf("&")+1, Imgurl.length()); 
		flnm=imgStr+"_"+flnm;
		
		return flnm;
	}	/**
	 * To get file name form url 
	 * @param Imgurl image url
	 * @return String
	 */
	public String getSimpleFileName(String Imgurl){
		// Takes the text after the last '/' up to the first '&', or to the end. Both "/img/a.png"
		// and "/img/a.png&#sc=2" give "a.png".
		String flnm=null;
		if (Imgurl.indexOf("&") != -1) {
			flnm = Imgurl.substring(Imgurl.lastIndexOf("/") + 1,Imgurl.indexOf("&"));
		}
		else
		{
			flnm = Imgurl.substring(Imgurl.lastIndexOf("/") + 1,Imgurl.length());
		}
		return flnm;
	}
	
	/**
	 * To widget properties for image widgets
	 */
	public void setWidgetProperties(){
		// Orientations 2 and 4 read the L properties; every other orientation reads the standard
		// ones.
		if(activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4)
		{
			 x_pos=widgetHolder.getLwp().getX();
			 y_pos=widgetHolder.getLwp().getY();
			 width=Utility.getOppValue(x_pos ,widgetHolder.getLwp().getWidth(),Utility.getDEVICE_WIDTH());
			 height = Utility.getOppValue(y_pos,widgetHolder.getLwp().getHeight(),Utility.getDEVICE_HEIGHT());
		}
		else
		{
			x_pos=widgetHolder.getWp().getX();
			y_pos=widgetHolder.getWp().getY();
		    width=Utility.getOppValue(x_pos ,widgetHolder.getWp().getWidth(),Utility.getDEVICE_WIDTH());
		    height = Utility.getOppValue(y_pos,widgetHolder.getWp().getHeight(),Utility.getDEVICE_HEIGHT());
		}
		   // Each result is capped by the other orientation's configured size. For example, in
		   // orientation 1 a computed width of 400 with an L width of 300 becomes 300.
		   if (activityManager.getOrientation() == 2 || activityManager.getOrientation() == 4) 
		   {
			   if(width > widgetHolder.getWp().getWidth()) width = widgetHolder.getWp().getWidth();
			   if(height > widgetHolder.getWp().getHeight()) height = widgetHolder.getWp().getHeight();
		   }
		   else
		   {
			   if(width > widgetHolder.getLwp().getWidth()) width = widgetHolder.getLwp().getWidth();
			   if(height > widgetHolder.getLwp().getHeight()) height = widgetHolder.getLwp().getHeight();
		   }
		   getBgClr();	
	}
	/**
	 * To getting back ground color for widget
	 */
	public void getBgClr()
	{
		if(widgetHolder.getWp().getUseBg() == 1){
			bgClr=0;
		}
		else{
			bgClr=0;
		}
	}
	
	protected View.OnClickListener imageCluick=new View.OnClickListener() {
        
        // Reads the instance's widgetHolder when the click happens, which is the widget most
        // recently built by this ImagePanner.
        @Override
        public void onClick(View v) 
        {
            // With image highlight 1, the rounded border from createImage becomes the clicked
            // view's background.
            if(widgetHolder.getWp().getImageHiLight() == 1)
            	v.setBackgroundDrawable(imageborder);
            handler.sendEmptyMessage(0);
        }
    };
	protected View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	};
	
protected View.OnTouchListener imageTouch=new View.OnTouchListener() {
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
        	
        	// Acts only when the widget's text align value is 1 and a stream player exists. The
        	// touch is never consumed, because the method returns false.
        	if(widgetHolder.getWp().getMenuTxtAlign()==1){
               if(activityManager.streamMp!=null){
            	   if(activityManager.streamMp.isPlaying()){
                	  activityManager.streamMp.pause();
                	  activityManager.mediaPlayLayout.setVisibility(View.VISIBLE);
          			  activityManager.mediaPauseLayout.setVisibility(View.INVISIBLE);
                  }
                  else if(Utility.isNetworkConnection(mainActivity) && !Utility.isAirplaneModeOn(mainActivity)){
                	  // Once a stream has been started, later touches resume the prepared player
                	  // instead of loading it again.
                	  if(activityManager.isStreamLooping()){
                		  activityManager.streamMp.start();
                		  activityManager.mediaPlayLayout.setVisibility(View.INVISIBLE);
              			  activityManager.mediaPauseLayout.setVisibility(View.VISIBLE);
                		  
                	  }
                	  else{
                		  // The progress bar stays visible until onPrepared hides it.
                		  activityManager.streamPgBar.setVisibility(View.VISIBLE);                                  
                	      activityManager.streamThread = new Thread(new Runnable() {
                	          public void run() {
                	               // reset returns the player to its idle state so that a new
                	               // source can be set.
                	               activityManager.streamMp.reset();
                	               activityManager.streamMp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                	                    
                	                    @Override
                	                    public void onPrepared(MediaPlayer mp) {
                	                    	activityManager.mediaPlayLayout.setVisibility(View.INVISIBLE);
                          			  activityManager.mediaPauseLayout.setVisibility(View.VISIBLE);
                	                    	activityManager.streamPgBar.setVisibility(View.INVISIBLE);                                          
                	                    }
                	               });
                	               if(activityManager.streamMp instanceof MediaPlayerWithWidget){
                	               MediaPlayerWithWidget  mediaPlyWidget = (MediaPlayerWithWidget) activityManager.streamMp;
                	               WidgetHolder  widgetHolder = mediaPlyWidget.getMediaWidget();
                                   String streamUrl = widgetHolder.getWp().getMediaUrl();
                                   if(streamUrl != null && streamUrl.indexOf("@@") != -1)
                                   {
                                		streamUrl = Utility.appendDymValInStaticFiled(streamUrl, activityManager);
                                	}
								 String streamHttpLink   = ActivityManager.getpPath(streamUrl);    
                                 // Media type 21 plays the resolved path as a local file. Other
                                 // types pass the ActivityManager's streamHttpLink field, not the
                                 // local value computed here.
                                 if (widgetHolder.getWp().getMediaType() == 21) 
                                 {	
                          			File f = new File(streamHttpLink);
                      				activityManager.PlayAudio(activityManager.streamMp, f);
                          		} 
                          		else
                                    activityManager.PlayAudio(activityManager.streamMp, activityManager.streamHttpLink);    
                                 }
                                // Set even when the player is not a MediaPlayerWithWidget, so
                                // later touches take the resume path.
                                activityManager.setStreamLooping(true);
                	          }
                	      });
                	      activityManager.streamThread.start();
                      }
                  }
               }
          }
            return false;
        }
    };
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this ImagePanner.
	 */
	public Handler handler = new Handler() {
	    
	    @Override
	    public void handleMessage(final Message msg) {
	        
	        try{
	            // Widgets with action id 0 have no action, so clicks do nothing.
	            if (widgetHolder.getAction_id()==0) {
	               return;
	            }
	            if (check != 2) {
	            Thread starter = new Thread() {
	                @Override
	                public void run() {
	                    // check moves from 0 to 1 when a 50 ms timer fires, and the thread then
	                    // sets it to 2. The message is re-posted every 50 ms until a pass finds
	                    // check at 2; that pass runs the action and resets check to 0.
	                    Timer tim= new Timer();
	                    tim.schedule(new TimerTask() {
	                    	public void run() {
	                    		check = 1;
	                    	}
	                    }, 50);
	                    while (check==0 && !currentThread().isInterrupted()) {
	                        Thread.yield();
	                    }
	                    tim.cancel();
	                    check = 2;
	                }
	            };
	            starter.start();
	            sendEmptyMessageDelayed(0, 50);
	            }
	        }catch(IllegalThreadStateException e){
	            check=2;
	        }
	         
	        try{

	            if(check==2){
	            	check = 0;
		            // Any non-null otherinfo, even an empty one, is saved before the action event
		            // is dispatched.
		            if (widgetHolder.getOtherinfo() != null && widgetHolder.getOtherinfo().length() >= 0) {
						activityManager.otherInfoSave(widgetHolder.getOtherinfo());				
					}
	            	activityManager.handleActionIdEvt(widgetHolder, 0,false);
	            }
	        }catch(Exception e){
	        }
	    }
	};
	/**
	 * Passing a holder with a cacheRemove value switches both cache helpers to
	 * activityManager.cacheList.
	 */
	public void setScreenHolder(ScreenHolder screenHolder) {
		this.screenHolder = screenHolder;
	}



}
