/*
 * Home-screen widget provider with two buttons that each open the same activity, named in string
 * resources, with a different "link" extra and a different action. Deletion broadcasts that carry
 * a valid widget id go straight to onDeleted. Every other broadcast is passed to the base
 * provider, which calls onUpdate.
 */
package com.galdador.emkit.plugin.external;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.galdador.emkit.main.R;

public class SongidWidget extends AppWidgetProvider {
	
	/** A broadcast message for us to update from. */
    public static String ACTION_WIDGET_RECEIVER = "ActionReceiverWidget";
    
    /**
     * Custom actions that replace ACTION_SEND on the two button intents.
     */
    public static String ACTION_WIDGET_CONFIGURE = "ConfigureWidget";
    public static String ACTION_WIDGET_CONFIGURE_CAMERA = "ConfigureWidgetCamera";

    
    /**
     * Built once per provider instance from the widget layout and reused by onUpdate for every
     * widget id.
     */
    RemoteViews remoteViews;

    public SongidWidget() {
        super();
        remoteViews = new RemoteViews(R.class.getPackage().getName(), R.layout.widget);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    	
    	Intent cardIntent = new Intent(Intent.ACTION_SEND);
    	// The explicit component comes from string resources, so the target activity can be
    	// changed without code changes.
    	cardIntent.setClassName(context.getString(R.string.emkit_package_name),context.getString(R.string.emkit_activity_name));
		cardIntent.putExtra("link", context.getString(R.string.emkit_link));
		cardIntent.setAction(ACTION_WIDGET_CONFIGURE);
		
		Intent cardIntentAlt = new Intent(Intent.ACTION_SEND);
		cardIntentAlt.setClassName(context.getString(R.string.emkit_package_name),context.getString(R.string.emkit_activity_name));
		cardIntentAlt.putExtra("link", context.getString(R.string.emkit_link_camera));
		cardIntentAlt.setAction(ACTION_WIDGET_CONFIGURE_CAMERA);
		
		// Both PendingIntents use request code 0 and flag 0. They stay separate only because their
		// actions differ. If the actions matched, the second call would return the first
		// PendingIntent, and its "link" extra would stay the non-camera one.
		PendingIntent pendingIntentConfigure = PendingIntent.getActivity(context, 0, cardIntent, 0);
		PendingIntent pendingIntentConfigureCamera = PendingIntent.getActivity(context, 0, cardIntentAlt, 0);
		
		
		remoteViews.setOnClickPendingIntent(R.id.widget_button, pendingIntentConfigure);
		remoteViews.setOnClickPendingIntent(R.id.widget_button2, pendingIntentConfigureCamera);
		
		
        // Applies the same views and click targets to every widget id passed in.
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
	
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ACTION_WIDGET_RECEIVER)) {
        	
        }
        // Dispatch widget deletion to onDeleted directly
        final String action = intent.getAction();
        // A deletion broadcast is never passed to the base provider. With a missing or invalid id
        // it is ignored completely.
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
