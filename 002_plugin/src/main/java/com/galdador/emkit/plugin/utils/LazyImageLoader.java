/*
 * Shows remote images in ImageViews without blocking the UI thread, using two cache tiers held by
 * the ActivityManager: decoded bitmaps in its cache map and raw downloads in its cache directory.
 * DisplayImage records which URL each view should show and serves a cache hit at once. Otherwise
 * it shows a scaled stub and pushes a task onto a stack. A single background loader thread pops
 * tasks newest first and gets each bitmap through getBitmap, from disk or the network. It stores
 * the bitmap in the memory cache and hands it to the UI thread, where BitmapDisplayer draws it
 * only if the view still wants that URL.
 */
package com.galdador.emkit.plugin.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.widget.ProgressDialogWidget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

public class LazyImageLoader {
	
	private Activity mainActivity = null;
    private ActivityManager activityManager;
	int width = 0;
	int height = 0;
	Bitmap stubBitmap = null;
	final int stub_id = R.drawable.emkit_lazyload;
	String defaultImage = "";
	
	/**
	 * The stub is scaled to the same width and height as loaded images, so a view keeps its size
	 * while it waits.
	 */
	public LazyImageLoader(Activity cameraActivity, ActivityManager activityManager, int width, int height, String defaultImage)
    {
		this.width=width;
		this.height=height;
		this.defaultImage=defaultImage;
        // One below normal priority, so background decoding competes less with the UI thread.
        photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
        mainActivity=cameraActivity;
        this.activityManager = activityManager;
        // Points the shared cache directory at the activity's own cache dir and creates it if
        // absent; getBitmap writes downloads there.
        activityManager.setCacheDir(cameraActivity.getCacheDir());//Get cache dir
        if(!activityManager.getCacheDir().exists()){activityManager.getCacheDir().mkdirs();}
        stubBitmap = BitmapFactory.decodeResource(cameraActivity.getResources(), stub_id);
        if(stubBitmap != null){stubBitmap = Bitmap.createScaledBitmap(stubBitmap, width, height, true);}
    }

    /**
     * Empties both cache tiers, the in-memory bitmap map and each file in the cache directory, so
     * the next request for any URL downloads again.
     */
    public void clearCache()
    {
    	activityManager.getCache().clear();

        File[] files=activityManager.getCacheDir().listFiles();
        for(File f:files){
        	f.delete();
        }
    }
    
    /**
     * Returns the file's image scaled to exactly width by height, or null when the file is missing
     * or cannot be decoded, since every exception is swallowed; getBitmap takes null to mean fetch
     * from the network.
     */
    private Bitmap decodeFile(File f){
    	Bitmap bitmap = null;
        try {
    		
            
        	//decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Reads only the dimensions and allocates no pixels, so the sample size can be chosen
            // before the real decode.
            o.inJustDecodeBounds = true;
            FileInputStream stream1=new FileInputStream(f);
            BitmapFactory.decodeStream(stream1,null,o);
            stream1.close();
            
            //Find the scale value, halving until either side drops below 70
            int width_tmp=o.outWidth, height_tmp=o.outHeight;
            int scale=1;
            // For example, with a 600x400 image the sides go to 300x200 (scale 2), then 150x100
            // (scale 4), and stop because 100/2 is below 70, so inSampleSize is 4.
            while(true){
                if(width_tmp/2 < 70 || height_tmp/2 < 70)
                    break;
                width_tmp/=2;
                height_tmp/=2;
                scale*=2;
            }
            
            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // A power-of-two sample size makes the decoder skip pixels, cutting memory before the
            // exact resize below.
            o2.inSampleSize=scale;
            FileInputStream stream2=new FileInputStream(f);
            Bitmap tempBitmap = BitmapFactory.decodeStream(stream2, null, o2);
            stream2.close();
            tempBitmap = Bitmap.createScaledBitmap(tempBitmap, width, height, true);

            bitmap = tempBitmap;
               
           } catch (Exception e) {
        	  
           }
		return bitmap;
       
    }
    
    /**
     * Dismisses the progress dialog first. With dialog type 1 it goes through ProgressDialogWidget
     * and the activity's dialog id 1; otherwise it hides the default dialog if one exists.
     */
    public void DisplayImage(String url, Activity activity, ImageView imageView)
    {
    
    	if (activityManager.getAppDetails().getProgressDialogType()==1 && activityManager.getProgressDialog()!=null)
    	{
    		activityManager.getProgressDialog();
    		ProgressDialogWidget.dismissDialog();
    		mainActivity.dismissDialog(1);
    	}
    	else if(activityManager.getDefaultProgressDialog()!=null)
    		activityManager.getDefaultProgressDialog().hide();
    		

    		// Records the latest URL for this view before any loading, so BitmapDisplayer can drop
    		// results from older requests for a reused view.
    		imageViews.put(imageView, url);
    		if(activityManager.getCache().containsKey(url))
    	        imageView.setImageBitmap(activityManager.getCache().get(url));
    	    else
    	    {
    	        queuePhoto(url, activity, imageView);
    	        
    	        imageView.setImageBitmap(stubBitmap);
    	    }   
    }
        
    /**
     * Cache files are named by the URL's hashCode, so two URLs with equal hashes share one file.
     * The disk copy is tried first; if it is absent or unreadable, the URL is downloaded into that
     * file and decoded again.
     */
    private Bitmap getBitmap(String url){
        
    	String filename = "";
        if(url != null)
        {
        	int hashCode = url.hashCode();
            filename = String.valueOf(hashCode);
        }

    	File f = new File(activityManager.getCacheDir(), filename);
    	Bitmap b = decodeFile(f);
       
    	if(b != null)
            	return b;
    		
        //from web
        try {
            InputStream is = new URL(url).openStream();
            try {
                OutputStream os = new FileOutputStream(f);
                try {
                    ImageUtils.CopyStream(is, os);
                } finally {
                    os.close();
                }
            } finally {
                is.close();
            }
            
            return decodeFile(f);
        } catch (Exception ex){
	           ex.printStackTrace();
	           // On any download or decode failure, the partial file is removed, so a later call
	           // retries instead of decoding a broken file. A fallback image is returned: the
	           // configured defaultImage resource, or the drawable named na_image when none is
	           // set.
	           f.delete();
	           Bitmap na_bitmap;
	           int imgid = 0;
	           String Default=defaultImage;
	           if(Default!=null && !Default.equalsIgnoreCase(""))
	           {
	        	   imgid = Utility.getresourceId(Default,mainActivity);
	           }
	           else
	           {
	        	   imgid = mainActivity.getResources().getIdentifier(mainActivity.getPackageName() + ":drawable/" + "na_image" , null , null);
	           }
	           Bitmap bitmap = BitmapFactory.decodeResource(mainActivity.getResources(), imgid); 
	      
	           Bitmap tempBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
	           
	           na_bitmap=tempBitmap;
	           return na_bitmap;
        }
    }
    
    //Task for the queue
    private class PhotoToLoad
    {
        public String url;
        public ImageView imageView;

        public PhotoToLoad(String u, ImageView i){
            url=u; 
            imageView=i;
        }
    }
    
class PhotosQueue
{
    private Stack<PhotoToLoad> photosToLoad=new Stack<PhotoToLoad>();
    
    //removes all instances of this ImageView
    public void Clean(ImageView image)
    {
        synchronized(photosToLoad){
        // The index advances only when nothing was removed, because remove shifts the next element
        // into slot j.
        for(int j = 0 ;j < photosToLoad.size();){                
            if(photosToLoad.get(j).imageView==image)                    
                photosToLoad.remove(j);
        
            else
            ++j;
        }
        }
    }
}

/**
 * Waits on the stack's monitor while it is empty, then pops one task, loads it off the UI thread,
 * caches it and posts a BitmapDisplayer. Interrupting the thread ends the loop, through
 * InterruptedException from wait or the interrupted check after each task.
 */
class PhotosLoader extends Thread {
   
	@Override
    public void run() {
       try {
    	   do{
		                synchronized(photosQueue.photosToLoad){
		                    if(photosQueue.photosToLoad.size()==0)
		                    	photosQueue.photosToLoad.wait();
		                    }
		                // The size is checked again, because wait can return without a task being
		                // present.
		                if(photosQueue.photosToLoad.size()!=0)
		                {
		                    PhotoToLoad photoToLoad;
		                    synchronized(photosQueue.photosToLoad)
		                    {
		                        photoToLoad=photosQueue.photosToLoad.pop();
		                    }
		                    Bitmap bmp=getBitmap(photoToLoad.url);
		                    activityManager.getCache().put(photoToLoad.url, bmp); 
		                    
		                    try
		                    {		                    
		        	            BitmapDisplayer bd=new BitmapDisplayer(bmp, photoToLoad.imageView);
		        	            bd.url=photoToLoad.url;
		                    	mainActivity.runOnUiThread(bd);
		        	            
		                    }
		                    catch(Exception e)
		                    {
		                    	e.printStackTrace();
		                    }
		                }
		                if(Thread.interrupted())
		                    break;
    	   		}while(true);
            } catch (InterruptedException e) {}
    }
}

//helper class to interact with UI Thread
class BitmapDisplayer implements Runnable
{
    Bitmap bitmap;
    ImageView imageView;
    String url;
    public BitmapDisplayer(Bitmap b, ImageView i){bitmap=b;imageView=i;}
    public void run(){
    	// A view that has since been given another URL keeps its newer image.
    	if(url != null && !url.equals(imageViews.get(imageView))) return;
    	// A null result falls back to the stub so the view never shows a stale image.
    	if(bitmap != null) imageView.setImageBitmap(bitmap);
    	else imageView.setImageBitmap(stubBitmap);
    }
}

public void stopThread(){
    photoLoaderThread.interrupt();
}

PhotosQueue photosQueue=new PhotosQueue();
/**
 * Weak keys let entries disappear once a view is no longer referenced elsewhere; the synchronized
 * wrapper serializes access to the map.
 */
private Map<ImageView, String> imageViews=Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
PhotosLoader photoLoaderThread=new PhotosLoader();

/**
 * Clearing the view's pending tasks before pushing leaves at most one queued request per view, the
 * newest one.
 */
private void queuePhoto(String url, Activity activity, ImageView imageView){
    //This ImageView might have been used for other images, so we clear 
    //the queue of old tasks before starting.
    photosQueue.Clean(imageView);
    PhotoToLoad p=new PhotoToLoad(url, imageView);
    synchronized(photosQueue.photosToLoad){
        photosQueue.photosToLoad.push(p);
        // notifyAll wakes the loader if it is waiting on an empty stack.
        photosQueue.photosToLoad.notifyAll();
    }
    
    //start thread if it's not started yet
    if(photoLoaderThread.getState()==Thread.State.NEW)
        photoLoaderThread.start();
    }

}
