/*
 * A home-screen widget provider that, on each update, makes a button in the widget_visualid layout
 * open an activity named in string resources. The launch intent carries a link extra and the
 * ACTION_WIDGET_CONFIGURE_CAMERA action. onReceive sends delete broadcasts that carry a valid id
 * to onDeleted. It passes every other broadcast to the base provider.
 */
package com.galdador.emkit.plugin.external;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.galdador.emkit.main.R;

public class VisualidWidget_2X1 extends AppWidgetProvider {
	
	public static String ACTION_WIDGET_RECEIVER = "ActionReceiverWidget";
	public static String ACTION_WIDGET_CONFIGURE_CAMERA = "ConfigureWidgetCamera";
	
	@Override  
	public void onReceive(Context context, Intent intent) {
	    if (intent.getAction().equals(ACTION_WIDGET_RECEIVER)) {
	    }
	    
	    String action = intent.getAction();
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            // A missing id extra yields INVALID_APPWIDGET_ID, so the check below skips onDeleted.
            final int appWidgetId = intent.getExtras().getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                this.onDeleted(context, new int[] { appWidgetId });
            }
        } else {
            // Let the provider handle the requests all other situations
            super.onReceive(context, intent);
        }

	}

	/**
	 * Built once for each provider instance; onUpdate adds the click action before pushing it.
	 */
	RemoteViews remoteViews = new RemoteViews(R.class.getPackage().getName(), R.layout.widget_visualid);

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		
		//CONFIG ALTERNATE ACTION
		Intent configAltIntent = new Intent("android.intent.action.SEND");
		configAltIntent.setClassName(context.getString(R.string.emkit_package_name), //PACKAGE NAME
                context.getString(R.string.emkit_activity_name)); //MAIN ACTIVITY
		configAltIntent.putExtra("link", context.getString(R.string.emkit_link_camera));
		// Replaces the SEND action given to the constructor.
		configAltIntent.setAction(ACTION_WIDGET_CONFIGURE_CAMERA);
		PendingIntent configPendingAltIntent = PendingIntent.getActivity(context, 0,
		configAltIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_button2, configPendingAltIntent);
		
		// Pushes the same views to every id in appWidgetIds.
		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
	}
	
	 
}
