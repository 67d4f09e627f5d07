/*
 * Smaller widget provider that works like SongidWidget but wires a single button to open the
 * resource-named activity with the "link" extra and the configure action. Deletion broadcasts with
 * a valid widget id go to onDeleted. All other broadcasts go to the base provider, which drives
 * onUpdate.
 */
package com.galdador.emkit.plugin.external;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.galdador.emkit.main.R;

public class SongidWidget_2X1 extends AppWidgetProvider {
	
	/** A broadcast message for us to update from. */
    public static String ACTION_WIDGET_RECEIVER = "ActionReceiverWidget";
    
    public static String ACTION_WIDGET_CONFIGURE = "ConfigureWidget";
    public static String ACTION_WIDGET_CONFIGURE_CAMERA = "ConfigureWidgetCamera";

    
    RemoteViews remoteViews;

    public SongidWidget_2X1() {
        super();
        // Uses the same widget layout as SongidWidget. Only widget_button is wired,
        // so widget_button2 gets no click action.
        remoteViews = new RemoteViews(R.class.getPackage().getName(), R.layout.widget);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    	
    	// ACTION_SEND from the constructor is replaced by ACTION_WIDGET_CONFIGURE three lines
    	// below, so only the custom action reaches the activity.
    	Intent cardIntent = new Intent(Intent.ACTION_SEND);
    	cardIntent.setClassName(context.getString(R.string.emkit_package_name),context.getString(R.string.emkit_activity_name));
		cardIntent.putExtra("link", context.getString(R.string.emkit_link));
		cardIntent.setAction(ACTION_WIDGET_CONFIGURE);
		
		// Flag 0 means an existing PendingIntent for an equal intent is reused and keeps its first
		// extras, so a changed emkit_link resource may not take effect until that PendingIntent is
		// gone.
		PendingIntent pendingIntentConfigure = PendingIntent.getActivity(context, 0, cardIntent, 0);
		
		
		remoteViews.setOnClickPendingIntent(R.id.widget_button, pendingIntentConfigure);
		
		
        // Every widget id in the array gets the same single click target.
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
	
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ACTION_WIDGET_RECEIVER)) {
        	
        }
        // Dispatch widget deletion to onDeleted directly
        final String action = intent.getAction();
        // Deletion broadcasts bypass the base provider. One without a valid widget id is dropped
        // without any callback.
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            final int appWidgetId = intent.getExtras().getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                this.onDeleted(context, new int[] { appWidgetId });
            }
        } else {
            super.onReceive(context, intent);
        }
        
    }
    
}
