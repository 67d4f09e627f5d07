/*
 * Keeps one process-wide Pusher client and its channel subscriptions. On first use it picks a key,
 * opens an encrypted connection and registers itself for every connection state change. Each state
 * change runs achieveExpectedConnectionState, which compares the live state with targetState. If
 * the connection has dropped while the target is CONNECTED, it queues a reconnect on a single
 * background worker. Channels are subscribed by name, and a name that is already known returns its
 * existing channel.
 */
package quadatro.support;

import android.util.Log;

import com.igotitinc.igilibraryv2.R;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.ChannelEventListener;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;

import quadatro.model.IGIManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class IGIPusherManager
		implements ConnectionEventListener
{
	private static final String IGI_PRODUCTION_PUSHER_APP_KEY = "<PRODUCTION_PUSHER_APP_KEY>";
	private static final String IGI_STAGING_PUSHER_APP_KEY = "<STAGING_PUSHER_APP_KEY>";
	
	private static IGIPusherManager sharedInstance = null;

	/**
	 * One static single-thread scheduler runs reconnect attempts one at a time, off the thread
	 * that delivers state-change callbacks.
	 */
	private static final ScheduledExecutorService connectionAttemptsWorker
			= Executors.newSingleThreadScheduledExecutor();

	private ConnectionState targetState = ConnectionState.CONNECTED;
	private Pusher pusher;

	/**
	 * IGIManager.getInstance() must already hold a non-null sdkMode and a context, because both
	 * are read here. The key read from the igi_pusher_key string resource replaces the one chosen
	 * by mode.
	 */
	private IGIPusherManager()
	{
		String pusherKey;
		if (IGIManager.getInstance().sdkMode.equals(IGIManager.QUADATRO_PRODUCTION_MODE))
			pusherKey = IGI_PRODUCTION_PUSHER_APP_KEY;
		else
			pusherKey = IGI_STAGING_PUSHER_APP_KEY;
		// The keys above are placeholders that Pusher refuses ("Failed to initialise connection"):
		// the app's key is a setting (igi_pusher_key).
		pusherKey = IGIManager.getInstance().context.getString(R.string.igi_pusher_key);

		PusherOptions pusherOptions = new PusherOptions()
				.setEncrypted(true);

		pusher = new Pusher(pusherKey, pusherOptions);
		// Passing ConnectionState.ALL makes every transition reach onConnectionStateChange, which
		// is what drives reconnection.
		pusher.connect(this, ConnectionState.ALL);
	}

	public static IGIPusherManager getInstance()
	{
		// The first call creates and connects the client, and later calls return that same object.
		if (sharedInstance == null)
			sharedInstance = new IGIPusherManager();
		return sharedInstance;
	}

	public Channel subscribeToChannel(String channelName)
	{
		// A channel the client already has is returned as is, so asking for the same name twice
		// never subscribes it a second time.
		Channel channel = pusher.getChannel(channelName);
		if (channel != null) {
			return channel;
		}

		// The listener given here ignores every event and subscription confirmation, so any
		// handling must come from listeners the caller binds to the returned channel.
		return pusher.subscribe(channelName, new ChannelEventListener() {
			@Override
			public void onEvent(PusherEvent event) {
			}

			@Override
			public void onSubscriptionSucceeded(String channelName) {
			}
		});
	}

	public void unSubscribeChannel(String channelName)
	{
		Channel channel = pusher.getChannel(channelName);
		// Names that are unknown or not yet subscribed are skipped, so calling this twice for the
		// same name does nothing the second time.
		if (channel != null && channel.isSubscribed()) {
			pusher.unsubscribe(channelName);
		}
	}

	private void achieveExpectedConnectionState()
	{
		ConnectionState currentState = pusher.getConnection().getState();
		if (currentState == ConnectionState.DISCONNECTED
				&& targetState == ConnectionState.CONNECTED)
		{
			// reconnect
			Runnable connectAttempt = new Runnable() {
				@Override
				public void run() {
					pusher.connect();
				}
			};

			Log.v("Pusher", "Connecting after disconnection");
			// A zero delay still hands connect() to the worker thread rather than calling it
			// inside the state-change callback.
			connectionAttemptsWorker.schedule(connectAttempt, 0, TimeUnit.SECONDS);
		} else if (currentState == ConnectionState.CONNECTED
				&& targetState == ConnectionState.DISCONNECTED)
		{
			pusher.disconnect();
		}
	}

	/*-----------------------------------------------*
	 * ConnectionEventListener methods implementation
	 *-----------------------------------------------*/

	@Override
	public void onConnectionStateChange(ConnectionStateChange change)
	{
		Log.v("Pusher", String.format("Connection state changed from [%s] to [%s]",
				change.getPreviousState(), change.getCurrentState()));

		// The state is checked again on every transition. A drop to DISCONNECTED therefore
		// triggers the next reconnect without any polling.
		achieveExpectedConnectionState();
	}

	@Override
	public void onError(String message, String code, Exception e)
	{
		// Errors are only logged. Recovery happens only through the state changes that follow an
		// error.
		Log.v("Pusher", String.format(
				"Connection error: [%s] [%s] [%s]", message, code, e));
	}
}
