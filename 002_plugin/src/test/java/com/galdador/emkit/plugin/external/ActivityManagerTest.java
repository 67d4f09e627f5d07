/*
 * Robolectric tests that drive the plug-in's page engine through MainActivity against a local stub
 * server. Each test starts the server, launches the activity and takes its ActivityManager. It
 * then fires actions, clicks, back keys or synthetic swipes, and waits on the main looper and on
 * real time until the expected screen id appears. The helpers at the end find views by class and
 * text, open pages through action 41 with a REQ= url, and poll with a bound, so a page that never
 * comes fails an assertion instead of hanging. Some tests change shared state, such as a page's
 * widgets or static flags, and put it back in finally blocks.
 */
package com.galdador.emkit.plugin.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdador.emkit.main.R;
import com.galdador.emkit.plugin.utils.DataSQLHelper;
import com.galdador.emkit.plugin.utils.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityManagerTest {

	private MainActivity activity;
	private ActivityManager am;

	@Before
	public void start() {
		// The server is started before the activity, so the start page and later server requests
		// can be answered.
		StubServer.start();
		activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// The manager is read from MainActivity after setup, so it is the one this activity built.
		am = MainActivity.getActMgr();
	}

	@Test
	public void startPageShowsItsWidgets() {
		// The start page is screen 1, and its menu list must have exactly six rows.
		assertEquals(1, am.getScreenHolder().getScreenid());
		assertNotNull(find(TextView.class, "Plug-in start page"));
		assertNotNull(find(EditText.class, null));
		assertNotNull(find(TextView.class, "Send"));
		ListView menu = find(ListView.class, null);
		assertEquals(6, menu.getAdapter().getCount());
	}

	@Test
	public void buttonGoesToTheNextPage() {
		click("Next");
		assertEquals(2, am.getScreenHolder().getScreenid());
		assertNotNull(find(TextView.class, "This page comes from the start file."));
		// After one step forward, the back stack holds both screens, oldest first.
		assertEquals(Arrays.asList(1, 2), new ArrayList<>(am.getBackNavHolder().backScreenStack));
	}

	@Test
	public void menuItemGoesToItsPage() {
		ListView menu = find(ListView.class, null);
		// The click on row 1 is only posted, so idle is needed before the screen id changes.
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		idle();
		assertEquals(2, am.getScreenHolder().getScreenid());
	}

	@Test
	public void backReturnsToTheStartPage() {
		click("Next");
		// Back goes through the activity's own key handler, as a hardware key would.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals(1, am.getScreenHolder().getScreenid());
		assertNotNull(find(TextView.class, "Plug-in start page"));
		// Back pops screen 2 and leaves only the start page on the stack.
		assertEquals(Arrays.asList(1), new ArrayList<>(am.getBackNavHolder().backScreenStack));
	}

	@Test
	public void textBoxValueComesBackFromTheServer() {
		find(EditText.class, null).setText("Ada Lovelace");
		click("Send");
		// The server round trip runs off the main thread, so the loop sleeps up to 100 times while
		// the screen is still 1.
		for (int i = 0; i < 100 && am.getScreenHolder().getScreenid() == 1; i++) {
			sleep();
		}
		assertEquals(20, am.getScreenHolder().getScreenid());
		assertNotNull(find(TextView.class, "Hello Ada Lovelace"));
		// The typed text must also be kept in the data dictionary under key 101.
		assertEquals("Ada Lovelace", am.getDataDicitionary().getVariable("101"));
	}

	@Test
	public void menuRowsAreTallEnoughForTheirText() {
		ListView menu = find(ListView.class, null);
		TextView row = find(TextView.class, "Local page");
		// Each row must be at least one line tall, and row 1 must start at or below the bottom of
		// row 0, so rows never overlap.
		assertTrue(row.getHeight() >= row.getLineHeight());
		assertTrue(menu.getChildAt(1).getTop() >= menu.getChildAt(0).getBottom());
	}

	@Test
	public void formReplyKeepsTheTypedValuesAndTheTickedBox() {
		am.handleActionIdEvt(menuItem("REQ=INPUTS"), 2, false);
		waitForPage(22);
		List<EditText> boxes = all(EditText.class);
		boxes.get(0).setText("Lyon");
		boxes.get(1).setText("41");
		// The box shows ticked but stores its value only when ticked by hand.
		android.widget.CheckBox subscribe = all(android.widget.CheckBox.class).get(0);
		// The first click unticks the box and the second ticks it again, so it ends ticked and its
		// value is stored.
		subscribe.performClick();
		subscribe.performClick();
		click("Submit");
		waitForPage(23);
		assertNotNull(find(TextView.class, "City: Lyon"));
		assertNotNull(find(TextView.class, "Age: 41"));
		assertNotNull(find(TextView.class, "Subscribed: ON"));
	}

	@Test
	public void aProgressBarPageDoesNotHoldLaterServerCalls() {
		// Page 26 carries a progress bar. Going back must clear both the bar and the static
		// progress flag.
		am.handleActionIdEvt(menuItem("REQ=SWITCHES"), 0, false);
		waitForPage(26);
		assertNotNull(am.getProgressBar());
		am.handleBackEvt(1);
		assertNull(am.getProgressBar());
		assertTrue(!ActivityManager.progessFlg);
		// The next Send must reach page 20 within 5 s, so nothing left over from the progress page
		// may hold it back.
		long start = System.currentTimeMillis();
		find(EditText.class, null).setText("Bo");
		click("Send");
		waitForPage(20);
		assertTrue(System.currentTimeMillis() - start < 5000);
	}

	@Test
	public void webVideoAndHubSliderItemsAreBuilt() {
		am.handleActionIdEvt(menuItem("REQ=WEB"), 0, false);
		waitForPage(30);
		// Page 30 must hold exactly one WebView and one VideoView.
		assertEquals(1, all(android.webkit.WebView.class).size());
		assertEquals(1, all(android.widget.VideoView.class).size());
		am.handleActionIdEvt(menuItem("REQ=HUB"), 0, false);
		waitForPage(33);
		assertNotNull(am.hubSliderWidget);
		assertNotNull(find(TextView.class, "Local page"));
		// A tap on a row of the hub page must slide the hub menu out.
		find(TextView.class, "Local page").performClick();
		assertTrue(am.hubSliderWidget.isMenuOut());
	}

	@Test
	public void aWebViewKeepsItsOwnSiteAndHandsOtherSitesOn() {
		am.handleActionIdEvt(menuItem("REQ=WEB"), 0, false);
		waitForPage(30);
		android.webkit.WebView web = all(android.webkit.WebView.class).get(0);
		android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
		// A link on the page's own site is loaded in the WebView itself, so it becomes the last
		// loaded URL.
		client.shouldOverrideUrlLoading(web, "http://127.0.0.1:8765/plugin/media/hello.html?name=Bo");
		assertEquals("http://127.0.0.1:8765/plugin/media/hello.html?name=Bo", shadowOf(web).getLastLoadedUrl());
		// A link to another site leaves the WebView's last URL as it was and is handed to a
		// started activity with that link as its data.
		client.shouldOverrideUrlLoading(web, "https://example.org/news");
		assertEquals("http://127.0.0.1:8765/plugin/media/hello.html?name=Bo", shadowOf(web).getLastLoadedUrl());
		assertEquals("https://example.org/news", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void popupActionShowsItsPageOverTheScreen() {
		com.galdador.emkit.plugin.holder.WidgetHolder rate = menuItem(null);
		// Action 40 with subsid 4 must open a dialog holding one RatingBar, while the screen
		// underneath stays on 1.
		rate.setAction_id(40);
		rate.setSubsid(4);
		am.handleActionIdEvt(rate, 0, false);
		android.app.Dialog popup = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertEquals(1, count(popup.getWindow().getDecorView(), android.widget.RatingBar.class));
		assertEquals(1, am.getScreenHolder().getScreenid());
	}

	@Test
	public void favouriteActionsKeepAndDropTheItem() {
		com.galdador.emkit.plugin.holder.WidgetHolder fav = menuItem(null);
		// Action 57 stores the item's name among the favourites under its column, 120, and action
		// 58 on the same item removes it.
		fav.setAction_id(57);
		fav.setCols(120);
		fav.setName("Kick-off");
		am.handleActionIdEvt(fav, 0, false);
		assertEquals("Kick-off", am.getDataDicitionary().getfavHT("120"));
		fav.setAction_id(58);
		am.handleActionIdEvt(fav, 0, false);
		assertTrue(!am.getDataDicitionary().isFavAvailable("120"));
	}

	@Test
	public void smsActionOpensTheComposerWithTheText() {
		com.galdador.emkit.plugin.holder.WidgetHolder sms = menuItem("5550100");
		sms.setAction_id(56);
		sms.setName("See you at @@101@@");
		// Key 101 is set first, so the @@101@@ in the message is replaced when action 56 opens an
		// smsto: intent for the number given in the url.
		ActivityManager.updateDataDic("101", 0, "gate 4");
		am.handleActionIdEvt(sms, 0, false);
		android.content.Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("smsto:5550100", sent.getDataString());
		assertEquals("See you at gate 4", sent.getStringExtra("sms_body"));
	}

	@Test
	public void tabsShowTheirLabelledIconsAndSwitchPages() {
		am.handleActionIdEvt(menuItem("REQ=TABS"), 0, false);
		waitForPage(27);
		List<android.widget.ImageButton> tabs = all(android.widget.ImageButton.class);
		// Page 27 has three tab buttons. Tab 1 must have a background and, once clicked, replace
		// the first tab's page with the offer page.
		assertEquals(3, tabs.size());
		assertNotNull(tabs.get(1).getBackground());
		assertNotNull(find(TextView.class, "This page comes from the start file."));
		tabs.get(1).performClick();
		assertNotNull(find(TextView.class, "10% off any drink"));
		assertTrue(find(TextView.class, "Half-time offer").getTextSize() > 0);
		assertNull(find(TextView.class, "This page comes from the start file."));
	}

	@Test
	public void aTabsMenuShowsItsRowsAndTheirClicksOpenPages() {
		am.handleActionIdEvt(menuItem("REQ=TABS"), 0, false);
		waitForPage(27);
		all(android.widget.ImageButton.class).get(2).performClick();
		assertNotNull(find(TextView.class, "Local page"));
		View row = find(TextView.class, "Carry a value");
		// Walks up from the row's text to its first clickable ancestor, which holds the row's
		// click handler.
		while (!row.isClickable()) {
			row = (View) row.getParent();
		}
		row.performClick();
		waitForPage(36);
	}

	@Test
	public void infoItemsStoreAndCarryTheTypedValue() {
		am.handleActionIdEvt(menuItem("REQ=CARRY"), 0, false);
		waitForPage(36);
		find(EditText.class, null).setText("B12");
		click("Next");
		waitForPage(37);
		// Both values reach page 37, but only 131 is in pht, the permanent table, and 132 is not.
		assertNotNull(find(TextView.class, "Stored seat: B12"));
		assertNotNull(find(TextView.class, "Carried on: Gate 4, seat B12"));
		assertEquals("B12", am.getDataDicitionary().pht.get("131"));
		assertNull(am.getDataDicitionary().pht.get("132"));
	}

	@Test
	public void mediaPlayerPlaysTheServedTone() {
		am.handleActionIdEvt(menuItem("REQ=MEDIA"), 0, false);
		waitForPage(28);
		String url = "http://127.0.0.1:8765/plugin/media/tone.wav?hz=440";
		org.robolectric.shadows.util.DataSource tone = org.robolectric.shadows.util.DataSource.toDataSource(url);
		// Media info is registered for the exact URL before Play so the shadow player can prepare
		// it. 1000 is the duration in ms and 0 the preparation delay.
		org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(tone, new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
		click("Play");
		// The static streamMp must have that URL as its data source and be playing.
		assertEquals(tone, shadowOf(ActivityManager.streamMp).getDataSource());
		assertTrue(ActivityManager.streamMp.isPlaying());
	}

	@Test
	public void serverPagesAreRebuiltFromTheirKeptCopy() {
		click("Send");
		for (int i = 0; i < 100 && am.getScreenHolder().getScreenid() == 1; i++) {
			sleep();
		}
		// Building page 2 and then going back to 20 must rebuild 20 from its kept copy, leaving
		// the stack at 1, 20. The page reads "Hello " because Send ran with the box empty.
		am.buildScreen(2, null, null);
		am.handleBackEvt(20);
		assertEquals(20, am.getScreenHolder().getScreenid());
		assertNotNull(find(TextView.class, "Hello "));
		assertEquals(Arrays.asList(1, 20), new ArrayList<>(am.getBackNavHolder().backScreenStack));
	}

	@Test
	public void backStopsAtTheFirstScreen() {
		click("Next");
		// From a stack of 1, 2, going back with 5 ends at 1 and no lower, and a further back at
		// the first screen still shows the start page.
		am.handleBackEvt(5);
		assertEquals(Arrays.asList(1), new ArrayList<>(am.getBackNavHolder().backScreenStack));
		assertEquals(1, am.getScreenHolder().getScreenid());
		am.handleBackEvt(0);
		assertNotNull(find(TextView.class, "Plug-in start page"));
	}

	@Test
	public void unknownPageLeavesTheScreenAsItIs() {
		// An id with no page data is ignored: the screen stays 1 and getScreenData returns null.
		am.buildScreen(77, null, null);
		assertEquals(1, am.getScreenHolder().getScreenid());
		assertNull(am.getScreenData(77));
	}

	@Test
	public void dictionaryKeepsPermanentValuesApart() {
		// Type 1 puts the value in pht, while type 0 keeps it out of pht; both can be read through
		// getVariable.
		ActivityManager.updateDataDic("7", 1, "kept");
		ActivityManager.updateDataDic("8", 0, "session");
		assertEquals("kept", am.getDataDicitionary().pht.get("7"));
		assertNull(am.getDataDicitionary().pht.get("8"));
		assertEquals("session", am.getDataDicitionary().getVariable("8"));
		// Pairs are split on "|" and "&", and @@8@@ is replaced by the stored value of 8, so 6
		// becomes session and 9 becomes b.
		am.otherInfoSave("5=a|6=@@8@@&9=b");
		assertEquals("session", am.getDataDicitionary().getVariable("6"));
		assertEquals("b", am.getDataDicitionary().getVariable("9"));
	}

	@Test
	public void permanentValuesWithADollarSignComeBackAsSaved() {
		ActivityManager.updateDataDic("7", 1, "$5 off");
		ActivityManager.updateDataDic("8", 1, "kept");
		// stUinfo writes the permanent values out and a fresh DataDicitionary loads them back. A
		// value with a $ in it has to come back unchanged.
		am.getDataDicitionary().stUinfo();
		DataDicitionary reloaded = new DataDicitionary(am);
		reloaded.loadPermanentVariable();
		assertEquals("$5 off", reloaded.pht.get("7"));
		assertEquals("kept", reloaded.pht.get("8"));
	}

	@Test
	public void datePickerTakesTheScreenWidthAndKeepsThePickedDay() {
		am.handleActionIdEvt(menuItem("REQ=DATE"), 0, false);
		waitForPage(34);
		android.widget.DatePicker picker = find(android.widget.DatePicker.class, null);
		// The width inside the padding must be more than half the screen width.
		int inner = picker.getWidth() - picker.getPaddingLeft() - picker.getPaddingRight();
		assertTrue(inner > picker.getResources().getDisplayMetrics().widthPixels / 2);
		// DatePicker months count from 0, so 6 is July. getSelectedDate must equal getDays for
		// that same date.
		picker.updateDate(2026, 6, 14);
		assertEquals(new com.galdador.emkit.plugin.widget.DateWidget(am).getDays(2026, 6, 14),
				new com.galdador.emkit.plugin.widget.DateWidget(am).getSelectedDate());
	}

	@Test
	public void gridMenuBuildsItsCellsFromTheLayoutAndOpensTheCellsPage() {
		am.handleActionIdEvt(menuItem("REQ=MENUS"), 0, false);
		waitForPage(29);
		List<ListView> lists = all(ListView.class);
		// The grid is the last ListView in the tree. It has two cells, and a tap on cell 0 leads
		// to screen 2.
		ListView grid = lists.get(lists.size() - 1);
		assertEquals(2, grid.getAdapter().getCount());
		assertNotNull(find(TextView.class, "Text widgets"));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		idle();
		assertEquals(2, am.getScreenHolder().getScreenid());
	}

	@Test
	public void tickerTurnsToItsNextCell() {
		am.handleActionIdEvt(menuItem("REQ=TEXTS"), 0, false);
		waitForPage(24);
		com.galdador.emkit.plugin.widget.TickerWidget ticker = find(com.galdador.emkit.plugin.widget.TickerWidget.class, null);
		// The ticker starts on cell 0 of 2 and must turn to cell 1 within 40 polls. stopTimer then
		// ends its timer so it does not run on after the test.
		assertEquals(2, ticker.getChildCount());
		assertEquals(0, ticker.getDisplayedChild());
		for (int i = 0; i < 40 && ticker.getDisplayedChild() == 0; i++) {
			sleep();
		}
		assertEquals(1, ticker.getDisplayedChild());
		ticker.stopTimer();
	}

	@Test
	public void drinksFlipperSwipesThroughTheServedRowsAndKeepsAFavourite() {
		open("REQ=FLIPPERS", 60);
		// Row 1 of page 60 opens flipper page 61, and each left fling of 200 px turns to the next
		// drink.
		pickRow(1, 61);
		assertEquals("Red Friday Fizz", shown(R.id.text01));
		fling(activity.getWindow().getDecorView(), -200, 0);
		assertEquals("Kingdom Cooler", shown(R.id.text11));
		fling(activity.getWindow().getDecorView(), -200, 0);
		assertEquals("Arrowhead Punch", shown(R.id.text21));
		activity.findViewById(R.id.heart2).performClick();
		// The heart is pressed on the third drink, Arrowhead Punch, which is also the first row
		// read back by drink_id, so its my_fav must be t.
		Cursor c = DataSQLHelper.getQueryData1(activity, "tbl_drinks", new String[] { "my_fav" }, "drink_id");
		c.moveToFirst();
		assertEquals("t", c.getString(0));
		c.close();
		// Back returns to list page 60, which must still show Kingdom Cooler.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals(60, am.getScreenHolder().getScreenid());
		assertNotNull(findExact("Kingdom Cooler"));
	}

	@Test
	public void servedRowsAreReadByTheirColumns() {
		open("REQ=FLIPPERS", 60);
		assertEquals("Arrowhead Punch", DataSQLHelper.getQueryData(activity, "tbl_drinks", new String[] { "drink_name" }, "drink_id").get(0).getFirst());
	}

	@Test
	public void aWebImageLoadsIntoItsView() {
		// The loader fetches 40x40 images. The test polls the shared cache for up to 50 rounds and
		// stops the loader thread before it asserts.
		ImageLoader loader = new ImageLoader(activity, am, 40, 40, false);
		String url = "http://127.0.0.1:8765/home/Images/kickoff.png";
		loader.DisplayImage(url, activity, new ImageView(activity));
		for (int i = 0; i < 50 && am.getCache().get(url) == null; i++) {
			sleep();
		}
		loader.stopThread();
		assertNotNull(am.getCache().get(url));
	}

	@Test
	public void quizFlipperWrapsToTheLastQuestionAndShowsItsAnswer() {
		open("REQ=QUIZ", 62);
		// Row 0 opens quiz page 63 at the first question, and a right fling from there wraps round
		// to the third.
		pickRow(0, 63);
		assertEquals("The stadium", shown(R.id.headingtext1));
		fling(activity.findViewById(R.id.scroll1), 200, 0);
		assertEquals("The colours", shown(R.id.headingtext3));
		// The third solution button shows its panel with the answer text.
		activity.findViewById(R.id.solution3).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.solutionpanel3).getVisibility());
		assertEquals("Red and gold.", shown(R.id.solutiontext3));
	}

	@Test
	public void swipeCardStepsThroughItsEntriesAndOpensTheShownOne() {
		open("REQ=SWIPE", 64);
		// The card is the parent of the first entry's text. Two left flings step to the third
		// entry, a downward fling returns to the first, and a right fling from the first wraps to
		// the last.
		View card = (View) findExact("Gates open 10:00").getParent();
		fling(card, -200, 0);
		fling(card, -200, 0);
		assertNotNull(findExact("Post-game party 15:30"));
		fling(card, 0, 200);
		assertNotNull(findExact("Gates open 10:00"));
		fling(card, 200, 0);
		assertNotNull(findExact("Post-game party 15:30"));
		// A tap opens the entry shown, and the server answers with page 20.
		card.performClick();
		waitForPage(20);
		assertNotNull(findExact("Hello Post-game party, the page server answered your request."));
	}

	@Test
	public void favouritesListKeepsEachDrinkOnceAndDropsATappedOne() {
		open("REQ=FAVOURITES", 65);
		// The list starts with its placeholder. Picking rows 2, 0 and 2 leaves two drinks, because
		// the second pick of row 2 adds nothing. Tapping the first, Arrowhead Punch, removes it.
		assertNotNull(findExact("No favourites yet"));
		pickRow(2, 65);
		pickRow(0, 65);
		pickRow(2, 65);
		ViewGroup list = (ViewGroup) findExact("Kingdom Cooler").getParent();
		assertEquals(2, list.getChildCount());
		assertEquals("Arrowhead Punch", ((TextView) list.getChildAt(0)).getText().toString());
		list.getChildAt(0).performClick();
		idle();
		assertNull(findExact("Arrowhead Punch"));
		assertNotNull(findExact("Kingdom Cooler"));
	}

	/** Favourites show in the order of their columns: 2 before 10. */
	@Test
	public void favouritesListFollowsTheColumnNumbers() {
		// Column 10 is added before column 2, so the list must order by column number and not by
		// when items were added.
		for (int col : new int[] { 10, 2 }) {
			com.galdador.emkit.plugin.holder.WidgetHolder fav = menuItem(null);
			fav.setAction_id(57);
			fav.setCols(col);
			fav.setName("Column " + col);
			am.handleActionIdEvt(fav, 0, false);
		}
		open("REQ=FAVOURITES", 65);
		ViewGroup list = (ViewGroup) findExact("Column 2").getParent();
		assertEquals("Column 2", ((TextView) list.getChildAt(0)).getText().toString());
	}

	@Test
	public void floatingMenuRunsItsOwnItemAfterAPageAdapterPage() {
		// Page 32 holds a page adapter. Menu item 1 of page 29, opened after it, must land on 32
		// and leave no floating menu pending.
		open("REQ=PAGES", 32);
		open("REQ=MENUS", 29);
		shadowOf(activity).clickMenuItem(1);
		idle();
		assertEquals(32, am.getScreenHolder().getScreenid());
		assertNull(am.getFloatMenuToDisplay());
	}

	/** Both soft keys of "Menus and keys" run their actions: Back returns to the start page. */
	@Test
	public void softKeysRunTheirActions() {
		open("REQ=MENUS", 29);
		// Both keys must land on screen 1, with the menus page reopened between them.
		click("Back");
		assertEquals(1, am.getScreenHolder().getScreenid());
		open("REQ=MENUS", 29);
		click("Home");
		assertEquals(1, am.getScreenHolder().getScreenid());
	}

	/** A card opened from the start page and closed again leaves the pages their own engine. */
	@Test
	public void aClosedCardLeavesThePagesTheirEngine() {
		com.galdador.emkit.plugin.holder.WidgetHolder openCard = menuItem("card_id=7");
		// Action 13 with card_id=7 fetches the card in the background, so the test polls for the
		// intent it starts.
		openCard.setAction_id(13);
		am.handleActionIdEvt(openCard, 3, false);
		android.content.Intent opened = null;
		for (int i = 0; i < 100 && opened == null; i++) {
			sleep();
			opened = shadowOf(activity).getNextStartedActivity();
		}
		// That intent starts NotificationActivity, which starts EMCardActivity in turn, and the
		// card's dialog is polled for.
		Activity notification = Robolectric.buildActivity(com.galdador.emkit.main.NotificationActivity.class, opened).setup().get();
		ActivityController<com.galdador.emkit.main.EMCardActivity> card = Robolectric.buildActivity(
				com.galdador.emkit.main.EMCardActivity.class, shadowOf(notification).getNextStartedActivity()).setup();
		for (int i = 0; i < 100 && org.robolectric.shadows.ShadowDialog.getLatestDialog() == null; i++) {
			sleep();
		}
		assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
		// A task of two activities with the card on top is registered before the card is
		// destroyed.
		android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
		task.numActivities = 2;
		task.topActivity = card.get().getComponentName();
		shadowOf(activity.getSystemService(android.app.ActivityManager.class)).setTasks(Arrays.asList(task));
		card.pause().stop().destroy();
		// Destroying the card must leave the very same ActivityManager instance in place for the
		// pages.
		assertSame(am, ActivityManager.getInstance());
	}

	/** A card that fails to load leaves the next card free to load. */
	@Test
	public void aCardThatFailsToLoadDoesNotHoldBackTheNext() {
		android.app.Dialog shown = null;
		// Card 999 fails to load. Card 7, started after it, must still show a dialog with an
		// EmView within its 30 polls.
		for (String card : new String[] { "card_id=999&", "card_id=7&" }) {
			Robolectric.buildActivity(com.galdador.emkit.main.EMCardActivity.class,
					new Intent().putExtra("emkit_url", card)).setup();
			for (int i = 0; i < 30 && (shown == null || shown.findViewById(R.id.emview) == null); i++) {
				sleep();
				shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			}
		}
		assertTrue(shown != null && shown.findViewById(R.id.emview) != null);
	}

	@Test
	public void theInPageVideoPlaysThePagesLink() {
		open("REQ=WEB", 30);
		android.widget.VideoView video = find(android.widget.VideoView.class, null);
		// The VideoView must be given the page's link unchanged.
		assertEquals("http://127.0.0.1:8765/plugin/media/tone.wav?hz=660", shadowOf(video).getVideoURIString());
	}

	@Test
	public void aVideoWhoseLinkCannotBeOpenedShowsAnError() {
		open("REQ=WEB", 30);
		// An IOException registered for the link makes the shadow player fail, so startplayer must
		// toast the error and hide its progress layout.
		org.robolectric.shadows.ShadowMediaPlayer.addException(org.robolectric.shadows.util.DataSource.toDataSource(
				"http://127.0.0.1:8765/plugin/media/tone.wav?hz=660"), new java.io.IOException("unreachable"));
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
		player.startplayer();
		assertEquals("Unable to play the video", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, player.findViewById(R.id.progressbarLayout).getVisibility());
	}

	/** The section list sits below its page's title, each row with the image its data names. */
	@Test
	public void theSectionListSitsBelowItsTitleWithItsRowsImages() {
		open("REQ=SECTIONLIST", 45);
		idle();
		// Compares y positions on screen: the first row must start at or below the bottom of the
		// title.
		int[] title = new int[2], list = new int[2];
		TextView heading = find(TextView.class, "Section list");
		heading.getLocationOnScreen(title);
		ListView rows = find(ListView.class, null);
		rows.getChildAt(0).getLocationOnScreen(list);
		assertTrue(list[1] >= title[1] + heading.getHeight());
		// Row 1 must have an image set in iconmain.
		assertNotNull(((android.widget.ImageView) rows.getChildAt(1).findViewById(R.id.iconmain)).getDrawable());
	}

	/** A tap on a row of the section list runs that row's own action, below the section's header row. */
	@Test
	public void aSectionListRowRunsItsOwnAction() {
		open("REQ=SECTIONLIST", 45);
		idle();
		com.galdador.emkit.plugin.holder.WidgetHolder kickoff = am.getScreenHolder().widgetHolder[1].menuHolder[0];
		// The first item of the section menu is given action 41 with REQ=TEXTS, so tapping it has
		// to reach page 24.
		kickoff.setAction_id(41);
		kickoff.setUrl("REQ=TEXTS");
		ListView rows = find(ListView.class, null);
		// Row 0 is the history section's header, row 1 its first item.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		waitForPage(24);
	}

	/** A slide menu's pick of a stacked screen moves it to the top once, not twice. */
	@Test
	public void aStackedScreenPickedFromTheSlideMenuIsOnTopOnce() {
		com.galdador.emkit.plugin.holder.BackNavHolder back = am.getBackNavHolder();
		// The stack becomes 1, 2, 3. Pushing 2 again, with the slide menu flag set and the index
		// flag cleared, must move 2 to the top without a second copy. Both flags are static, so
		// their old values are put back in finally.
		back.push(2, null);
		back.push(3, null);
		boolean index = com.galdador.emkit.plugin.widget.IndexMenu.indexMenuSelectFlg;
		boolean slide = com.galdador.emkit.plugin.widget.SlideMenu.slideMenuFlag;
		com.galdador.emkit.plugin.widget.IndexMenu.indexMenuSelectFlg = false;
		com.galdador.emkit.plugin.widget.SlideMenu.slideMenuFlag = true;
		try {
			back.push(2, null);
		} finally {
			com.galdador.emkit.plugin.widget.IndexMenu.indexMenuSelectFlg = index;
			com.galdador.emkit.plugin.widget.SlideMenu.slideMenuFlag = slide;
		}
		assertEquals(Arrays.asList(1, 3, 2), new ArrayList<>(back.backScreenStack));
	}

	/** Paging to a swipe page that was built with the page runs no load that fails in the background. */
	@Test
	public void swipePagesBuiltAheadAreNotLoadedAgain() {
		List<Throwable> thrown = new ArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Failures on background threads reach the default uncaught handler, so one that records
		// them is set while the test pages to item 1 and polls five times. The old handler is
		// restored afterwards.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
		try {
			open("REQ=PAGES", 32);
			am.pageAdapterReference.get().setCurrentItem(1);
			for (int i = 0; i < 5; i++) {
				sleep();
			}
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertTrue(thrown.toString(), thrown.isEmpty());
		assertEquals(1, am.pageAdapterReference.get().getCurrentItem());
		assertNotNull(find(TextView.class, "10% off any drink"));
	}

	/** A tap on an image with an action runs that action once, not again and again. */
	@Test
	public void anImagesActionRunsOncePerTap() {
		open("REQ=IMAGES", 25);
		com.galdador.emkit.plugin.holder.WidgetHolder icon = am.getScreenHolder().widgetHolder[1];
		// The page's second widget becomes a favourite action with other info 151=@@151@@x. With
		// 151 empty, one run gives x; each extra run would append another x.
		icon.setAction_id(57);
		icon.setCols(120);
		icon.setOtherinfo("151=@@151@@x");
		ActivityManager.updateDataDic("151", 0, "");
		// Only the first ImageView that has a click listener is tapped.
		for (android.widget.ImageView v : all(android.widget.ImageView.class)) {
			if (v.hasOnClickListeners()) {
				v.performClick();
				break;
			}
		}
		for (int i = 0; i < 5; i++) {
			sleep();
		}
		assertEquals("x", am.getDataDicitionary().getVariable("151"));
	}

	/** A grid cell set to hide makes no row. */
	@Test
	public void aHiddenGridCellMakesNoRow() {
		open("REQ=MENUS", 29);
		com.galdador.emkit.plugin.holder.WidgetHolder grid = am.getScreenHolder().widgetHolder[6];
		// Widget 6 of page 29 is the grid. Hiding cell 1 of 2 must leave one row in the generated
		// list.
		grid.cellHolder[1].setHide("1");
		assertEquals(1, com.galdador.emkit.plugin.widget.GridMenuWidget.generateDynamicWidgets(grid,
				am.getAppDetails().layoutHolder, false, null, false, activity, am, null, am.getScreenHolder()).list.size());
	}

	/** A sub-page that names no stylesheet (number 0) is still built with its widgets. */
	@Test
	public void aSubPageWithoutAStylesheetKeepsItsWidgets() {
		java.util.Hashtable data = am.getScreenData(2);
		com.galdador.emkit.plugin.holder.ScreenHolder sub = (com.galdador.emkit.plugin.holder.ScreenHolder) data.get("SCR");
		// Page 2's screen holder is given stylesheet 0 before its views are built, and the built
		// page must still hold text views.
		sub.setStylesheet(0);
		View page = com.galdador.emkit.plugin.utils.Utility.getViewGroupForPage(0, data, sub, 2).viewGroup;
		assertTrue(count(page, TextView.class) > 0);
	}

	/** A clickable text tag without its key is left as it is instead of holding up the screen. */
	@Test
	public void aClickableTagWithoutAKeyDoesNotHangTheText() throws Exception {
		TextView text = new TextView(activity);
		text.setText("Meet at <S5>gate 4</S5>");
		// useSpan runs on a daemon thread that is joined for 5 s, so a loop that never ends fails
		// the assertion instead of blocking the run.
		Thread span = new Thread(() -> com.galdador.emkit.plugin.utils.Utility.useSpan(text));
		span.setDaemon(true);
		span.start();
		span.join(5000);
		assertTrue(!span.isAlive());
	}

	/** A Google token request that fails runs the sign-in widget's failure action. */
	@Test
	public void aFailedGoogleTokenRequestRunsTheFailureAction() {
		// The start page's first widget gets the sign-in actions as its menu, and the old menu is
		// put back in finally.
		com.galdador.emkit.plugin.holder.WidgetHolder[] kept = am.getScreenHolder().widgetHolder[0].menuHolder;
		com.galdador.emkit.plugin.holder.WidgetHolder[] actions = signInActions();
		try {
			// One com.google account is added so the account picker has a single row to click. The
			// token request then fails, and actions[1] must become the current widget holder.
			shadowOf(android.accounts.AccountManager.get(activity)).addAccount(new android.accounts.Account("fan@example.com", "com.google"));
			new com.galdador.emkit.plugin.googleaccounts.GoogleAuthFromNativeApp(activity, am, signInWidget(), "553", "lh2");
			shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			idle();
			assertSame(actions[1], am.getWidgetHolder());
		} finally {
			am.getScreenHolder().widgetHolder[0].menuHolder = kept;
		}
	}

	/** At the web sign-in's callback a refused access-token request stores no token and runs the failure action. */
	@Test
	public void aRefusedAccessTokenIsNotTakenForASignIn() throws Exception {
		com.galdador.emkit.plugin.holder.WidgetHolder[] kept = am.getScreenHolder().widgetHolder[0].menuHolder;
		com.galdador.emkit.plugin.holder.WidgetHolder[] actions = signInActions();
		try {
			// The dialog needs a social network holder, so one is made when the app details have
			// none.
			if (am.getAppDetails().getSocialNetworkHolder() == null) {
				am.getAppDetails().setSocialNetworkHolder(new com.galdador.emkit.plugin.holder.SocialNetworkHolder());
			}
			com.galdador.emkit.plugin.googleaccounts.GADialog dialog = new com.galdador.emkit.plugin.googleaccounts.GADialog(
					activity, am, "553", "http://picasaweb.google.com/data/", signInWidget());
			dialog.show();
			sleep();
			// actions[2] is made current first, so the poll below can tell when the callback
			// replaces it.
			am.handleActionIdEvt(actions[2], 0, false);
			// The stand-in refuses the temporary token, so the page client is made here as the dialog makes it.
			java.lang.reflect.Constructor<?> make = Class.forName(
					com.galdador.emkit.plugin.googleaccounts.GADialog.class.getName() + "$PacasaWebViewClient")
					.getDeclaredConstructor(com.galdador.emkit.plugin.googleaccounts.GADialog.class);
			// The nested client class is private, so reflection opens its constructor. Its
			// onPageStarted then gets the callback URL with a temporary token and a verifier.
			make.setAccessible(true);
			((android.webkit.WebViewClient) make.newInstance(dialog)).onPageStarted(new android.webkit.WebView(activity),
					"http://localhost/oauth2callback?oauth_token=temporary&oauth_verifier=v", null);
			for (int i = 0; i < 10 && am.getWidgetHolder() == actions[2]; i++) {
				sleep();
			}
			// After the callback, the failure action must be current, and key 553 must not hold
			// the temporary token.
			assertSame(actions[1], am.getWidgetHolder());
			assertTrue(!"temporary".equals(am.getDataDicitionary().getVariable("553")));
		} finally {
			am.getScreenHolder().widgetHolder[0].menuHolder = kept;
		}
	}

	/** Success and failure actions (and a third, neutral one) of a sign-in widget whose error reference is 1. */
	private com.galdador.emkit.plugin.holder.WidgetHolder[] signInActions() {
		// Each of the three actions gets the SAME_SCR action id, and they replace the menu of the
		// page's first widget.
		com.galdador.emkit.plugin.holder.WidgetHolder[] actions = { menuItem(null), menuItem(null), menuItem(null) };
		for (com.galdador.emkit.plugin.holder.WidgetHolder action : actions) {
			action.setAction_id(com.galdador.emkit.plugin.utils.Utility.SAME_SCR);
		}
		am.getScreenHolder().widgetHolder[0].menuHolder = actions;
		return actions;
	}

	private com.galdador.emkit.plugin.holder.WidgetHolder signInWidget() {
		com.galdador.emkit.plugin.holder.WidgetHolder login = new com.galdador.emkit.plugin.holder.WidgetHolder();
		login.setErridref("1");
		return login;
	}

	/** A notification button's badge shows the stored image its icon names. */
	@Test
	public void aNotificationButtonsBadgeShowsItsStoredIcon() throws Exception {
		// A 4x4 PNG is written to local/badge under the shared preferences directory, so the icon
		// name badge in "badge~3" can be found.
		java.io.File dir = new java.io.File(am.getSharePrefDir(), "local");
		dir.mkdirs();
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, "badge"))) {
			android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		int send = 0;
		// Finds the index of the start page's Send widget, whose name is 0~Send.
		while (!"0~Send".equals(am.getScreenHolder().widgetHolder[send].getName())) {
			send++;
		}
		View button = new com.galdador.emkit.plugin.widget.ButtonWidget(am)
				.createNotificationButton("badge~3", send, am.getScreenHolder().getImageData());
		TextView badge = null;
		// The badge is the TextView showing the count 3, and its background must be the loaded
		// bitmap.
		for (TextView v : all(button, TextView.class)) {
			if (badge == null && "3".equals(v.getText().toString())) {
				badge = v;
			}
		}
		assertTrue(badge.getBackground() instanceof android.graphics.drawable.BitmapDrawable);
	}

	/** A multi-select list built before any other menu of this widget shows its rows. */
	@Test
	public void aMultiSelectListBuiltFirstShowsItsRows() {
		com.galdador.emkit.plugin.widget.SlidingMenuWidget menu = slidingMenu(8, "Nachos", "Wings", "Fries");
		// toDisplay is static, so it is cleared to make this list the first menu the widget
		// builds.
		com.galdador.emkit.plugin.widget.SlidingMenuWidget.toDisplay = null;
		assertEquals(3, ((ListView) menu.buildMenu(0)).getAdapter().getCount());
	}

	/** A sliding drawer with more than ten items has a button for each. */
	@Test
	public void aSlidingDrawerHasAButtonForEachOfItsItems() {
		// Twelve empty names make twelve rows, and the drawer's content must hold one button for
		// each row.
		String[] names = new String[12];
		Arrays.fill(names, "");
		android.widget.SlidingDrawer drawer = (android.widget.SlidingDrawer) new com.galdador.emkit.plugin.widget.SlidingMenuWidget(am)
				.getSlidingViewForPageAdapter(rows(18, names), new android.widget.RelativeLayout(activity));
		assertEquals(12, ((ViewGroup) ((ViewGroup) drawer.getContent()).getChildAt(0)).getChildCount());
	}

	/** A tap on a row of a list of names, addresses and icons runs that row's action. */
	@Test
	public void aRowOfANamesAndIconsListRunsItsAction() {
		// Type 7 lists the rows. Clicking position 1 runs that row's action 43 with subsid 2, so
		// the page becomes 2.
		ListView list = (ListView) slidingMenu(7, "Gate 4", "Gate 5").buildMenu(0);
		// The list's rows are inflated plain layouts, not the menu's own row views.
		list.performItemClick(new android.widget.LinearLayout(activity), 1, 1);
		waitForPage(2);
	}

	/** Unticking the only ticked row of a multi-select list clears the ids it had stored. */
	@Test
	public void untickingTheOnlyTickedRowClearsItsStoredId() {
		com.galdador.emkit.plugin.widget.SlidingMenuWidget menu = slidingMenu(8, "Nachos", "Wings");
		am.getScreenHolder().widgetHolder[0].setCols(131);
		ListView list = (ListView) menu.buildMenu(0);
		android.widget.CheckBox box = new android.widget.CheckBox(activity);
		// The tag is the row index, and the adapter listens for changes. Ticking row 1, id 12,
		// stores |12 under column 131, and unticking it leaves the value empty.
		box.setTag(1);
		box.setOnCheckedChangeListener((android.widget.CompoundButton.OnCheckedChangeListener) list.getAdapter());
		box.setChecked(true);
		assertEquals("|12", am.getDataDicitionary().getVariable("131"));
		box.setChecked(false);
		assertEquals("", am.getDataDicitionary().getVariable("131"));
	}

	/** A list row that has no enable value still shows its title. */
	@Test
	public void aListRowWithoutAnEnableValueShowsItsTitle() {
		com.galdador.emkit.plugin.widget.SlidingMenuWidget menu = slidingMenu(0, "Programme");
		// With enable null, the row must still have one child, its title, shown with two leading
		// spaces.
		am.getScreenHolder().widgetHolder[0].menuHolder[0].setEnable(null);
		ListView list = (ListView) menu.buildMenu(0);
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		assertEquals(1, row.getChildCount());
		assertEquals("  Programme", ((TextView) row.getChildAt(0)).getText().toString());
	}

	/** The page's first widget becomes a menu of that type, ended by a plain menu; its rows go to page 2. */
	private com.galdador.emkit.plugin.widget.SlidingMenuWidget slidingMenu(int type, String... names) {
		// end is a bare widget after the menu. The page's widget list is replaced for the rest of
		// the test.
		com.galdador.emkit.plugin.holder.WidgetHolder end = new com.galdador.emkit.plugin.holder.WidgetHolder();
		end.setWp(new com.galdador.emkit.plugin.holder.WidgetProperties(am));
		am.getScreenHolder().widgetHolder = new com.galdador.emkit.plugin.holder.WidgetHolder[] {rows(type, names), end};
		return new com.galdador.emkit.plugin.widget.SlidingMenuWidget(am);
	}

	/** A menu of that type whose rows have those names and the ids 11, 12, ..., each going to page 2. */
	private com.galdador.emkit.plugin.holder.WidgetHolder rows(int type, String... names) {
		com.galdador.emkit.plugin.holder.WidgetHolder menu = new com.galdador.emkit.plugin.holder.WidgetHolder();
		menu.setWp(new com.galdador.emkit.plugin.holder.WidgetProperties(am));
		menu.setLwp(new com.galdador.emkit.plugin.holder.WidgetProperties(am));
		menu.getWp().setMenuType(type);
		menu.menuHolder = new com.galdador.emkit.plugin.holder.WidgetHolder[names.length];
		for (int i = 0; i < names.length; i++) {
			com.galdador.emkit.plugin.holder.WidgetHolder row = new com.galdador.emkit.plugin.holder.WidgetHolder();
			row.setWp(new com.galdador.emkit.plugin.holder.WidgetProperties(am));
			row.setName(names[i]);
			// Row i gets id 11 + i, so the first two rows are 11 and 12, each with action 43 and
			// subsid 2.
			row.setDid(String.valueOf(11 + i));
			row.setAction_id(43);
			row.setSubsid(2);
			menu.menuHolder[i] = row;
		}
		return menu;
	}

	private void open(String url, int page) {
		am.handleActionIdEvt(menuItem(url), 0, false);
		waitForPage(page);
	}

	/** A tap on row n of the page's menu, then the page it leads to. */
	private void pickRow(int n, int page) {
		// Idles first so the list has laid out its rows before getChildAt(n) is read.
		idle();
		ListView menu = find(ListView.class, null);
		menu.performItemClick(menu.getChildAt(n), n, n);
		idle();
		waitForPage(page);
	}

	/** A finger's flick by dx, dy from the middle of v, through the window. */
	private void fling(View v, float dx, float dy) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Starts at the view's centre in window coordinates and moves in five equal steps 20 ms
		// apart: down, four moves, then up. With dx -200, each step is 40 px to the left.
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long down = android.os.SystemClock.uptimeMillis();
		for (int step = 0; step <= 5; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(down, down + step * 20, action, x + dx * step / 5, y + dy * step / 5, 0);
			// Events go to the decor view, so they reach the view under the finger by normal
			// dispatch.
			activity.getWindow().getDecorView().dispatchTouchEvent(e);
			e.recycle();
		}
		idle();
	}

	private String shown(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text view that shows exactly text. */
	private TextView findExact(String text) {
		for (TextView v : all(TextView.class)) {
			if (v.getText().toString().equals(text)) {
				return v;
			}
		}
		return null;
	}

	private com.galdador.emkit.plugin.holder.WidgetHolder menuItem(String url) {
		com.galdador.emkit.plugin.holder.WidgetHolder wh = new com.galdador.emkit.plugin.holder.WidgetHolder();
		wh.setAction_id(41);
		wh.setUrl(url);
		return wh;
	}

	private static int count(View v, Class<?> type) {
		int n = type.isInstance(v) ? 1 : 0;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			n += count(((ViewGroup) v).getChildAt(i), type);
		}
		return n;
	}

	private void waitForPage(int id) {
		// Up to 100 polls of about 100 ms each, then an assertion, so a page that never comes
		// fails with the last screen id.
		for (int i = 0; i < 100 && am.getScreenHolder().getScreenid() != id; i++) {
			sleep();
		}
		assertEquals(id, am.getScreenHolder().getScreenid());
	}

	private void click(String text) {
		find(TextView.class, text).performClick();
		idle();
	}

	private void idle() {
		// Runs main-looper tasks due in the next 50 ms of fake time, then any tasks due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void sleep() {
		try {
			// A real sleep lets background threads such as server calls and loaders make progress,
			// and idle then runs what they posted to the main thread.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		idle();
	}

	private <T extends View> List<T> all(Class<T> type) {
		return all(activity.getWindow().getDecorView(), type);
	}

	private <T extends View> List<T> all(View root, Class<T> type) {
		// A breadth-first walk over the view tree that collects every view of the type in level
		// order.
		List<T> found = new ArrayList<>();
		List<View> views = new ArrayList<>();
		views.add(root);
		while (!views.isEmpty()) {
			View v = views.remove(0);
			if (type.isInstance(v)) {
				found.add(type.cast(v));
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					views.add(((ViewGroup) v).getChildAt(i));
				}
			}
		}
		return found;
	}

	/** The first view of that class whose text contains text (any view when text is null). */
	private <T extends View> T find(Class<T> type, String text) {
		for (T v : all(type)) {
			// The cast to TextView only happens when text is given, so any view type can be
			// searched with null.
			if (text == null || ((TextView) v).getText().toString().contains(text)) {
				return v;
			}
		}
		return null;
	}
}
