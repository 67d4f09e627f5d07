/*
 * Builds a scrolling single-column screen in code and fills its text views from loyalty tasks.
 * Each task gets setValues with an anonymous notifier, whose callbacks write either the result or
 * an error text, and is then started with executeTask. onCreate starts the rewards, earn-points
 * and headline fetches once. refresh, which loads the fan's points and rank and the first leader
 * board page, runs at start and again after each successful code scan or name save. The parser and
 * the service's activity are set before any task starts, and onDestroy hides the dialog and clears
 * that activity.
 */
package com.galdador.emkit.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galdador.emkit.plugin.skidata.asynctask.EarnPointsAsyncTask;
import com.galdador.emkit.plugin.skidata.asynctask.EditProfilePostAsyncTask;
import com.galdador.emkit.plugin.skidata.asynctask.GetCodeScannerResultAsyncTask;
import com.galdador.emkit.plugin.skidata.asynctask.GetLeaderBoardAsyncTask;
import com.galdador.emkit.plugin.skidata.asynctask.GetRewardsAsyncTask;
import com.galdador.emkit.plugin.skidata.asynctask.HeadLineAsyncTask;
import com.galdador.emkit.plugin.skidata.asynctask.LeaderBoardPointsAsyncTask;
import com.galdador.emkit.plugin.skidata.json.JSONParser;
import com.galdador.emkit.plugin.skidata.utils.StoreDetails;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The host's loyalty screen, an example of the loyalty tasks: the fan's points and rank, the
 * leader board, the rewards, the ways to earn points and the headlines, a check-in code to scan
 * and the fan's name to change. The fan is the card kit's user.
 */
public class LoyaltyActivity extends Activity {
	private TextView points, board, rewards, ways, headlines, message;
	private EditText code, name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JSONParser.initialize(this);
		// The tasks' progress dialog shows over this screen.
		EmkitGimbalService.setActivity(this);
		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		// Padding is in pixels, not dp, so it looks smaller on denser screens.
		column.setPadding(32, 32, 32, 32);
		points = add(column, new TextView(this));
		message = add(column, new TextView(this));
		code = add(column, new EditText(this));
		code.setHint("Check-in code");
		Button scan = add(column, new Button(this));
		scan.setText("Scan code");
		scan.setOnClickListener(v -> scanCode());
		name = add(column, new EditText(this));
		name.setHint("Your name");
		Button save = add(column, new Button(this));
		save.setText("Save name");
		save.setOnClickListener(v -> saveName());
		board = add(column, new TextView(this));
		rewards = add(column, new TextView(this));
		ways = add(column, new TextView(this));
		headlines = add(column, new TextView(this));
		ScrollView scroll = new ScrollView(this);
		scroll.addView(column);
		setContentView(scroll);
		refresh();

		GetRewardsAsyncTask rewardsTask = new GetRewardsAsyncTask();
		rewardsTask.setValues(new RewardsNotifier() {
			public void rewardsonSuccess(RewardsModel result) {
				// The explicit indices skip row[0], so a row {"7","Scarf","500","3"} reads "Scarf:
				// 500 points (3 left)"; a row with fewer than four elements makes String.format
				// throw.
				rewards.setText("Rewards\n" + lines(result.getRewards(), "%2$s: %3$s points (%4$s left)"));
			}

			public void rewardsonError() {
				rewards.setText("Rewards could not be loaded");
			}
		}, this, Boolean.FALSE);
		rewardsTask.executeTask();
		EarnPointsAsyncTask earn = new EarnPointsAsyncTask();
		earn.setValues(new EarnPointsNotifier() {
			public void headlineonSuccess(EarnPointModel result) {
				ways.setText("Earn points\n" + TextUtils.join("\n", result.getWays()));
			}

			public void headlinesonError() {
				// On error this section is simply emptied, as the board and headlines are, while
				// points and rewards show an error text.
				ways.setText("");
			}
		}, this);
		earn.executeTask();
		HeadLineAsyncTask news = new HeadLineAsyncTask();
		news.setValues(new HeadLineNotifier() {
			public void headlineonSuccess(HeadlineModel result) {
				StringBuilder sb = new StringBuilder("Headlines");
				for (ArticleByCatItem item : result.getHeadlines()) {
					sb.append('\n').append(item.getTitle());
				}
				headlines.setText(sb);
			}

			public void headlinesonError() {
				headlines.setText("");
			}
		}, this);
		news.executeTask();
	}

	@Override
	protected void onDestroy() {
		// Hides the dialog while this screen is still set, then clears the static reference so the
		// service keeps no destroyed activity.
		EmkitGimbalService.hideProgressDlg();
		EmkitGimbalService.setActivity(null);
		super.onDestroy();
	}

	/**
	 * Returns the view with its own type, so each widget is created, placed and kept in one line.
	 */
	private <T extends android.view.View> T add(LinearLayout column, T view) {
		column.addView(view);
		return view;
	}

	/**
	 * Formats each row with its elements as the arguments and joins the results with newlines; an
	 * empty list gives "". With "%s. %s  %s", the row {"1","Ann","900"} becomes "1. Ann  900".
	 */
	private static String lines(ArrayList<String[]> rows, String format) {
		StringBuilder sb = new StringBuilder();
		for (String[] row : rows) {
			// The (Object[]) cast spreads the row as separate arguments. A newline is added only
			// once sb is non-empty, so a first row that formats to "" leaves the next one without
			// a separator.
			sb.append(sb.length() == 0 ? "" : "\n").append(String.format(format, (Object[]) row));
		}
		return sb.toString();
	}

	/** The fan's points and rank and the top of the leader board. */
	private void refresh() {
		LeaderBoardPointsAsyncTask mine = new LeaderBoardPointsAsyncTask();
		mine.setValues(new PointsNotifier() {
			public void pointsonSuccess(PointModel result) {
				points.setText("Points: " + result.getPoints() + "   Rank: " + result.getRank());
			}

			public void pointsonError() {
				points.setText("Points could not be loaded");
			}
		}, this);
		// The user id goes to executeTask, not setValues, and is read again from StoreDetails on
		// each refresh.
		mine.executeTask(StoreDetails.getUserid(this));
		GetLeaderBoardAsyncTask top = new GetLeaderBoardAsyncTask();
		top.setValues(new LeaderBoardNotifier() {
			public void leaderonSuccess(LeaderBoardModel result) {
				board.setText("Leader board\n" + lines(result.getRows(), "%s. %s  %s"));
			}

			public void leadersonError() {
				board.setText("");
			}
		}, this, 5, "", "all");
		top.executeTask("1");
	}

	private void scanCode() {
		GetCodeScannerResultAsyncTask scan = new GetCodeScannerResultAsyncTask();
		scan.setValues(new CodeScannerNotifer() {
			public void codeScannerSuccess(String result) {
				try {
					// optString gives "" when the reply has no "message", and a reply that isn't
					// JSON is shown as is.
					message.setText(new org.json.JSONObject(result).optString("message"));
				} catch (org.json.JSONException e) {
					message.setText(result);
				}
				// Points and board reload after every successful scan reply, whatever its message
				// says.
				refresh();
			}

			public void codeScannerError() {
				message.setText("The code could not be checked");
			}
		}, this);
		scan.executeTask(code.getText().toString());
	}

	private void saveName() {
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("name", name.getText().toString());
		EditProfilePostData data = new EditProfilePostData();
		data.setFields(fields);
		EditProfilePostAsyncTask post = new EditProfilePostAsyncTask();
		post.setValues(new EditProfilePostNotifier() {
			public void editProfilePostSuccess(UserProfile result) {
				// If the returned profile has no "name", the text reads "Saved: null".
				message.setText("Saved: " + result.getProfileProperties().get("name"));
				refresh();
			}

			public void editProfilePostError() {
				message.setText("The name could not be saved");
			}
		}, this, data);
		post.executeTask();
	}
}
