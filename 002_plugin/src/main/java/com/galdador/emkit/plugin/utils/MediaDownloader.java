/*
 * Downloads one URL to a file in the background, reports percent progress on an optional
 * TextProgressBar, and ends with a media scan on success or an error dialog on failure.
 * onPreExecute registers a receiver for connectivity, storage and airplane-mode broadcasts.
 * doInBackground copies the stream chunk by chunk while watching a volatile interrupt flag.
 * onPostExecute unregisters the receiver and acts on the returned code, 0 for success and -1 for
 * failure. Cancellation, from a caller or from airplane mode through the receiver, sets the flag
 * that makes the copy loop throw at its next chunk.
 */
package com.galdador.emkit.plugin.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.QueryHolder;
import com.galdador.emkit.plugin.holder.WidgetHolder;
import com.galdador.emkit.plugin.widget.ProgressBarWidget;
import com.galdador.emkit.plugin.widget.TextProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.URL;

public class MediaDownloader extends AsyncTask<DownloadDetails, String, Integer> {

	private ActivityManager activityManager;
	private TextProgressBar barWidget;
	private WifiStatusUpdater wifiStatusUpdater;
	private volatile boolean isInterrupted;
	private File downloadedFile;
	private int val ;
	private boolean isCancelled;
	
	/**
	 * Posted to the UI thread by the worker; it reads the shared val when it runs, so it shows the
	 * percentage current at that moment.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			barWidget.setProgress(val);
			// sets the percentage on our progress bar
			barWidget.setText(val + "%");

			ProgressBarWidget.updateFont(barWidget);
			barWidget.drawableStateChangedProgress();
			barWidget.setVisibility(View.VISIBLE);

		}
	};
	
	public MediaDownloader(ActivityManager activityManager){
		this.activityManager = activityManager;
	}
	
	public void cancelDownload(){
		
	}
	
	/**
	 * isCancelled makes onPostExecute skip both the failure position and the media scan. interrupt
	 * stops the copy loop.
	 */
	public void cancelDownload(QueryHolder holder){
		isCancelled = true;
		this.interrupt();
	}

	@Override
	protected Integer doInBackground(DownloadDetails... params) {
		int retval = -1;
		InputStream input = null;
		OutputStream output = null;
		try {  
			
			int count;
			File filePath = params[0].getFile();
			URL url = params[0].getURL();
			int lenghtOfFile = params[0].getLength();
			input = new BufferedInputStream(url.openStream());
			output = new FileOutputStream(filePath);
			downloadedFile = filePath;

			byte data[] = new byte[1024];
			long total = 0;
			
			while ((count = input.read(data)) != -1) {
				total += count;
				// Checked after each read but before the write, so an interrupted download stops
				// without writing that chunk.
				if(isInterrupted)
					throw new Exception ("Download process Interrupted") ;
				if (barWidget != null) {
					// total is a long, so total * 100 does not overflow; for example, 51200 bytes
					// of 204800 gives 25.
					val = (int) ((total * 100) / lenghtOfFile);
					activityManager.getActivity().runOnUiThread(runnable);
				}
				// writing data to file
				output.write(data, 0, count);
			}

			// Forces the bar to 100 after the last chunk, since integer division can leave the
			// last in-loop value below it.
			val = 100;
			if (barWidget != null) {
				activityManager.getActivity().runOnUiThread(runnable);
			}
			if(!isInterrupted){
				retval = 0;				
			}
			// flushing output
			output.flush();	
			
			// closing streams
			output.close();
			input.close();

		}  catch (SocketException e) {			
			e.printStackTrace();
			retval = -1;
		} catch (FileNotFoundException e) {
			retval = -1;
			e.printStackTrace();
		} catch (IOException e) {
			retval = -1;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			retval = -1;
		} finally {
			// Runs on every path, so failure paths also release the streams opened above.
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} 

		return retval;
		
	}
	
	public TextProgressBar getProgressBar(){
		return barWidget;
	} 

	public void interrupt(){
		isInterrupted = true;
	}	
	
	@Override
    protected void onPostExecute(Integer retval) 
    {
		/**
		 * Unregistering the receivers for Sd card and UMS
		 */
		activityManager.getActivity().unregisterReceiver(wifiStatusUpdater);
		// pos selects the label for the error dialog: 4 after a failed, uncancelled download,
		// otherwise 0.
		int pos = 0;
		
		if(!isCancelled){
			if(retval==-1){
				pos = 4;
			}
			else{
				/**
				 * After a successful download, ask the media scanner to scan
				 * the newly downloaded file so it is picked up.
				 */
				activityManager.getActivity().runOnUiThread(new Runnable(){

					@Override
					public void run() {
						MediaScannerConnection.scanFile(activityManager.getActivity(),
								new String[] { downloadedFile.getAbsolutePath() }, null, null);
					}					
				});			
			}        	
        }    
        /**
         * Code to show the error dialog for download scr 
         * 
         * Input Parameters
         * 1. Errid from the scr Holder
         * 2. Position of the label to show
         */
        if ((activityManager.getScreenHolder()).getDownloadScr() == 1 && !isInterrupted)
        {           
            // The dialog appears only on the download screen and only when no interrupt occurred.
            // Error ids are 1-based, hence errId - 1 as the widget index.
            int errId = (activityManager.getScreenHolder()).getErridref();
            WidgetHolder widgetErrHolder = (activityManager.getScreenHolder()).widgetHolder[errId - 1];           
                       
            activityManager.showErrorDialog(widgetErrHolder, pos);        
        }          
    }
	
	@Override
	protected void onPreExecute(){
		isInterrupted = false;		
        // One receiver instance is registered for five actions and unregistered once in
        // onPostExecute.
        wifiStatusUpdater = new WifiStatusUpdater();
        activityManager.getActivity().registerReceiver(wifiStatusUpdater, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        activityManager.getActivity().registerReceiver(wifiStatusUpdater, new IntentFilter(Intent.ACTION_UMS_CONNECTED));        
        activityManager.getActivity().registerReceiver(wifiStatusUpdater, new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED));
        activityManager.getActivity().registerReceiver(wifiStatusUpdater, new IntentFilter(Intent.ACTION_MEDIA_MOUNTED));
        activityManager.getActivity().registerReceiver(wifiStatusUpdater, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
	}

	public void setProgressBar(TextProgressBar barWidget){
		this.barWidget = barWidget;
	}
	
	class WifiStatusUpdater extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if( intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO) instanceof NetworkInfo ) {                
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    if(wifi.isWifiEnabled()){
                        }
                    }
                }
			String action = intent.getAction();
            if(action.equals(Intent.ACTION_MEDIA_MOUNTED)){
                Toast.makeText(ActivityManager.mainactivity, "SD Card mounted", Toast.LENGTH_LONG).show();
            }else if(action.equals(Intent.ACTION_MEDIA_UNMOUNTED)){
                Toast.makeText(ActivityManager.mainactivity, "SD Card unmounted", Toast.LENGTH_LONG).show();
            }else if(action.equals(Intent.ACTION_UMS_CONNECTED)){
                Toast.makeText(ActivityManager.mainactivity, "UMS connected", Toast.LENGTH_LONG).show();
            }else if(action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)){
            	// Airplane mode cancels the download and, on the download screen, shows the error
            	// dialog with position 4 at once. onPostExecute then shows no second dialog,
            	// because cancelDownload set the interrupt flag.
            	int errId = activityManager.getScreenHolder().getErridref();                          
                WidgetHolder widgetErrHolder = activityManager.getScreenHolder().widgetHolder[errId - 1];
                
                QueryHolder holder = activityManager.getAppDetails().querySet.queryHolder[6];
                cancelDownload(holder);
                
                if (activityManager.getScreenHolder().getDownloadScr() == 1)
                {
                	activityManager.showErrorDialog(widgetErrHolder, 4);
                }
            }
			
		}
		
	}
	
}
