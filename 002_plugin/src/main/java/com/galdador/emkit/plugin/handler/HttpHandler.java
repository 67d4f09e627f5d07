/*
 * Sends requests to a server over HttpURLConnection and turns the binary reply into page text,
 * image blocks and named update images, which are handed back to the app through CallMeBack.
 * getHttpResponse picks a path from the dialog and flag state held by ActivityManager. A worker
 * thread then runs either getData, which posts, parses the reply and fills a progress bar, or
 * publishData, which only posts. Results gather in strBuffer, vecData and resVec. mUpdateResults
 * delivers them on the Handler's thread and then clears them for the next call. A static 60-second
 * Timer posts the same runnable unless it is cancelled first.
 */
package com.galdador.emkit.plugin.handler;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.widget.ImageView;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.Utility;
import com.galdador.emkit.plugin.widget.ProgressDialogWidget;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * One instance holds the connection, the parse buffers and the progress state for one request at a
 * time, because getData, publishData and mUpdateResults all read and reset the same fields.
 */
public class HttpHandler {
	
	
	/**
	 * I am a interface
	 *
	 */
	
	public interface CallMeBack {
		/**
		 * data is the collected page text, newVec holds the image blocks in arrival order, resVec
		 * alternates an update file name with its combined bytes, and fileName is the name from
		 * the last UPDATEIMG item, or null if there was none.
		 */
		void displayOutput( String data,Vector newVec, Vector resVec , String fileName);

		
	}	
	/**
	 * Used as the log tag in Logger.d calls.
	 */
	private final String TAG = this.getClass().getSimpleName();
	 
       
    /**
     * Set by getHttpResponse and read later by the worker threads and the timer task, which use it
     * to send the request and to test for REQ=SNAPSERVER or REQ=SEND.
     */
    String url = "";
    Thread workerThread = null;
    
    /**
     * Shared between prepareRequest, loadData, getData, publishData and clear, and set back to
     * null after every disconnect so that later null checks skip it.
     */
    HttpURLConnection conn = null;
    byte buffer[] = null;
    public Thread processThread;
    
    /**
     * Collects page markup and fallback message pages across the whole parse, and is emptied only
     * at the end of mUpdateResults.
     */
    public StringBuffer strBuffer = new StringBuffer();
    Vector<byte[]> vecData = new Vector<byte[]> ();
    /**
     * Filled in pairs by the UPDATEIMG branch: first the file name, then the combined byte array.
     */
    Vector<Object> resVec = new Vector<Object> ();
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * builds this object, and mUpdateResults runs on that thread.
     */
    final Handler mHandler = new Handler();
    /**
     * Static, so a value set by any instance is seen by every other one; getData sets it to true
     * whenever a page or an image block is parsed.
     */
    public static boolean displayImage = false;
    public static ImageView imView;
    
    
    byte[] updateImageData = null;
    
    String fileName = null;
    
    private byte[] fileData = null; 
    
    private ActivityManager activityManager = null;

     public int prog = 0;
     /**
      * Static and shared by all instances.
      */
     public static long full = 0;

     Progress progressTask = null;
    
    //staic Variable
    
    
   
   private static Activity mainActivity = null;
	/**
	 * Static, so scheduling or cancelling it from one instance replaces or stops the watchdog of
	 * any other instance.
	 */
	public static Timer errorTimer = null;
   
    
	 /**
     * I am the interface Object with to communicate with Application
     */
    private CallMeBack mCallObj;

	/**
	 * Wraps the response input stream of conn; getData and clear close it and set it back to null.
	 */
	DataInputStream dataStream = null;	

	/**
	 * Starts at 20 KB (20480 bytes). It is lowered to a smaller block size when one arrives, and
	 * the lowered value stays on this field for later blocks read by this instance.
	 */
	private int chunkSize = 1024 * 20;
	private byte[] finalData = null;
	
    
    // Create runnable for posting
    final Runnable mUpdateResults = new Runnable() { 
        // Runs on the Handler's thread, either after a worker thread ends or when the 60-second
        // watchdog fires.
        public void run() {   
        	
        	// Delivery and cleanup happen only while a progress dialog is showing or a two-way
        	// dialog exists. Otherwise the buffers are kept as they are.
        	if( ( activityManager.getProgressDialog() != null && activityManager.getProgressDialog().isShowing()) || ( activityManager.getDefaultProgressDialog() != null && activityManager.getDefaultProgressDialog().isShowing()) || activityManager.getTwoWayDialog() != null    ){
        	if( errorTimer != null ){
        		errorTimer.cancel();
        	}
        	// The callback is skipped on the default constructor path, where mCallObj stays null.
        	if( mCallObj != null ){
        	
        	if( strBuffer != null ){
        		boolean status = true;
        		String pageString = strBuffer.toString();
        			if( activityManager.getTwoWayDialog() != null )
        			{
        				// With a two-way dialog present, a reply that contains the page with id
        				// 999 is not passed on. Only the HTTP status is set to 0.
        				if( pageString.contains("<Page id=\"999\">")){
        					status = false;
        					activityManager.setHttpStatus(0);
        				}
        				
        				
        			}
        			
        			if( status ){
        			Logger.d(TAG, "inside staus" );
                     mCallObj.displayOutput(strBuffer.toString() ,vecData, resVec, fileName);
        			}
            	}
        		
        	}
        	
            // Dismissal errors are only printed, so the buffer clearing below still runs.
            try{
            	
            	// Progress dialog type 0 with a default dialog closes dialog id 1. A custom
            	// progress dialog is first hidden and dismissed through the widget's static
            	// methods before dialog id 1 is closed. A two-way dialog closes dialog id 3.
            	if( activityManager.getAppDetails().getProgressDialogType() == 0 && activityManager.getDefaultProgressDialog() != null ){
    	            	  activityManager.getActivity().dismissDialog(1);
            		
            	} else if( activityManager.getProgressDialog() != null ) { 
            	
            	activityManager.getProgressDialog();
				ProgressDialogWidget.hideDialog();
				activityManager.getProgressDialog();
				ProgressDialogWidget.dismissDialog();
            	activityManager.getActivity().dismissDialog(1);
            	
              } else if ( activityManager.getTwoWayDialog() != null ){
            	  activityManager.getActivity().dismissDialog(3);
              }
            	}catch(Exception ex){
            		ex.printStackTrace();
            	}
            
                        
            // Clear
            strBuffer.setLength(0);
            	
            	// The Vector objects just given to displayOutput are emptied here and then
            	// replaced, so a receiver that needs their elements later must copy them inside
            	// the callback.
            	if( vecData != null ){
            		vecData.removeAllElements();
            	}
            	vecData = new Vector<byte[]> ();
            	
            	if( resVec != null ){
            		resVec.removeAllElements();
            	}
            	resVec = new Vector<Object> ();
            
            	fileName = null;
        	
        	}
        	}  
       
    }; 
	
	 
    /**
     * Returns the worker thread last started by getHttpResponse, or null if none has been started.
     */
    public Thread getProcessThread() {
		return processThread;
	}

	public void setProcessThread(Thread processThread) {
		this.processThread = processThread;
	}
	/**
	    * I am the default Constructor
	    */
	   public HttpHandler() {
	   
	   }
		    
	   /**
	    * I am a parameterized Constructor 
	    * 
	    * @param callback
	    * @param activityManager
	    */
		public HttpHandler( CallMeBack callback , ActivityManager activityManager ) {
		 
			// The constructor takes the activity from activityManager and stores it in the static
			// mainActivity, so activityManager must not be null.
			mCallObj = callback;
			
			this.activityManager = activityManager;
			 mainActivity = activityManager.getActivity();
			
			 progressTask = new Progress();
		}
	    
	    /**
	     * Only 200 (HTTP_OK) counts as valid. Every other code, including -1 from a failed
	     * prepareRequest, returns false.
	     */
	    public boolean validateRC(int rc) {
	        boolean valid = false;
	        switch (rc) {
	            case HttpURLConnection.HTTP_OK:
	                valid = true;
	            break;
	        }
	        return valid;
	    }
	    /**
	     * Returns null when the connection is missing or its input cannot be opened, and the caller
	     * then reports a network error.
	     */
	    private DataInputStream loadData() {
	        // If conn is null, this returns null without trying to open anything.
	        DataInputStream dis = null;
	        InputStream in = null;
	        try {
	            if (conn != null) {
	                in = conn.getInputStream();
	                dis = new DataInputStream(in);
	            }
	        } catch (Exception ex) {
	            dis = null;
	        }
	        return dis;
	    }
	    
	    /**
		    * I am responsible to clear the Connection
		    * and the Stream
		    */
	    public void clear(){
	    	// Disconnects and drops the connection first, then closes the stream. A close failure
	    	// is only printed, and imgData is cleared either way.
	    	if (conn != null) {
                conn.disconnect();
                conn = null;
            }
        
          if( dataStream != null ){
          try {
              dataStream.close();
          } catch (IOException e) {
              e.printStackTrace();
          }
          
          dataStream = null;
         }
           setImgData();
	    }
	    
	    /**
	     * Only opens the connection object and does not contact the server. The result is true
	     * whenever openConnection returns a non-null connection.
	     */
	    public boolean connect(String url, String urlMethod) throws IOException {
	        URL ob = new URL(url);
	        conn = (HttpURLConnection) ob.openConnection();
	        
	        if (conn != null) {
	            return true;
	        }
	        return false;
	    }    
	 
	    /**
		    * 	I am the request to Server
	    * @param url
	    * @param urlMethod
	    * @return
	    * @throws IOException
	    */
	    public int prepareRequest( String url,String urlMethod) throws IOException {
	    	activityManager.setLastFocus(0);
            ActivityManager.print("url in prepareRequest ====== "+url);
	      // -1 is returned when no connection was made, so validateRC rejects it.
	      int responseCode=-1;
	    	OutputStream os=null;
	    	ByteArrayOutputStream httpData = null;
	        try {
	            Activity activity = activityManager.getActivity();
            ConnectivityManager connec =(ConnectivityManager)activity.getSystemService(activity.CONNECTIVITY_SERVICE);
            
	            boolean  open = connect(url, urlMethod);
	            
	            // Request headers must be set before conn.connect() or getOutputStream is called,
	            // because HttpURLConnection rejects header changes once connected.
	            if (conn != null && open) {
	                conn.setDoInput(true);
	                conn.setDoOutput(true);
	                conn.setUseCaches(false);
	                conn.setRequestProperty("Connection",  "Keep-Alive");
	                conn.setRequestProperty("connection", "close");
	                conn.setRequestProperty("Content-Type", "application/octet-stream");
	                 conn.setRequestProperty("req_format", "" +  activityManager.getAppDetails().getReq_format());
	                
	                // Waits at most 30 seconds to connect. No read timeout is set here.
	                conn.setConnectTimeout(30000);
	                	// The method string must equal "POST" exactly. Any other value makes this
	                	// a GET request with no body.
	                	if( urlMethod.equals("POST") ){
	                		conn.setRequestMethod("POST");
	                
	                // Lets connect to server 
	                conn.connect();
	                // Sending Data to Server
	                httpData = new ByteArrayOutputStream();
	                
	                String postData = url.substring(url.indexOf("?") + 1, url.length());
	                
	                // Any req_format other than 3 writes the bytes of httpData as the body.
	                if (activityManager.getAppDetails().getReq_format() != 3) {
	                	byte[] pdata = httpData.toByteArray();
	                	os = conn.getOutputStream();
	                	os.write(pdata);
	                } else {
	                	byte[] pdata = httpData.toByteArray();
	                	
	                
	                	os = conn.getOutputStream();
	                	
	                	// Format 3 frames the body as a 4-digit length of the query bytes, then an
	                	// 8-digit file length when fileData is set, then the query bytes, then the
	                	// file bytes. For "A=1" with a 500-byte file, the body starts with "0003"
	                	// and "00000500".
	                	byte[] postBytes = postData.getBytes();
	                	String urlLength = String.valueOf(postBytes.length);
	                	os.write(checkLength(urlLength).getBytes());
	                	
	                	if (fileData != null) {
	                		 String fLength = String.valueOf(fileData.length);
		                	os.write(checkMediaLength(fLength).getBytes());
	                	
	                	}
	                    
	                	os.write(postBytes, 0, postBytes.length);
	                	
	                	if (fileData != null) {
	                	os.write(fileData, 0, fileData.length);
	                	}
	                	
	                }
	                }else {
	                	  conn.setRequestMethod("GET");
	                }
	                
	                activityManager.setSoundRecordFlg(3);
	           
	            }

	        } catch (Exception ex) {
	        	
	        	
	        	 // Network failures become a fallback message page in strBuffer, and -1 is
	        	 // returned only when there is no two-way dialog or silentFlag is set. In any
	        	 // other case the exception is not rethrown, and execution goes on to read the
	        	 // response code.
	        	 if (activityManager.getTwoWayDialog() == null
							|| activityManager.silentFlag) {
						activityManager.setHttpStatus(0);
						strBuffer.append("<Page id=\"999\"><Body noofitems=\"1\" Title=\"Message\" curr_action_id=\"44\">"
								+ "<item id=\"1\" type=\"SCROLLWINTEXT\" action_id=\"42\" >Unable to Connect Network, Please try Again.</item></Body></Page>");
				    
					if (activityManager.stopSlientFlg) {

						activityManager.stopSlientFlg = false;
						activityManager.setHttpStatus(0);
						
				    // Requests whose URL contains REQ=SNAPSERVER or REQ=SEND are marked pending in
				    // activityManager so they can be seen as unsent.
				    if (url.contains("REQ=SNAPSERVER")
							|| url.contains("REQ=SEND")) {
						activityManager.setPendingFlag(true);

					}
						strBuffer.append("<Page id=\"999\"><Body noofitems=\"1\" Title=\"Message\" curr_action_id=\"44\">"
								+ "<item id=\"1\" type=\"SCROLLWINTEXT\" action_id=\"42\" >Sorry. There appears to be a network error. Please try again.</item></Body></Page>");
					}
					
	        	ex.printStackTrace();
	            responseCode = -1;
	            return responseCode;
	        	 }
	        } finally {
	            // Closes the local streams whether or not the request succeeded. A close error is
	            // only printed.
	            try {
	            	if(httpData!=null){
	            		httpData.close();
	            		httpData = null;
	            	}
	            	if(os!=null){
	            		os.close();
	            		os = null;
	            	}

	            } catch (Exception ex) {
	            	ex.printStackTrace();
	            }
	        }
	        
	        if (conn != null) {
	            // Reading the response code sends a GET request if it has not been sent yet. Any
	            // IOException from this call propagates to the caller.
	            responseCode = conn.getResponseCode();
	        }
	        return responseCode;
	    }
	
	public void getHttpResponse( String surl ,String surlMethod , 	byte[] fileData )throws Exception { 
		
		url = surl;
		// The raw URL is stored first and then replaced by the result of
		// Utility.changeAmpValueinUrl, so later steps use the converted form.
		url = Utility.changeAmpValueinUrl(url);
		// Kept for prepareRequest, which appends it to the body only when req_format is 3.
		this.fileData = fileData;
		
		
		// Stops any watchdog left from an earlier request before a new one may be scheduled.
		if( errorTimer != null ){
			 errorTimer.cancel();
			 errorTimer = null;
		}
		
		 
		// The watchdog is armed only when a dialog is waiting for this request. After 60000 ms it
		// marks SNAPSERVER or SEND URLs pending and posts mUpdateResults. That delivers whatever
		// has been collected so far, unless mUpdateResults has already cancelled the timer.
		if( ( activityManager.serverCallFlag == false && activityManager.getProgressDialog() != null && activityManager.getProgressDialog().isShowing() ) || ( activityManager.getDefaultProgressDialog() != null && activityManager.getDefaultProgressDialog().isShowing() ) || activityManager.getTwoWayDialog() != null ){
		errorTimer = new Timer();
		 errorTimer.schedule(new TimerTask() {
        	 
             @Override
             public void run() {
            	 if(url.contains("REQ=SNAPSERVER")||url.contains("REQ=SEND")){
						activityManager.setPendingFlag(true);
		                	
		            }
            	 mHandler.post(mUpdateResults);
                
             }

        }, 60000L);
		
		}
		 
		 // Path 1: no server call is flagged and a progress dialog is showing. A worker thread
		 // downloads and parses the reply, then fills the progress bar, and finally posts the
		 // results.
		 if( activityManager.serverCallFlag == false && ( (activityManager.getProgressDialog() != null && activityManager.getProgressDialog().isShowing() )|| ( activityManager.getDefaultProgressDialog() != null && activityManager.getDefaultProgressDialog().isShowing() ) ) )
		{
			
			 processThread = new Thread() {			
				public void run() {
					
					if( progressTask != null ){
						progressTask = null;
					}
					
					progressTask = new Progress();
					progressTask.start();
					
					getData();
					
					// Waits in 1-second steps until Progress has raised prog to at least 100 or
					// has ended. Progress adds 3 per 300 ms or 450 ms step, so 100 is passed after
					// 34 steps (102).
					if(ActivityManager.progessFlg){
						while(prog < 100 && progressTask.isAlive()){
							
							try {
								Thread.sleep(1000);
							} catch (Throwable e) {
							}
							}
						prog = 0;
					}
					
					
					
					if(activityManager.getProgressBar()!= null && activityManager.getProgressBar().getPgbar() != null &&  activityManager.getProgressBar().getProgress() <= 100 ){
						
						
						 
						  // Tops the bar up by 1 every 300 ms until it reaches 100, so the dialog
						  // never closes on a partly filled bar.
						  while (  activityManager.getProgressBar().getPgbar().getProgress() < 100) { 	
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if( activityManager.getProgressBar() != null &&  activityManager.getProgressBar() != null ){
							activityManager.getProgressBar().incrementProgress(1);
							}else {
								break;
								
							}
			              
			             
						
					}
						
						 
						 
					}
					
			// Now that the thread is done, post results		
					mHandler.post(mUpdateResults);
				}
			};
			
			
			processThread.start();   
		} else if ( activityManager.serverCallFlag == false && activityManager.getTwoWayDialog() != null )
		{
			
			// Path 2: a two-way dialog is present. While the one-way dialog is showing and
			// liveFlag is false, the request is only sent. Otherwise it is downloaded as in path
			// 1, and liveFlag is cleared after the download.
			if( activityManager.getOneWayDialog() != null && activityManager.getOneWayDialog().isShowing() && activityManager.liveFlag == false ) {
				processThread = new Thread() {			
					public void run() {
						
						publishData();
						
					}
				};
				
				
				processThread.start();   
			} else {
			
			processThread = new Thread() {			
				public void run() {
					
					if( progressTask != null ){
						progressTask = null;
					}
					
					progressTask = new Progress();
					progressTask.start();
					
					getData();
					
					activityManager.liveFlag = false;
					
					if(ActivityManager.progessFlg){
						while(prog < 100 && progressTask.isAlive()){
							
							try {
								Thread.sleep(1000);
							} catch (Throwable e) {
							}
							}
						prog = 0;
					}
					
					
					
					if(activityManager.getProgressBar()!= null && activityManager.getProgressBar().getPgbar() != null &&  activityManager.getProgressBar().getProgress() <= 100 ){
						
						
						 
						  while (  activityManager.getProgressBar().getPgbar().getProgress() < 100) { 	
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if( activityManager.getProgressBar() != null &&  activityManager.getProgressBar() != null ){
							activityManager.getProgressBar().incrementProgress(1);
							}else {
								break;
								
							}
			              
			             
						
					}
						
						 
						 
					}
					
			// Now that the thread is done, post results		
					mHandler.post(mUpdateResults);
				}
			};
			
			
			processThread.start();   }
		} else if ( activityManager.getOneWayDialog() != null && activityManager.getOneWayDialog().isShowing() ) {
			
			// Path 3: only the one-way dialog is showing. serverCallFlag is cleared and the
			// request is sent without reading a reply or posting results.
			processThread = new Thread() {
				public void run() {
					
					activityManager.serverCallFlag = false;

					publishData();
				
				
				}
			};
			processThread.start();
			
		}  else { 
			
			Logger.d(TAG, "I am disconnecting the connection 222222222");
			
			 // Path 4: no dialog is waiting, so no request is made and any open connection is
			 // dropped.
			 if (conn != null) {
	                conn.disconnect();
	                conn = null;
	            }
		}
		
		
	}
	
	
	
    /**
     * Sends the request as a POST and disconnects without reading the body. Every exception is
     * swallowed, so nothing reaches the callback.
     */
    public void publishData(){
    	
    	try{
	            activityManager.setHttpStatus(0);
         		
         		// Only spaces are escaped, as %20. Other characters are left as they are.
         		if( url.contains(" ")){
         		 url = url.replaceAll(" ", "%20");
         		}	
         		
          try {
              prepareRequest( url,"POST");
          } finally {
              if (conn != null) {
                  conn.disconnect();
                  conn = null;
              }
          }
	            	
    	}catch( Exception ex ){
    		
    		
    	}
    }
    
    /**
     * Sends the request, then reads the reply on the calling worker thread. The reply is a 4-byte
     * item count followed by items, each one a modified-UTF-8 string read with readUTF. A PAGE,
     * BIMG or UPDATEIMG field is followed by raw bytes, which count as extra items. Any other
     * string is appended to strBuffer as it stands. Every failure ends in a fallback message page
     * rather than an exception.
     */
    public void getData(){
    	
    	try{
        	int resCode =-1;
	            activityManager.setHttpStatus(0);
	      		
	      		if( url.contains(" ")){
	      		 url = url.replaceAll(" ", "%20");
	      		}	
	      		
	      		resCode =  prepareRequest( url,"POST");
	      		
	            activityManager.print("resCode "+resCode);
	            if (validateRC(resCode)) {
	               
	               
	                dataStream = loadData();
	                // A missing stream is thrown here so that the outer catch adds the network
	                // error page.
	                if (dataStream == null) {
	                	throw new IOException("Unable to open response stream");
	                }
	                if (dataStream != null) {
	                    
	                    
	                    int noOfItems = dataStream.readInt();
	                    
	                   
	                    // Items are parsed only while a dialog is still waiting. If none is, the
	                    // reply is left unread and the finally block closes it.
	                    if (( activityManager.getProgressDialog() != null && activityManager.getProgressDialog().isShowing() ) || (activityManager.getDefaultProgressDialog() != null && activityManager.getDefaultProgressDialog().isShowing() )|| activityManager.getTwoWayDialog() != null) {
	                        for (int i = 0; i < noOfItems; i++) {
	                          try {	
	                            String field = dataStream.readUTF();
	                            if (field.indexOf("PAGE") != -1) {
	                            	
	                            	 activityManager.print("coming inside 111111111111111111111111111111111111");
	                                // The text after the "-" gives the byte count. For "PAGE-120",
	                                // 120 bytes of UTF-8 page markup are read and appended.
	                                String[] det = Utility.tokenize(field,
	                                        "-");
	                                int sz = Integer.parseInt(det[1]);
	                                byte[] fullPgdata = readBlock(dataStream, sz);
	                                strBuffer.append(new String(fullPgdata, "UTF-8"));
		                        	// The raw block counts as its own item in noOfItems. A header
		                        	// of 2 holding one PAGE field and its block therefore runs the
		                        	// loop once.
		                        	i++;
	                            	
	                            	// An empty page, or an empty buffer after appending, is
	                            	// replaced by a network error page so the callback never
	                            	// receives blank text.
	                            	if( sz == 0 || (strBuffer.toString()).equalsIgnoreCase("")){
	                            		strBuffer.append("<Page id=\"999\"><Body noofitems=\"1\" Title=\"Message\" curr_action_id=\"44\">" +
	           								"<item id=\"1\" type=\"SCROLLWINTEXT\" action_id=\"42\" >Sorry. There appears to be a network error. Please try again.</item></Body></Page>");
	                            	}
	                            	displayImage = true;
	                            } 
	                            
	                            else if (field.indexOf("BIMG") != -1) {
	                                int sz;
	                                i++;
	                                String[] det = Utility.tokenize(field,
	                                        "-");
	                                sz = Integer.parseInt(det[1]);
	                               
	                                imgData = null;
	                                
	                                // A negative size is rejected before any buffer is allocated.
	                                // The catch below turns this into an error page and stops the
	                                // loop.
	                                if (sz < 0) {
	                                	throw new IOException("Invalid block size: " + sz);
	                                }
	                                
	                                // At display density 1 the block is read through a
	                                // ChunkedByteBlob built with the block size and a chunk size
	                                // no larger than it. At any other density it is read whole
	                                // into imgData.
	                                if( activityManager.getDisplayMet().density == 1 ){
	                                
	                                if( chunkSize > sz ){
	                                	chunkSize = sz;
	                                }
	                                
	                                    ChunkedByteBlob cbb = new ChunkedByteBlob(activityManager, sz, chunkSize);
	                                     cbb.fillFrom(dataStream);
	                                
	                                } else {
	                                	 imgData = readBlock(dataStream, sz);
	                                     
	                                }
	                            
	                                	displayImage = true;
	                            	vecData.addElement(imgData);
	                            	imgData = null;
	                            } else if (field.indexOf("UPDATEIMG") != -1) {
	                                
                               
	                                String[] det;
	                                det = Utility.tokenize(field,
	                                        "-");
	                                // The field carries the size in the second part and the file
	                                // name in the third. A UTF string comes next, then the image
	                                // bytes, and each of these counts as one extra item.
	                                int sz = Integer.parseInt(det[1]);
	                                String fileName = det[2];
	                                
	                                String data = dataStream.readUTF();
	                                i++;
	                                
	                                
	                                imgData = null;
	                                
	                                imgData = readBlock(dataStream, sz);
	                                
	                                
	                                i++;
	                                
	                                
	                                byte[] bData = new byte[data.getBytes().length];
	                                
	                                bData = data.getBytes();
	                                   
	                                byte[] jData = imgData;
	                                
	                                
	                                finalData = null;
	                                
	                                // finalData is the bytes of the UTF string followed by the
	                                // image bytes. A 3-byte string and a 10-byte image give a
	                                // 13-byte array.
	                                finalData = new byte[bData.length + jData.length];
	                                
	                                int len = bData.length + jData.length;	
	                                
	                            	ByteArrayOutputStream bos = new ByteArrayOutputStream(len);
	                                    
	                                bos.write(bData);
	                                bos.write(jData);
	                            
	                               ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());  
	                           
	                             
	                            // A ByteArrayInputStream always has all of its bytes available, so
	                            // one read fills the whole finalData array.
	                            bis.read(finalData);
	                            
	                         
	                            imgData = null;
	                            bis.close();
	                            
	                            bos.close();
	                               
	                            	resVec.addElement(fileName);
	                            	// The name and the bytes are added next to each other, so a
	                            	// receiver can read resVec as (name, data) pairs.
	                            	resVec.addElement(finalData);
	                            	
	                            	updateImageData = finalData;
	                            	
	                            	this.fileName = fileName;
	                            
	                         	finalData = null;
	                         	
	                         	imgData = null;
	                            }else {
	                            	
	                            	strBuffer.append(field);
	                            }
                         
	                        } catch (Exception ex) {
	                        	// A failure in one item adds an error page, marks SNAPSERVER or
	                        	// SEND URLs pending and ends the loop. Items already parsed stay
	                        	// in the buffers.
	                        	try {
	                        	// With a two-way dialog, the message is added only when silentFlag
	                        	// is set. Without one, it is always added.
	                        	if (activityManager.getTwoWayDialog() != null) {
	                        		if (activityManager.silentFlag) {
								activityManager.setHttpStatus(0);
								strBuffer.append("<Page id=\"999\"><Body noofitems=\"1\" Title=\"Message\" curr_action_id=\"44\">"
										+ "<item id=\"1\" type=\"SCROLLWINTEXT\" action_id=\"42\" >There is a problem in Network. Please try later.</item></Body></Page>");
	                        		}
							} else {
								activityManager.setHttpStatus(0);
								strBuffer.append("<Page id=\"999\"><Body noofitems=\"1\" Title=\"Message\" curr_action_id=\"44\">"
										+ "<item id=\"1\" type=\"SCROLLWINTEXT\" action_id=\"42\" >There is a problem in Network. Please try later.</item></Body></Page>");

							}
						    if (url.contains("REQ=SNAPSERVER")
									|| url.contains("REQ=SEND")) {
								activityManager.setPendingFlag(true);

							}
						    
							// When stopSlientFlg is set, it is cleared once and a second,
							// different error page is added after the first.
							if (activityManager.stopSlientFlg) {

								activityManager.stopSlientFlg = false;
								activityManager.setHttpStatus(0);
								strBuffer.append("<Page id=\"999\"><Body noofitems=\"1\" Title=\"Message\" curr_action_id=\"44\">"
										+ "<item id=\"1\" type=\"SCROLLWINTEXT\" action_id=\"42\" >Sorry. There appears to be a network error. Please try again.</item></Body></Page>");
							}	
	                        	} catch (Exception e) {
	                        	}
	                            ex.printStackTrace();
	                            break;
	                        }

	                        
	                      }  

	                    }

	                }

	            } else {
	            	
	            	// Any response code other than 200 follows the same error-page rules as a
	            	// parse failure, except that the HTTP status is not reset here.
	            	try {
	            		if (activityManager.getTwoWayDialog() != null) {
	            			if (activityManager.silentFlag) {
				            strBuffer.append("<Page id=\"999\"><Body noofitems=\"1\" Title=\"Message\" curr_action_id=\"44\">" +
								"<item id=\"1\" type=\"SCROLLWINTEXT\" action_id=\"42\" >There is a problem in Network. Please try later.</item></Body></Page>");
	            			}
						
						} else {            
			            
			                strBuffer.append("<Page id=\"999\"><Body noofitems=\"1\" Title=\"Message\" curr_action_id=\"44\">" +
									"<item id=\"1\" type=\"SCROLLWINTEXT\" action_id=\"42\" >There is a problem in Network. Please try later.</item></Body></Page>");
			            
						}
					
	            	    if (url.contains("REQ=SNAPSERVER")
	    						|| url.contains("REQ=SEND")) {

	    					activityManager.setPendingFlag(true);

	    				}
	            	    
	        			if (activityManager.stopSlientFlg) {

	        				activityManager.stopSlientFlg = false;
	        				activityManager.setHttpStatus(0);
	        				strBuffer.append("<Page id=\"999\"><Body noofitems=\"1\" Title=\"Message\" curr_action_id=\"44\">"
	        						+ "<item id=\"1\" type=\"SCROLLWINTEXT\" action_id=\"42\" >Sorry. There appears to be a network error. Please try again.</item></Body></Page>");
	        			}
	            	} catch (Exception e) {
	            		e.printStackTrace();
	            	}
	            }

	   
	        } catch (Exception ex) {
	        	try {
	        	if (activityManager.getTwoWayDialog() != null) {
	        		if (activityManager.silentFlag) {
					activityManager.setHttpStatus(0);
					strBuffer.append("<Page id=\"999\"><Body noofitems=\"1\" Title=\"Message\" curr_action_id=\"44\">"
							+ "<item id=\"1\" type=\"SCROLLWINTEXT\" action_id=\"42\" >There is a problem in Network. Please try later.</item></Body></Page>");
	        		}
				} else {
					activityManager.setHttpStatus(0);
					strBuffer.append("<Page id=\"999\"><Body noofitems=\"1\" Title=\"Message\" curr_action_id=\"44\">"
							+ "<item id=\"1\" type=\"SCROLLWINTEXT\" action_id=\"42\" >There is a problem in Network. Please try later.</item></Body></Page>");

				}
			    if (url.contains("REQ=SNAPSERVER")
						|| url.contains("REQ=SEND")) {
					activityManager.setPendingFlag(true);

				}
			    
				if (activityManager.stopSlientFlg) {

					activityManager.stopSlientFlg = false;
					activityManager.setHttpStatus(0);
					strBuffer.append("<Page id=\"999\"><Body noofitems=\"1\" Title=\"Message\" curr_action_id=\"44\">"
							+ "<item id=\"1\" type=\"SCROLLWINTEXT\" action_id=\"42\" >Sorry. There appears to be a network error. Please try again.</item></Body></Page>");
				}
	        	} catch (Exception e) {
	        	}
	        	ex.printStackTrace();
	        } finally {
	            
	        	 	// The connection and the stream are released on every exit path, so the next
	        	 	// request starts with conn and dataStream set to null.
	        	 	imgData = null;
	        	
	        		 if (conn != null) {
	        			 
	                conn.disconnect();
	                conn = null;
	            }
	        	 
	        	 if( dataStream != null ){
	        	 try {
	                 dataStream.close();
	                 dataStream = null;
	             } catch (IOException e) {
	                 e.printStackTrace();
	             }
	        	 }
	        }
    }
    
     
    /**
     * Reads exactly size bytes, in pieces of at most 8192. For 20000 bytes with full reads, that
     * is 8192, 8192 and 3616. Short reads loop again, an early end of stream throws EOFException,
     * and size 0 returns an empty array.
     */
    private byte[] readBlock(DataInputStream in, int size) throws IOException {
		if (size < 0) {
			throw new IOException("Invalid block size: " + size);
		}
		byte[] chunk = new byte[Math.min(size, 8192)];
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
		int remaining = size;
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
			if (n == -1) {
				throw new EOFException();
			}
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

    /**
     * Left-pads a decimal length to 4 digits, so "57" becomes "0057". Values of 4 or more digits
     * are returned unchanged.
     */
    private String checkLength(String str) {
		if (str.length() == 1) {
			str = "000" + str;
		} else if (str.length() == 2) {
			str = "00" + str;
		} else if (str.length() == 3) {
			str = "0" + str;
		}
		return str;
	}

	/**
	 * Left-pads a decimal length to 8 digits, so "12345" becomes "00012345". Values of 8 or more
	 * digits are returned unchanged.
	 */
	private String checkMediaLength(String str) {
		if (str.length() == 1) {
			str = "0000000" + str;
		} else if (str.length() == 2) {
			str = "000000" + str;
		} else if (str.length() == 3) {
			str = "00000" + str;
		} else if (str.length() == 4) {
			str = "0000" + str;
		} else if (str.length() == 5) {
			str = "000" + str;
		} else if (str.length() == 6) {
			str = "00" + str;
		} else if (str.length() == 7) {
			str = "0" + str;
		}
		return str;
	}
    
	/**
	 * Holds the last image block read by getData only briefly. It is set back to null after each
	 * item and in getData's finally block.
	 */
	private byte[] imgData = null;
	
	public byte[] getImgData(){
		return imgData;
	}
	
	public void setImgData(){
		imgData = null;
	}
	
	
	//Progress Thread  class
	
	class Progress extends Thread {
		
		/**
		 * Animates the bar only when the bar widget exists. Any exception, including a missing
		 * progress bar, ends the animation silently.
		 */
		public void run(){
					try{
						
					if( activityManager.getProgressBar().getPgbar() != null ){
					showProgress();
					}
					}catch( Exception ex ){
						
					}
		}
		
		/**
		 * Runs 100 steps and adds 3 to prog on each one. Sizes from 1024 to 2048 move the bar by 1
		 * every 300 ms, sizes of 2049 and up move it by 1 every 450 ms, and anything else moves it
		 * by 3 every 300 ms.
		 */
		public void showProgress() throws Exception {
		
			int imageSize = (int)activityManager.getImageSize();
				for(int i = 0; i< 100;i++){	
					prog = prog + 3;
					if(imageSize >=1024 && imageSize <=2048 ){
					sleep(300);
							activityManager.getProgressBar().incrementProgress(1);
					}else if(imageSize >=2049){
						sleep(450);
						activityManager.getProgressBar().incrementProgress(1);
				}else{		   
				sleep(300);
				activityManager.getProgressBar().incrementProgress(3);
				}
				}
			
			} 
	}
}
