/*
 * Loads images for ImageViews off the UI thread, keeping decoded bitmaps in the in-memory map and
 * cache directory owned by the shared ActivityManager. DisplayImage shows a cached bitmap at once;
 * on a miss it queues the URL and view and shows a placeholder. A single PhotosLoader thread pops
 * requests newest first from a shared Stack, guarded by that stack's monitor. It tries the app's
 * "images" folder via FileManager, then the hash-named cache file, then a network download. The
 * result goes into the map and is posted to the UI thread through BitmapDisplayer.
 */
package com.galdador.emkit.plugin.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.handler.FileManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Stack;

/*
 This class is downloading images from the given url, storing the images locally.
 It also loads them from local storage after the first time.
*/
public class ImageLoader {
	
	private final String TAG = getClass().getSimpleName();
	

    /**
     * One loader thread serves every request; it is created here but only started by queuePhoto on
     * the first cache miss, because a Thread can be started just once.
     */
    PhotosLoader photoLoaderThread = new PhotosLoader();
    private ActivityManager activityManager;
    /**
     * Needed by the loader thread for resources and for posting results with runOnUiThread, so it
     * must be set before requests are queued.
     */
    private Activity mainActivity=null;
    /**
     * Target size in pixels that every decoded, downloaded or fallback bitmap is scaled to before
     * display.
     */
    int width=0;
    int height=0;
    /**
     * When 1, the loader thread writes each downloaded image as PNG bytes into the "images" folder
     * through FileManager; any other value skips the write.
     */
    int imageSave=0;
    /**
     * Set to 1 only by the int constructor; the loader clears it the first time it takes a request
     * while exactly one is queued.
     */
    int count=0;
    /**
     * Placeholder shown while loading and when a load yields null; only the int constructor fills
     * it, so it stays null with the boolean constructor.
     */
    Bitmap stubBitmap=null;
    final int stubId=R.drawable.emkit_lazyload;
    PhotosQueue photosQueue=new PhotosQueue();
    
    /**
     * Uses the activity's own cache directory for downloaded files and prepares the scaled
     * placeholder bitmap.
     */
    public ImageLoader(Activity act,ActivityManager actMgr,int w,int h,int ImageSave)
    {
                width=w;
                height=h;
                imageSave=ImageSave;
                // A priority below normal makes background decoding compete less with the UI
                // thread.
                photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
                mainActivity=act;
                this.activityManager=actMgr;
                count=1;
                // The cache directory is stored on the shared ActivityManager, so later calls to
                // getBitmap and clearCache use this folder.
                activityManager.setCacheDir(mainActivity.getCacheDir());
                if(!activityManager.getCacheDir().exists())
                {
                    activityManager.getCacheDir().mkdirs();
                }
                stubBitmap=BitmapFactory.decodeResource(mainActivity.getResources(), stubId);
                  
                // decodeResource returns null when the drawable cannot be decoded; scaling only a
                // non-null result avoids an exception here.
                if(stubBitmap!=null)
                {
                      stubBitmap=Bitmap.createScaledBitmap(stubBitmap, width, height, true);
                }
     }
    
    boolean toSave=true;
    
    /**
     * Stores downloads in an "images" subfolder of the ActivityManager's shared-preferences
     * directory and maps saveFlag to imageSave (true becomes 1). No placeholder is decoded.
     */
    public ImageLoader(Activity act,ActivityManager actMgr,int w,int h,boolean saveFlag)
    {
                width=w;
                height=h;
                toSave=saveFlag;
                imageSave=saveFlag?1:0;
                try
                {
                    
                	photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
                   
                }
                
                catch(Exception e)
                {
                      Logger.d(TAG,"exceptiion:::"+e.getMessage());
                      e.printStackTrace();
                }
                mainActivity=act;
                this.activityManager=actMgr;
                activityManager.setCacheDir(new File(activityManager.getSharePrefDir().getAbsolutePath(),"images"));
                if(!activityManager.getCacheDir().exists())
                {
                    activityManager.getCacheDir().mkdirs();
                }
     }

    /*
     This Clear cache is used for clearing the cache memory
    */
    
    public void clearCache() {
        // Empties the in-memory map first, then deletes each entry listed directly in the cache
        // directory.
        activityManager.getCache().clear();
        File[] files=activityManager.getCacheDir().listFiles();
        for(File f:files)
        f.delete();
    }
    
    /**
     * Decodes a file in two passes: the first reads only the dimensions, the second decodes with a
     * power-of-two sample size, and the result is scaled to width by height. Returns null if the
     * file is missing, unreadable or not an image.
     */
    private Bitmap decodeFile(File f){
        Bitmap b = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
            // allocating pixels, so the stream is closed and reopened for the real decode.
            o.inJustDecodeBounds = true;
            FileInputStream fis=new FileInputStream(f);
            try {
                BitmapFactory.decodeStream(fis,null,o);
            } finally {
                fis.close();
            }

            final int REQUIRED_SIZE=70;
            int width_tmp=o.outWidth, height_tmp=o.outHeight;
            int scale=1;
            // Halves both sides until another halving would drop either below 70. Example: 500x300
            // becomes 250x150 (scale 2), then 125x75 (scale 4); 62 is under 70, so the loop stops
            // with scale 4.
            while(true){
                if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
                    break;
                width_tmp/=2;
                height_tmp/=2;
                scale*=2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize=scale;
             fis=new FileInputStream(f);
             try {
                 b = BitmapFactory.decodeStream(fis, null, o2);
             } finally {
                 fis.close();
             }
             // If the decode returned null, this call throws NullPointerException, which is caught
             // below so the method returns null.
             b = Bitmap.createScaledBitmap(b,width,height,true);
        } catch (FileNotFoundException e) {}
        catch (IOException e) {}
        catch(NullPointerException ex)
        {
             
        }
        return b;
    }



   /*
     Main function which is used to download the image from url and displaying it to the target view,which we set the parameter .  
     After dwonloading images locally . It retrieves from the local file for next time and displaying it.
    */
   
    public void DisplayImage(String url,Activity mainActivity, ImageView imageView)
    {
        // Hides any progress dialog held by the ActivityManager before showing or queuing the
        // image.
        if(activityManager.getProgressDialog()!=null) 
        activityManager.getProgressDialog().hide();
        
        // The map is keyed by the full URL string, so a hit needs the exact same URL that was used
        // when the entry was stored.
        if(activityManager.getCache().containsKey(url)){
            imageView.setImageBitmap(activityManager.getCache().get(url));
        }else
        {
            // Queued before the placeholder is set; the loader later replaces the placeholder
            // through BitmapDisplayer on the UI thread.
            queuePhoto(url, mainActivity, imageView); 
            imageView.setImageBitmap(stubBitmap);                    
        }
    }
        
        /**
         * This getBitmap is to get the downloaded image as bitmap from local file directory or
         *  from the url..
         */
    private Bitmap getBitmap(String url)
     {
       // The cache file name is the decimal string of the URL's hashCode, so the same URL always
       // maps to the same file.
       String filename = "";
       if(url != null)
		   filename = String.valueOf(url.hashCode());
		   
		   File f = new File(activityManager.getCacheDir(),filename);

		   // A previously downloaded file is decoded first; the network is only used when this
		   // returns null.
		   Bitmap b = decodeFile(f);

                if(b!=null)
                {
                    return b;
                }
                else
                {
                         try 
                         {
                              //Image is downloading from the specified url,
                              //if not found in the local folder.
                          
                               InputStream is=new URL(url).openStream();
                               try {
                                   // Constructs a new FileOutputStream that writes to file
                                   OutputStream os=new FileOutputStream(f);
                                   try {
                                       // Streams the download straight into the cache file; both
                                       // streams are closed in finally blocks even if copying
                                       // fails.
                                       ImageUtils.CopyStream(is, os);
                                   } finally {
                                       os.close();
                                   }
                               } finally {
                                   is.close();
                               }
                               // Decodes the file just written, so the result is subsampled and
                               // scaled the same way as a cache hit.
                               return decodeFile(f);
                          } 
                          catch (Exception ex)
                          {
                               ex.printStackTrace();
                               // Deletes a partly written file so that a later call downloads it
                               // again instead of decoding a broken file.
                               f.delete();
                               // The fallback drawable "na_image" is looked up by name at run time
                               // rather than through a generated resource constant.
                               int imageId=mainActivity.getResources().getIdentifier(mainActivity.getPackageName() + ":drawable/na_image", null, null);
                               b=BitmapFactory.decodeResource(mainActivity.getResources(), imageId);
                               b=Bitmap.createScaledBitmap(b, width, height, true);
                               return b;
                          }
                      }
            }

         
         /**
          * Before adding the new request, removes older pending requests for the same view, so a
          * reused view only gets its latest URL.
          */
         private void queuePhoto(String url,Activity activity, ImageView imageView){
                    
                    photosQueue.Clean(imageView);
          
                PhotoToLoad p=new PhotoToLoad(url, imageView);
                synchronized(photosQueue.photosToLoad)
                {
                   // notifyAll wakes the loader thread if it is waiting on this same monitor for
                   // an empty stack.
                   photosQueue.photosToLoad.push(p);
                   photosQueue.photosToLoad.notifyAll();
                }
                
                //start thread if it's not started yet
                if(photoLoaderThread.getState()==Thread.State.NEW)
                {
                		// Only a NEW thread is started; later calls find it RUNNABLE or WAITING
                		// and only push work.
                		photoLoaderThread.start();
                }
         }
     /**
      * Background worker that processes queued requests until it is interrupted; it holds the last
      * source bitmap in bmp across iterations.
      */
     public class PhotosLoader extends Thread 
     {
            PhotosLoader()
            {
            }

            @Override
	public void run() {
			        Bitmap bmp =null;
			        try{
			                  for(;;)
			                  {
			                           try
			                           {
			                                synchronized(photosQueue.photosToLoad)
			                                  {
			                                           if(photosQueue.photosToLoad.size()==0)
			                                           {
			                                                // Releases the monitor while waiting; queuePhoto's
			                                                // notifyAll ends the wait, and interrupt ends it
			                                                // with InterruptedException.
			                                                photosQueue.photosToLoad.wait();
			                                           }
			                                  }
			                                // Both branches do the same work; the first is taken
			                                // once, when exactly one request is queued and count
			                                // is still 1, and it also clears count.
			                                if(photosQueue.photosToLoad.size()==1 && count==1)
			                                {
			                                      count=0;
			                                      try
			                                      {
			                                          PhotoToLoad photoToLoad;
			                                                synchronized(photosQueue.photosToLoad)
			                                                {
			                                                        photoToLoad=photosQueue.photosToLoad.pop();
			                                                }
			                                                Bitmap tempBmp=null;
			                                                try
			                                                {
			                                                        bmp=getImageFromLocal(getSimpleFileName(photoToLoad.url));
			                                                        if(bmp!=null)
			                                                        {
			                                                                tempBmp=Bitmap.createScaledBitmap(bmp, width, height, true);
			                                                        }
			                                                }
			                                                catch(Exception ex)
			                                                {
			                                                  
			                                                }
			                                                if(bmp==null)
			                                                {
			                                                        try
			                                                        {
			                                                              // On a local miss, getBitmap tries the hash-named
			                                                              // cache file and then the network. Its result is
			                                                              // compressed to PNG bytes, which are saved only when
			                                                              // imageSave is 1.
			                                                              bmp=getBitmap(photoToLoad.url);
			                                                              FileManager fileManager=new FileManager(activityManager);
			                                                              ByteArrayOutputStream bos = new ByteArrayOutputStream();
			                                                              // PNG is lossless, so the quality argument 0 does
			                                                              // not reduce image quality.
			                                                              bmp.compress(Bitmap.CompressFormat.PNG, 0, bos);
			                                                              byte[] bitmapdata = bos.toByteArray();
			                                                              if(imageSave==1)
			                                                              {
			                                                                  fileManager.saveFileByteData("images", getSimpleFileName(photoToLoad.url),bitmapdata);
			                                                              }
			                                                        }
			                                                        catch(NullPointerException ex)
			                                                        {
			                                                          
			                                                        }
			                                                        catch(Exception ex)
			                                                        {
			                                                      
			                                                        }
			                                                        tempBmp=bmp;
			                                                }
			                                                try
			                                                {
			                                                      // The result is stored under the full URL even when
			                                                      // it is null, so the next DisplayImage call for that
			                                                      // URL finds the key.
			                                                      activityManager.getCache().put(photoToLoad.url, tempBmp);
			                                                      // Clearing bmp when it is the shown bitmap keeps the
			                                                      // finally block from recycling a bitmap that is
			                                                      // cached and on screen.
			                                                      if(bmp==tempBmp) bmp=null;
			                                                      BitmapDisplayer bd = new BitmapDisplayer(tempBmp, photoToLoad.imageView);
			                                                      // ImageViews may only be changed on the UI thread,
			                                                      // so the update is posted there.
			                                                      mainActivity.runOnUiThread(bd);
			                                                }
			                                                catch(Exception e)
			                                                {
			                                                        
			                                                }
			                                            }
			                                            catch(Exception  ee)
			                                            {
			                                                  
			                                            }
			                    		     }
                                else
			                                {
			                                              try
			                                              {
			                                                  PhotoToLoad photoToLoad;
			                                                  synchronized(photosQueue.photosToLoad)
			                                                  {
			                                                        photoToLoad=photosQueue.photosToLoad.pop();
			                                                  }
			                                                  Bitmap tempBmp=null;
			                                                  try
			                                                  {
			                                                      bmp=getImageFromLocal(getSimpleFileName(photoToLoad.url));
			                                                      if(bmp!=null)
			                                                      {
			                                                          tempBmp=Bitmap.createScaledBitmap(bmp, width, height, true);
			                                                      }
			                                                  }
			                                                  catch(Exception ex)
			                                                  {
			                                                  
			                                                  }
			                                                  if(bmp==null)
			                                                  {
			                                                      try
			                                                      {
			                                                             bmp=getBitmap(photoToLoad.url);
			                                                             FileManager fileManager=new FileManager(activityManager);
			                                                             ByteArrayOutputStream bos = new ByteArrayOutputStream();
			                                                             bmp.compress(Bitmap.CompressFormat.PNG, 0, bos);
			                                                             byte[] bitmapdata = bos.toByteArray();
			                                                             if(imageSave==1)
			                                                             {
			                                                                 fileManager.saveFileByteData("images", getSimpleFileName(photoToLoad.url),bitmapdata);
			                                                             }
			                                                      }
			                                                      catch(NullPointerException ex)
			                                                      {
			                                                      
			                                                      }
			                                                      catch(Exception ex)
			                                                      {
			                          
			                                                      }
			     			                                      tempBmp=bmp;
			                                                  }
			    			                                  try
			                                                  {
			                                                     activityManager.getCache().put(photoToLoad.url, tempBmp);
			                                                     if(bmp==tempBmp) bmp=null;
			                                                     BitmapDisplayer bd = new BitmapDisplayer(tempBmp, photoToLoad.imageView);
			                                                     mainActivity.runOnUiThread(bd);
			                                                  }
			                                                  catch(Exception e)
			                                                  {
			                                                      
			                                                  }
			                                              }
			                                              catch(Exception  ee)
			                                              {
			                                                    
			                                              }
			                                      }
			                                      // Checks for an interrupt after each processed
			                                      // request, so stopThread takes effect even while the
			                                      // stack is never empty.
			                                      if(Thread.interrupted())
			                                      break;
			                              } 
			                              catch(InterruptedException e)
			                             {
			                                      // An interrupt during wait() ends the loop.
			                                      break;
			                             }
			     }
			    }
		        finally
		        {
			              // Runs once when the thread ends and recycles the source bitmap still
			              // held from the last local load, if there is one.
			              if(bmp!=null)
			               bmp.recycle();
                }
	}

    /**
     * Reads the raw bytes of "images/<fileName>" through FileManager and decodes them at full
     * size; returns null when no bytes come back.
     */
    private Bitmap getImageFromLocal(String fileName)
    {
        FileManager fileManager=new FileManager(activityManager);
        byte[] imageBytes=fileManager.getFileByteData("images/"+fileName);
        Bitmap bmImg=null;
        if(imageBytes!=null)
        {
           bmImg=BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        }
        return bmImg;
    }

      public String getSimpleFileName(String name)
      {
           if(name==null)
          return null;
          else if (name.indexOf("&")!=-1)
          {
           return name.substring(name.lastIndexOf('/')+1,name.indexOf("&"));
          }
          else 
          {
             return name.substring(name.lastIndexOf('/')+1,name.length());
          }
      }
     }
    
    //Task for the queue
        private class PhotoToLoad
        {
            /**
             * URL to load and the exact view that asked for it; the view is compared by reference
             * when pending requests are cleaned.
             */
            public String url;
            public ImageView imageView;

            public PhotoToLoad(String u, ImageView i){
                url=u; 
                imageView=i;
            }
        }
     class PhotosQueue
     {
            /**
             * Used as a stack, so the most recently queued request is loaded first; every access
             * in this file synchronizes on this object.
             */
            private Stack<PhotoToLoad> photosToLoad=new Stack<PhotoToLoad>();

            public void  Clean(ImageView image)
            {
                synchronized(photosToLoad)
                {
                // The index only advances when nothing was removed, because removal shifts the
                // next element into position j; this way neighbouring matches are not skipped.
                for(int j=0 ;j<photosToLoad.size();)
                {
                    if(photosToLoad.get(j).imageView==image)
                    {
                           photosToLoad.remove(j);    
                    }
                           else ++j;
                }
                }
            }
    }     

    //Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable
    {
            Bitmap bitmap;
            ImageView imageView;
            public BitmapDisplayer(Bitmap b, ImageView i){
                    bitmap=b;
                    imageView=i;
            }
            public void run()
            {
                    // A null result shows the placeholder instead, which is itself null for an
                    // instance built with the boolean constructor.
                    if(bitmap!=null)
                    {
                    	imageView.setImageBitmap(bitmap);
                    }
                    else
                    {
                    	imageView.setImageBitmap(stubBitmap);
                    }
             }
        }
    
    public PhotosLoader getPhotoLoaderThread() {
        return photoLoaderThread;
    }

    public void setPhotoLoaderThread(PhotosLoader photoLoaderThread) {
        this.photoLoaderThread = photoLoaderThread;
    }
   public PhotosQueue getPhotosQueue() {
        return photosQueue;
    }

    public void setPhotosQueue(PhotosQueue photosQueue) {
        this.photosQueue = photosQueue;
    }
    
    public void setMainActivity(Activity act)
    {
            this.mainActivity=act;
    }
    public void setMainActivityNull()
    {
            this.mainActivity=null;
    }
    public void setPhotoLoaderThreadNull()
    {
            
        
            // Only lowers the thread's priority to the minimum; the thread keeps running and the
            // reference is kept.
            this.photoLoaderThread.setPriority(Thread.MIN_PRIORITY);
       
    }
    public void setPhotosQueueNull()
    {
             // After this, DisplayImage misses and queuePhoto would fail on the null queue, so it
             // should only be called once loading is finished.
             photosQueue=null;    
    }
       public void stopThread()
       {
             // Sets the interrupt flag; the loader leaves its loop either from wait() or at the
             // check after the current request.
             photoLoaderThread.interrupt();
       }
    
}
