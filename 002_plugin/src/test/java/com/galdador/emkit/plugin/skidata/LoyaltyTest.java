package com.galdador.emkit.plugin.skidata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galdador.emkit.main.LeaderBoardModel;
import com.galdador.emkit.main.LeaderBoardNotifier;
import com.galdador.emkit.main.RewardsModel;
import com.galdador.emkit.main.RewardsNotifier;
import com.galdador.emkit.plugin.skidata.asynctask.GetLeaderBoardAsyncTask;
import com.galdador.emkit.plugin.skidata.asynctask.GetRewardsAsyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {
	private final Object[] result = new Object[1];
	private boolean error;

	private void waitForReply() throws Exception {
		for (int i = 0; i < 200 && result[0] == null && !error; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	/** A leader board page is fetched and handed to the notifier as rows and the user's rank. */
	@Test
	public void leaderBoardReachesNotifier() throws Exception {
		StubServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GetLeaderBoardAsyncTask task = new GetLeaderBoardAsyncTask();
		task.setValues(new LeaderBoardNotifier() {
			public void leaderonSuccess(LeaderBoardModel model) {
				result[0] = model;
			}

			public void leadersonError() {
				error = true;
			}
		}, activity, 10, "1", "all");
		task.executeTask("1");
		waitForReply();
		LeaderBoardModel board = (LeaderBoardModel) result[0];
		assertEquals(3, board.getRows().size());
		assertArrayEquals(new String[] { "2", "Bob", "90" }, board.getRows().get(1));
		assertEquals(2, board.getRank());
	}

	/** A call the server does not answer with 2xx ends in the notifier's error callback. */
	@Test
	public void refusedCallReachesErrorCallback() throws Exception {
		StubServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GetRewardsAsyncTask task = new GetRewardsAsyncTask();
		task.setValues(new RewardsNotifier() {
			public void rewardsonSuccess(RewardsModel model) {
				result[0] = model;
			}

			public void rewardsonError() {
				error = true;
			}
		}, activity, Boolean.FALSE);
		task.executeTask();
		waitForReply();
		assertTrue(error);
		assertNull(result[0]);
	}
}
