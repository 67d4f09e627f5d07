package com.galdador.emkit.plugin.utils;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;
import com.galdador.emkit.main.EmkitInitialization;
import com.galdador.emkit.main.EmkitInstance;
import com.galdador.emkit.main.GimbalInternalNotifier;
import com.galdador.emkit.main.GimbalPlaceEvent;
import com.galdador.emkit.main.IniteMkitDetails;
import com.galdador.emkit.main.IniteMkitNotifier;
import com.galdador.emkit.main.Initemkit;
import com.galdador.emkit.main.LocationNotifier;
import com.galdador.emkit.main.NotificationActivity;
import com.galdador.emkit.main.OptInActivity;
import com.galdador.emkit.main.R;
import com.galdador.emkit.main.UtilityExternal;
import com.galdador.emkit.plugin.asynctask.CardAsyncTask;
import com.galdador.emkit.plugin.asynctask.LocationAsyncTask;
import com.galdador.emkit.plugin.asynctask.NotificationAsyncTask;
import com.galdador.emkit.plugin.external.BeaconHandler;
import com.galdador.emkit.plugin.external.GimbalSightings;
import com.gimbal.android.BeaconManager;
import com.gimbal.android.CommunicationListener;
import com.gimbal.android.CommunicationManager;
import com.gimbal.android.Gimbal;
import com.gimbal.android.Place;
import com.gimbal.android.PlaceEventListener;
import com.gimbal.android.PlaceManager;
import com.gimbal.android.Visit;
import com.sonicnotify.sdk.core.Sonic;
import com.sonicnotify.sdk.core.SonicClient;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.TimeZone;

/**
 * Bridge between the kit and the Gimbal and Sonic SDKs: it turns place visits into queued events,
 * keeps opt-in and monitoring state in the "emkit_info" preferences, and starts or stops
 * monitoring from those flags.
 */
public final class Utility extends PlaceEventListener implements UtilityExternal,LocationNotifier,IniteMkitNotifier,SonicClient {
    
	
	public static BeaconManager beaconManager;
    public static CommunicationListener communicationListener ;
    
    public Context mContext;

    /**
     * Only assigned in registerGimbalPlaceEvent, so methods that read it fail until a place event
     * has been registered.
     */
    private static Context context;
    private static Initemkit notify;
    /**
     * Process-wide counter, so calendar ids keep rising across every addEvent call until the
     * process restarts.
     */
    private static int CALENDARID_COUNT = 0;
    /**
     * This single instance is what gets added to and removed from PlaceManager, so removeListener
     * matches the earlier addListener.
     */
    public static Utility utilityInstance = new Utility();
    /**
     * Static, so these flags are shared by every Utility instance and not persisted.
     */
    public static boolean ENABLE_NEW_CARD = true;
    public static boolean ENABLE_FULL_SCREEN = false;
   
    
    /**
     * Called when the user enters a Gimbal place: registers a "CAME" and an "AT" event.
     */
    @Override
    public void onVisitStart(Visit visit) {
		Place place = visit.getPlace();
		Logger.i("Utility", "on Entry "+place.getName());
		place.getAttributes();
		GimbalPlaceEvent gevent = new GimbalPlaceEvent();
		
		gevent.setName(place.getName());
		gevent.setType("CAME");
		// An entry queues two events, "CAME" then "AT", using the same event object.
		registerGimbalPlaceEvent(gevent);
		gevent.setType("AT");
		registerGimbalPlaceEvent(gevent);
	}
    
    @Override
	public void onVisitEnd(Visit visit) {
		Place place = visit.getPlace();
		Logger.i("Utility", "on Exit "+place.getName());
		place.getAttributes();
		GimbalPlaceEvent gevent = new GimbalPlaceEvent();
		gevent.setName(place.getName());
		gevent.setType("LEFT");
		registerGimbalPlaceEvent(gevent);
	}
    
    public int getEventSize() {
		Logger.i("Utility",""+ EmkitInitialization.al.size());
		return EmkitInitialization.al.size();
	}

	public void registerGimbalPlaceEvent(GimbalPlaceEvent event) {

		if (context == null)
			context = EmkitInstance.getContext();

		// Caps the queue at 50 before the add. Trimming takes the newest entries first, so older
		// events are the ones kept.
		while (getEventSize() >= 50)
			EmkitInitialization.al.removeLast();

		EmkitInitialization.al.add(event);
		notify = EmkitInstance.getInstance(context);
		SharedPreferences pref = context.getSharedPreferences("emkit_info",
				Context.MODE_PRIVATE);
		final String no_siteid = pref.getString("alert_no", "0");
		String status = pref.getString("optin_oked", "-1");
		String custom_optin = pref.getString("custom_optin", null);
		// With no custom opt-in set, or with it "ON", events count as accepted. The opt-in screen
		// can only appear when custom_optin holds some other value and optin_oked is unset.
		if (custom_optin == null || custom_optin.equals("ON")) {
			status = "1";
		}
		// "-1" means the user has never answered. NEW_TASK is needed because the context may not
		// be an Activity.
		if (status != null && status.equals("-1")) {
			Intent optin_intent = new Intent(context, OptInActivity.class);
			optin_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(optin_intent);
		}
		if (status != null && status.equals("1")) {
			// Drains the queue newest-first. Each event's name and type are committed to
			// preferences before contentEvent runs, one event at a time.
			while (EmkitInitialization.al.isEmpty() == false) {
				try {
					GimbalPlaceEvent gEvent = (GimbalPlaceEvent) EmkitInitialization.al
							.getLast();
					Logger.i("Utility", "gimbal place:: " + gEvent.getName());
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("placename", gEvent.getName());
					editor.putString("eventtype", gEvent.getType());
					editor.commit();
					GimbalSightings gs = new GimbalSightings();
					gs.setContext(context);
					gs.contentEvent();
					EmkitInitialization.al.removeLast();
				} catch (Exception e) {
					Logger.i("Utility", "exception while iterating");
					e.printStackTrace();
				}
			}
		}
	}

    
    private void setupNotification(String title,String message,String emkit_url) {

    	Intent rate_intent = new Intent(context.getApplicationContext(),NotificationActivity.class);      		   
    	rate_intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	
    	Bundle bundle_intent = new Bundle();
    	bundle_intent.putString("emkit_url", emkit_url);
    	rate_intent.putExtras(bundle_intent);
    	
    	PendingIntent.getActivity(context.getApplicationContext(), (int) System.currentTimeMillis(), rate_intent, 0);
    				
		// Used as both the PendingIntent request code and the notification id, so each
		// notification gets its own slot instead of replacing the previous one. Two calls within
		// the same millisecond would collide.
		int notificationType = (int) System.currentTimeMillis();
		// setFlags replaces the SINGLE_TOP flag set above. NEW_TASK is required to start an
		// activity from a non-Activity context.
		rate_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,notificationType,rate_intent, 0);
        
        int app_icon = 0;
        try{
        	context.getPackageManager();
			Drawable ico =  context.getApplicationInfo().loadIcon(context.getPackageManager());
			((BitmapDrawable) ico).getBitmap();
			// If the lookup throws, the small icon stays 0.
			app_icon = (int)(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.icon);
        } catch (Exception e) {e.printStackTrace();}
       
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
        		 .setContentTitle(title)
           		 .setContentText(message)
           		 .setAutoCancel(true)
           		 .setSmallIcon(app_icon)
           		 .setContentIntent(pendingIntent)
           		 .setWhen(System.currentTimeMillis())
           		 .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
           		 .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
           		 .setVibrate(new long[] { 1000})
           		 ;
        
        NotificationManager notificationManager =(NotificationManager) context .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationType, mBuilder.build());
    }
    
    /**
     * Persists gimbal_stop "1", which checkGimbalMonitoring and getLocationStatus read on later
     * runs.
     */
    public void stopGimbalMonitoring(Context context){
    	
    	PlaceManager.getInstance().stopMonitoring();
    	beaconManager.stopListening();
		stopSonicMonitoring();

		SharedPreferences pref = context .getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("gimbal_stop", "1");
        editor.commit();

		LocationAsyncTask task = new LocationAsyncTask(context);
    	task.execute("0");
    }
    public void stopBeaconListening(Context context){
    	
    	beaconManager.stopListening();
		Sonic.get().stop();
		// Sonic is stopped and then started again through startSonicMonitoring, which leaves audio
		// forced off.
		startSonicMonitoring(context);
	}
    public void startGimbalMonitoring(Context context){
    	
    	PlaceManager.getInstance().addListener(utilityInstance);
		PlaceManager.getInstance().startMonitoring();
		beaconManager.addListener(beaconListener);
		beaconManager.startListening();
		startSonicMonitoring(context);
		
		SharedPreferences pref = context .getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("gimbal_stop", "0");
        editor.commit();
        
        // Marks the user as opted in and flushes any place events queued while the answer was
        // pending.
        optInAccepted(context);
        LocationAsyncTask task = new LocationAsyncTask(context);
    	task.execute("1");
    }
    
    
	/**
	 * Starts only when parent_location_status is "1" (the default) and a Sonic key other than "0"
	 * is stored. Audio stays off until enableSonicAudioRecording is called.
	 */
	public void startSonicMonitoring(Context context) {
		SharedPreferences pref = context.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
		String location = pref.getString("parent_location_status", "1");
		
		if(location!=null && location.equals("1")){
			String sonicAPIKey = pref.getString("sonicAPIKey", "0");		
			if(sonicAPIKey != null && sonicAPIKey.length() > 0 && !sonicAPIKey.equals("0")){
				Logger.i("Utility","Starting Sonic");
				Sonic.get().initialize(context, this, sonicAPIKey);
				Sonic.get().start();
				Sonic.get().setForceAudioOff(true);
			}
		}
	}
	
	// This method is used for Stopping sonic search
	public void stopSonicMonitoring() {
		Logger.i("Utility","Stopping Sonic");
		Sonic.get().shutdown();
	}

	public void enableSonicAudioRecording() {
		Logger.i("Utility","from enableSonicAudioRecording::");
		Sonic.get().setForceAudioOff(false);
		// Uses the static context, not a parameter, so it needs a prior registerGimbalPlaceEvent.
		SharedPreferences sharedPref = context.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedPref.edit();
    	editor.putString("sonic_stop", "0");
    	editor.commit(); 
	}

	public void disableSonicAudioRecording() {
		Logger.i("Utility","from disableSonicAudioRecording::");
		Sonic.get().setForceAudioOff(true);
		SharedPreferences sharedPref = context.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedPref.edit();
    	editor.putString("sonic_stop", "1");
    	editor.commit();
	}
    
    
    public void setNotificationStatus(Context context,String value){
    	NotificationAsyncTask task = new NotificationAsyncTask(context);
    	task.execute(value);
    }
    
    
    public void clearGimbalCache(Context context,GimbalInternalNotifier notify)
    {
        /* Clears gimbal cache
         */
        SharedPreferences pref = context.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
    	String gimbalAPIKey = pref.getString("gimbalAPIKey", "0");		
    	
		if(gimbalAPIKey != null && gimbalAPIKey.length() > 0 && !gimbalAPIKey.equals("0")){
			// The stored API key is applied before the instance identifier is reset.
			Gimbal.setApiKey((Application)context.getApplicationContext(), gimbalAPIKey);
		}
        
        Gimbal.resetApplicationInstanceIdentifier();
    	PlaceManager.getInstance().stopMonitoring();
    	PlaceManager.getInstance().removeListener(utilityInstance);
    	CommunicationManager.getInstance().removeListener(communicationListener);
        
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("alert_no", "0");
        // Written as "0", not "-1", so later events neither show the opt-in screen nor get sent,
        // and checkGimbalMonitoring stops monitoring.
        editor.putString("optin_oked", "0");
        editor.commit();

        // This is the parameter, which shadows the static notify field.
        notify.onClearingInternalSuccess();
    }
    
    
    public void initializeProximity(Context context)
    {
    }
    
    public void gimbalInitialize(Context context,Application application)
    {
        Logger.d("Utility","gimbalInitialize");
        initializeGimbal(context, application);
    }
    
    public static void addEvent(Activity activity,String eventTitle,String eventlocation,String[] starttime,String[] endtime)
    {
    	long startMillis = 0;
    	long endMillis = 0; 
    	TimeZone timeZone = TimeZone.getDefault();
    
    	int apiVersion = Build.VERSION.SDK_INT;
        // CalendarContract needs API 14; on older devices nothing is inserted.
        if(apiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
        	// Start and end arrays are paired by index, so endtime must be at least as long as
        	// starttime.
        	if(starttime != null && endtime != null){
        		for(int i = 0; i < starttime.length; i++){
    	    		ContentResolver cr = activity.getContentResolver();
    	    		ContentValues values = new ContentValues();
    	    		String dtstart = "yyyy-MM-dd HH:mm:ss";
    	    		SimpleDateFormat sdf = new SimpleDateFormat(dtstart);
    	    		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    	    		String inputString = starttime[i];
    	    		String endString = endtime[i];
    	    		
    	    		// Times are read as UTC. If parsing fails, the previous event's times are
    	    		// reused, or 0 for the first event.
    	    		try {
    	    		     Date date = sdf.parse(inputString);
    	    		     startMillis = date.getTime();
    	    		     date = sdf.parse(endString);
    	    		     endMillis = date.getTime();
    	    		} catch (Exception exp) {}

    	    		
    	    		values.put(CalendarContract.Events.DTSTART, startMillis);
    	    		values.put(CalendarContract.Events.DTEND, endMillis);
    	    		values.put(CalendarContract.Events.TITLE, eventTitle);
    	    		values.put(CalendarContract.Events.EVENT_LOCATION, eventlocation);
    	    		// The title is joined directly to "Event", so "Sale" becomes "SaleEvent".
    	    		values.put(CalendarContract.Events.DESCRIPTION, eventTitle+"Event");
    	    		// Each insert takes the next id: 1, 2, 3 and so on across all calls.
    	    		values.put(CalendarContract.Events.CALENDAR_ID, ++CALENDARID_COUNT);
    	    		values.put(CalendarContract.Events.HAS_ALARM, 1);
    	    	    values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getTimeZone("UTC").getID());
    	    	    values.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_DEFAULT);

    	    	    Uri EVENTS_URI = CalendarContract.Events.CONTENT_URI;
    	    		Uri uri = cr.insert(EVENTS_URI, values);
    	    		Toast.makeText(activity, "Event added to calendar!", Toast.LENGTH_SHORT).show();
        		}
        	}
        }
    }
     
    public void enableNewCard(boolean flag)
	{
    	Utility.ENABLE_NEW_CARD = flag;
	}
    
    public boolean getEnableNewCardStatus()
    {
    	return ENABLE_NEW_CARD;
    }
    
    public boolean getFullScreenStatus(){
    	return ENABLE_FULL_SCREEN;
    }
    
    public void enableFullscreen(boolean flag)
	{
    	Utility.ENABLE_FULL_SCREEN = flag;
	}
    
    public static void logOmnitureState()
    {
    	Logger.i("Omniture","logOmnitureState");
    }
    
    public static void logOmnitureEvent()
    {
    	Logger.i("Omniture","logOmnitureEvent");
    }


	public void onLocationAppSuccess() {
	}

	public void onLocationAppError() {
	}

	public static boolean checkIsTablet(Activity activity){
		boolean xlarge = false;
		if(activity.getResources().getBoolean(R.bool.isTablet)){
			Logger.d("Utility","yes this is tablet");
    		xlarge = true;
		}
		return xlarge;
	}
	
	public static boolean checkIsTablet(Context context){
		boolean xlarge = false;
		if(context.getResources().getBoolean(R.bool.isTablet)){
			Logger.d("Utility","yes this is tablet");
    		xlarge = true;
		}
		return xlarge;
	}
	
	public void SavePreferences(Context con,String key, String value){
		SharedPreferences eventservices = con.getSharedPreferences("emkit_info",	Context.MODE_PRIVATE);
   		SharedPreferences.Editor editor = eventservices.edit();
   		editor.putString(key, value);
   		editor.commit();
	}
	
	public String getPreferences(Context con,String key){
		SharedPreferences eventservices = con.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
		String messsage_2 = eventservices.getString(key, null);
		return messsage_2;
	}
	
	public void optInAccepted(Context context){
        
        SharedPreferences pref = context.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = pref.edit();
    	editor.putString("optin_oked", "1");
    	editor.commit();
        
        while(!EmkitInitialization.al.isEmpty()){
		    try{
                GimbalPlaceEvent gEvent = (GimbalPlaceEvent) EmkitInitialization.al.getLast();
                Logger.i("Utility","gimbal place:: "+gEvent.getName());
                SharedPreferences.Editor editor11 = pref.edit();
                editor11.putString("placename", gEvent.getName());
                editor11.putString("eventtype", gEvent.getType());
                editor11.commit();
                GimbalSightings gs = new GimbalSightings();
                gs.setContext(context);
                gs.contentEvent();

                EmkitInitialization.al.removeLast();
            } catch(Exception e){
                Logger.i("Utility", "exception while iterating");
                e.printStackTrace();
            }
        }
    }
	public void optInCancelled(Context context){
		SharedPreferences pref = context.getSharedPreferences("emkit_info",Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = pref.edit();
    	editor.putString("optin_cld", "1");
    	editor.putString("optin_oked", "0");
    	editor.putString("gimbal_stop", "1");
    	editor.commit();
    	PlaceManager.getInstance().stopMonitoring();
    	
    	LocationAsyncTask task = new LocationAsyncTask(context);
    	task.execute("0");
	}

	public void checkGimbalMonitoring(Context con){
		SharedPreferences pref = con.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
		String status = pref.getString("optin_oked", "-1");
		Logger.i("Utility", status);
		String optinstop = pref.getString("gimbal_stop", "0");
		String gimbalAPIKey = pref.getString("gimbalAPIKey", "0");		
    	
		if(gimbalAPIKey != null && gimbalAPIKey.length() > 0 && !gimbalAPIKey.equals("0")){
			Gimbal.setApiKey((Application)con.getApplicationContext(), gimbalAPIKey);
			PlaceManager.getInstance().addListener(utilityInstance);
			// Monitoring runs for opted-in ("1") or unanswered ("-1") users only while gimbal_stop
			// is "0". Any other opt-in value stops it. gimbal_stop "1" leaves the current state
			// untouched.
			if(status != null && (status.equals("1")||status.equals("-1"))){
				if(optinstop !=null && optinstop.equals("0")){
					PlaceManager.getInstance().startMonitoring();
				}
			}
			else{
				PlaceManager.getInstance().stopMonitoring();
			}
		}

		// sonic_stop defaults to "1", so Sonic resumes here only after enableSonicAudioRecording
		// has stored "0".
		String sonicStatus = pref.getString("sonic_stop", "1");
		if(sonicStatus != null && sonicStatus.equals("0")){
			startSonicMonitoring(con);
			Sonic.get().setForceAudioOff(false);
		}
	}

	public String getLocationStatus(Context context){
		SharedPreferences pref = context.getSharedPreferences("emkit_info",	Context.MODE_PRIVATE);
		
		String cancelled_status = pref.getString("optin_oked", "-1");
		String stopped_status = pref.getString("gimbal_stop", "0");
		Logger.i("Utility cancelled_status ", cancelled_status);
		Logger.i("Utility stopped_status ", stopped_status);
		// Only gimbal_stop decides the result: "1" when it is "0" or absent, otherwise "0". The
		// opt-in value is only logged.
		if(stopped_status.equals("0"))
			return "1";
		else
			return "0";
	}
	
	public String getNotificationStatus(Context context){
		return "1";
	}
    
    
    public void displayEmCard(Context con,String cardid,EmkitInitialization emkit)
    {
        try  { 
        	StoreDetails sd = new StoreDetails();
        	final IniteMkitDetails ied = sd.getIniteMkitDetails(con);
        	String emp2UserId = ied.getEmp2UserId();
        	
        	String Cardurl = ied.getExtCardDataURL();
        	
        	// The external URL wins when it is non-empty. The query is appended as-is, so the base
        	// must already end in "?" or "&". For example, a base ending in "?" with card 7 and
        	// user u1 gives "?card_id=7&eMpUserId=u1". Any failure is silently dropped.
        	if(Cardurl != null && Cardurl.length() > 0)
    		{
        		Cardurl = Cardurl+"card_id=" +  cardid + "&"
 					   +"eMpUserId=" + emp2UserId ;
    		}
        	else{
        		Cardurl = ied.getCardDataURL();
        		Cardurl = Cardurl +"card_id=" +  cardid + "&"
				   +"eMpUserId=" + emp2UserId ;
        	}

        	CardAsyncTask asynctask = new CardAsyncTask();
        	asynctask.setValues(con,emkit);
        	asynctask.executeTask(Cardurl);
        } catch(Exception e) {}        
    }
    
    public void updateBeaconReceivers(){
    	mContext = EmkitInstance.getContext();
    	BeaconListAsync asyn = new BeaconListAsync();
    	asyn.execute();
    }
    
    public void clearBeacon(Context context){
    	
		SharedPreferences sighted_pref1 = context.getSharedPreferences("sight_beacons", Context.MODE_PRIVATE);
		Map<String, ?> allEntries = sighted_pref1.getAll();
		HashSet<String> beacons = new HashSet<String>();
		for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
			String beacon_name = entry.getKey();
			SharedPreferences sighted_pref = context.getSharedPreferences("beacon_info", Context.MODE_PRIVATE);
    		// A beacon with no last_sighted entry counts as sighted at time 0, so it is always
    		// treated as departed. A non-numeric value throws and ends the sweep.
    		Long lastsightedtime=Long.parseLong(sighted_pref.getString(beacon_name+"last_sighted", "0"));
    		Logger.i("Utility", "lastsightedtime::"+lastsightedtime);
    		Long currenttime=System.currentTimeMillis();
    		Long difference=currenttime-lastsightedtime;
    		// beacons not sighted for more than five minutes count as departed
    		if(difference>300000){
    			BeaconHandler beacon = new BeaconHandler();
				beacon.setValues(context, "","","","","","","","","","");
    			beacon.callDeparture(beacon_name); 
    			
    			// Removing the name from "sight_beacons" keeps the departure from firing again on
    			// the next sweep.
    			SharedPreferences pref = context.getSharedPreferences("sight_beacons", Context.MODE_PRIVATE);
    			SharedPreferences.Editor edit = pref.edit();
    			edit.remove(beacon_name);
    			edit.commit();
    		}
		}
    }

	@Override
	public void onIniteMkitSuccess(Boolean result) {
		Logger.i("Utility","emkit init "+result);
        if(result)
        {
        	SharedPreferences pref = EmkitInstance.getContext().getSharedPreferences("emkit_info", Context.MODE_PRIVATE); 
        	String beacon_services_flag=pref.getString("beacon_services_flag", null);
			// Gimbal starts only when beacon services are "ON". Sonic additionally needs
			// sonic_flag "ON", so it never starts without beacon services.
			if (beacon_services_flag!=null && beacon_services_flag.equals("ON")){
        		initializeGimbal(EmkitInstance.getContext(), (Application) EmkitInstance.getContext().getApplicationContext());
        		String sonic_flag = pref.getString("sonic_flag", null);
        		if(sonic_flag != null && sonic_flag.equals("ON")){
        			startSonicMonitoring(EmkitInstance.getContext());
        		}
        	}
		}
	}

	@Override
	public void onIniteMkitError() {
		Logger.i("Utility","emkit init error");
	}
	
}
