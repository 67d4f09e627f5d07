/*
 * Robolectric tests of the page-markup parsers: FileParser pulls page XML from a bundled file or
 * from an update payload, and DataParser turns one page into a Hashtable whose "SCR" entry is a
 * ScreenHolder with zero-based widget and cell holder arrays. Each test builds its own
 * ActivityManager over a freshly set-up Activity and checks the parsed ids, types and actions
 * against the markup.
 */
package com.galdador.emkit.plugin.parser;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galdador.emkit.plugin.external.ActivityManager;
import com.galdador.emkit.plugin.holder.AppDetails;
import com.galdador.emkit.plugin.holder.ScreenHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class PageFileTest {

	/**
	 * setup() takes the Activity through create, start and resume, so the manager wraps a running
	 * screen.
	 */
	private ActivityManager manager() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		return new ActivityManager(activity);
	}

	/** The shipped page file gives the app config and the start page's screen holders. */
	@Test
	public void parsesStartPageOfShippedPageFile() throws Exception {
		ActivityManager am = manager();
		FileParser fileParser = new FileParser(am);
		String xml = new String(fileParser.getFileData("mainmenu_normal.xml"), "UTF-8");
		DataParser dataParser = new DataParser(am);
		// The app config is read first because its start id selects which page getXMLData takes
		// from the same text.
		AppDetails app = dataParser.parseAppConfigData(fileParser.getAppConfigXMLData(xml), 0);
		assertEquals(1, app.getAppstartid());

		Hashtable ht = dataParser.parseData(fileParser.getXMLData(xml, app.getAppstartid(), 0), app);
		ScreenHolder screen = (ScreenHolder) ht.get("SCR");
		assertEquals(5, screen.getNoofitems());
		// Indexes are zero-based, so widgetHolder[4] is the last of the five items that noofitems
		// reports.
		assertEquals("MENU", screen.widgetHolder[1].getType());
		assertEquals(101, screen.widgetHolder[2].getCols());
		assertEquals("BUTTON", screen.widgetHolder[4].getType());
		assertEquals(43, screen.widgetHolder[4].getAction_id());
		assertEquals(2, screen.widgetHolder[4].getSubsid());
	}

	/** A server page sent for the back stack ("$" file) is parsed and its id pushed. */
	@Test
	public void serverPageForBackStackIsPushed() {
		ActivityManager am = manager();
		String page = "<Page id=\"7\"><Body noofitems=\"1\" title=\"Seven\">"
				+ "<item id=\"1\" type=\"SCROLLWINTEXT\" properties=\"5%|10%|90%|20%|\">Seven</item></Body></Page>";
		// The page arrives nested inside the update envelope, and versionUpdation receives the
		// envelope whole.
		new FileParser(am).versionUpdation("<updatecontent filename=\"$seven.xml\">" + page + "</updatecontent>");
		assertEquals(7, am.getBackNavHolder().getScrId());
	}

	/** A grid cell's long-press block is read for that cell alone, after a cell without one. */
	@Test
	public void cellLongPressBlockAfterAPlainCellIsRead() {
		ActivityManager am = manager();
		// Cell 2 carries action_id 43 and subsid 2 inside its {LP ...} block and its own action_id
		// 41 after it; the asserts show the two values land in different fields.
		String page = "<xml><Page id=\"8\"><Body noofitems=\"1\" title=\"Eight\"><item id=\"1\" type=\"GRIDMENU\" noofitems=\"2\">"
				+ "<cell id=\"1\" celltype=\"2\" noofitems=\"1\"><cellitem id=\"1\">One</cellitem></cell>"
				+ "<cell id=\"2\" celltype=\"2\" noofitems=\"1\" {LP action_id=\"43\" subsid=\"2\"} action_id=\"41\">"
				+ "<cellitem id=\"1\">Two</cellitem></cell></item></Body></Page></xml>";
		// parseData takes the page text directly here, with no FileParser step, and uses the
		// AppDetails the manager already holds.
		ScreenHolder screen = (ScreenHolder) new DataParser(am).parseData(page, am.getAppDetails()).get("SCR");
		assertEquals(43, screen.widgetHolder[0].cellHolder[1].getLp_actionid());
		assertEquals(41, screen.widgetHolder[0].cellHolder[1].getAction_id());
	}
}
