/*
 * Home-screen widget provider whose two buttons start the same activity, named by string
 * resources, each with a different link extra. It also handles the widget-deleted broadcast
 * itself.
 */
package com.galdador.emkit.plugin.external;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.galdador.emkit.main.R;

public class NewSongidWidget extends AppWidgetProvider{
	RemoteViews remoteViews;
	public static String ACTION_WIDGET_RECEIVER = "ActionReceiverWidget";
	public static String ACTION_WIDGET_CONFIGURE = "ConfigureWidget";
	public static String ACTION_WIDGET_CONFIGURE_CAMERA = "ConfigureWidgetCamera";
	public NewSongidWidget() {
		// The layout id is inflated from the app package, the package of R.
		remoteViews = new RemoteViews(R.class.getPackage().getName(), 	R.layout.widget);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// setAction below replaces this SEND action. Because the two intents differ by action, the
		// two PendingIntents sharing request code 0 stay distinct instead of one reusing the
		// other.
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setClassName(context.getString(R.string.emkit_package_name), context.getString(R.string.emkit_activity_name));
		intent.putExtra("link", context.getString(R.string.emkit_link));
		intent.setAction(ACTION_WIDGET_CONFIGURE);
		Intent albumPageIntent = new Intent("android.intent.action.SEND");
		albumPageIntent.setClassName(context.getString(R.string.emkit_package_name), context.getString(R.string.emkit_activity_name));
		albumPageIntent.putExtra("link", context.getString(R.string.emkit_link_camera));
		albumPageIntent.setAction(ACTION_WIDGET_CONFIGURE_CAMERA);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		PendingIntent albumPage = PendingIntent.getActivity(context, 0, albumPageIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_button, pendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.widget_button2, albumPage);

		// The same views and click targets are applied to every widget id in the update.
		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
	}	

	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (intent.getAction().equals(ACTION_WIDGET_RECEIVER)){
		}
		String action = intent.getAction();
		 // A delete broadcast with a valid id goes to onDeleted for that single id, and one
		 // without a valid id is dropped. Every other action goes to the default dispatch.
		 if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
		     final int appWidgetId = intent.getExtras().getInt(
		       AppWidgetManager.EXTRA_APPWIDGET_ID,
		       AppWidgetManager.INVALID_APPWIDGET_ID);
		     if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
		         this.onDeleted(ctx, new int[] { appWidgetId });
		     }
		 } else {
		     super.onReceive(ctx, intent);
		 }
	
	}
}
