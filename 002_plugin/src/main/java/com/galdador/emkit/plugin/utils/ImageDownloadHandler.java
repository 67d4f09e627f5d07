package com.galdador.emkit.plugin.utils;

import android.os.AsyncTask;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This {@link ImageDownloadHandler} manages the number of threads operating at a time while downloading 
 * the images<br>
 * the maximum number of threads at a time is 5. The others are put in the pending state.<br>
 * Once the thread is being completed, the next one is put to 'execute ' state.<br>
 * The tasks are {@link GridMenuDownloader.SingleDownloadTask}s.
 */
public class ImageDownloadHandler extends Hashtable<String, GridMenuDownloader.SingleDownloadTask> {
    
	/**
	 * At most this many tasks are counted as running; the others wait in PENDING until a slot
	 * frees.
	 */
	public static final int NO_OF_CONCURRENT_DOWNLOAD = 5;
	/**
	 * put does not change this count; callers keep it in step with setNoOfThreadsRunning.
	 */
	private int noOfThreadsRunning = 0;
	
	/**
	 * Return the no of threads running at a time
	 */
    public int getNoOfThreadsRunning() {
    	return noOfThreadsRunning;
    }
    
    /**
	 * Set the no of threads running at a time
	 */
    public void setNoOfThreadsRunning(final int noOfThreadRunning) {
    	this.noOfThreadsRunning = noOfThreadRunning;
    }
    
    /**
     * Removes the task and look for the next task which is in pending state<br>
     * Next task is being fired.<br>
     */
    public GridMenuDownloader.SingleDownloadTask remove(final String url) {
    	final GridMenuDownloader.SingleDownloadTask task = super.remove(url);
    	if (task != null) {
    		// The count drops only when a task was actually stored under url, and each removal
    		// starts at most one pending task.
    		noOfThreadsRunning--;
    		if (noOfThreadsRunning < NO_OF_CONCURRENT_DOWNLOAD) {
    			downloadNext();
    		}
    	}
    	return task;
    } 
    
    public GridMenuDownloader.SingleDownloadTask getTaskForURL(String url){
    	GridMenuDownloader.SingleDownloadTask downloadTask = null;
    	Enumeration<String> list = keys();
		while(list.hasMoreElements()){
			String urlElement = list.nextElement();
			if(urlElement.equals(url)){
                downloadTask = this.get(url);
                break;
			}
		}
    	// Null when no task is stored under url.
    	return downloadTask;
    	
    }
    
    /**
     * Starts the next task which is still in {@link AsyncTask.Status#PENDING} state.
     */
    private void downloadNext() {
    	final Enumeration<String> list = keys();
		while (list.hasMoreElements()) {
			final String url = list.nextElement();
			final GridMenuDownloader.SingleDownloadTask task = get(url);
			// Tasks are picked in Hashtable key order, not in the order they were added. Only
			// PENDING tasks are started, because an AsyncTask can be executed only once.
			final AsyncTask.Status status = task.getStatus();
			if (status == AsyncTask.Status.PENDING) {
				noOfThreadsRunning++;
				task.execute(url);
				break;
			}
		}
    }
}
