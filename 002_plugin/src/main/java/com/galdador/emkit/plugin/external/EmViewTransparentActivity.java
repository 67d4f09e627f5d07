/*
 * Shows one card inside a host activity. init reads the launching intent and either displays a
 * serialized CardDetails at once or builds a card-data URL and starts CardAsyncTask, which reports
 * back through displayeMCardForCardId or onCardError. displayeMCardForCardId picks a tablet
 * dialog, an overlay dialog or a full-screen content view, hands the card to EmView, wires the
 * close and My Cards clicks and reports CardViewed. onNewIntent uses the same split, but it
 * refreshes the existing EmView through onNewIntentCardSuccess. The static progressDlg,
 * isCloseActivity and isInProcess are shared by every instance, and onDestroy needs setContext to
 * have run first.
 */
package com.galdador.emkit.plugin.external;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdador.emkit.main.CardDetails;
import com.galdador.emkit.main.CardNotifier;
import com.galdador.emkit.main.CardOnNewIntentNotifier;
import com.galdador.emkit.main.EMCardActivity;
import com.galdador.emkit.main.EmView;
import com.galdador.emkit.main.EmViewTransparentActivityExternal;
import com.galdador.emkit.main.GATrackerEmkit;
import com.galdador.emkit.main.IniteMkitDetails;
import com.galdador.emkit.main.InternalLogEventNotifier;
import com.galdador.emkit.main.MyCardActivity;
import com.galdador.emkit.main.OmnitureLog;
import com.galdador.emkit.main.R;
import com.galdador.emkit.main.ScreenReceiver;
import com.galdador.emkit.plugin.asynctask.CardAsyncTask;
import com.galdador.emkit.plugin.asynctask.CardOnNewIntentAsyncTask;
import com.galdador.emkit.plugin.json.JSONParser;
import com.galdador.emkit.plugin.utils.Logger;
import com.galdador.emkit.plugin.utils.StoreDetails;
import com.galdador.emkit.plugin.utils.Utility;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements both task callback interfaces, so CardAsyncTask and CardOnNewIntentAsyncTask can call
 * back into this object with the fetched CardDetails or an error.
 */
public class EmViewTransparentActivity implements CardNotifier,
		CardOnNewIntentNotifier, EmViewTransparentActivityExternal {
	/**
	 * Static, so the last dialog built by any instance is what getDialog returns and what
	 * onDestroy dismisses and nulls; the full-screen layout never assigns it.
	 */
	public static Dialog progressDlg;
	/**
	 * Page ids of the current card; only the first entry is ever passed to EmView.
	 */
	private int[] pageIdArr;
	private final String TAG = getClass().getSimpleName();
	private Context context;
	private Activity activity;
	/**
	 * Read by the dialog's dismiss listener: while true, dismissing the dialog also finishes the
	 * host activity. init sets it back to true.
	 */
	public static boolean isCloseActivity = true;
	/**
	 * Stops init from starting a second CardAsyncTask while one is running; it is set when a task
	 * starts and cleared by displayeMCardForCardId or onCardError.
	 */
	public static boolean isInProcess = false;
	private EmView emView;
	private WeakReference<Context> weakReferenceContext;
	/**
	 * Records that init switched ScreenReceiver.isScreenOn off, so that onDestroy switches it back
	 * on.
	 */
	private boolean revertFlag = false;
	private SoftReference<ActivityManager> actMgrWeakReference;
	/**
	 * Value of eventTitle.value from the card JSON, used as subsection, page name and link name in
	 * every OmnitureLog built here; it stays null when the key is absent.
	 */
	String eMviewMediaUrl=null;
	/**
	 * Set only by the full-screen branch of displayeMCardForCardId.
	 */
	private View fullView;

	/*
	 * Return dialog
	 */
	public Dialog getDialog() {
		return progressDlg;
	}

	/*
	 * Return full card view if enabled
	 */
	public View getFullView() {
		return fullView;
	}

	/*
	 * Initialises the activity and shows or loads the card from the intent
	 */
	public void init(Context context, Intent intent) {

		// The context passed in must be an Activity, otherwise this cast throws before anything
		// else runs.
		this.activity = (Activity) context;
		ActivityManager actMgr = new ActivityManager(activity);
		actMgr.resetFlipingVariables();

		// Tablets are locked to landscape before any card UI is built.
		if (Utility.checkIsTablet(activity)) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// Consumes the screen-on flag for the lifetime of this screen; revertFlag lets onDestroy
		// restore it.
		if (ScreenReceiver.isScreenOn) {
			 ScreenReceiver.isScreenOn = false;
			//BroadCastReceiver with Screenstate 
			revertFlag = true;
		}

		this.context = context;
		EmViewTransparentActivity.isCloseActivity = true;
		JSONParser.getContext(context);
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// fromFile=true means the card details travel in the intent (as MYCardsAdapter sends
			// them), so nothing is fetched; otherwise only a URL fragment arrives.
			boolean fromFile = bundle.getBoolean("fromFile");
			if (fromFile) {
				CardDetails cardDetails = (CardDetails) bundle
						.getSerializable("cardDetails");
				displayeMCardForCardId(cardDetails);
			} else {
				String emkit_url = bundle.getString("emkit_url");
				String campaignid = bundle.getString("campaignid");
				SharedPreferences pref = context.getSharedPreferences(
						"emkit_info", Context.MODE_PRIVATE);
				Editor edit = pref.edit();
				// The campaign id is kept in the "emkit_info" preferences before the fetch,
				// alongside the cardid and campaign_id written later.
				edit.putString("campaignid", campaignid);
				edit.commit();
				StoreDetails sd = new StoreDetails();
				IniteMkitDetails initeMkitDetails = sd
						.getIniteMkitDetails(context);
				String baseCardurl = null;
				// With no stored init details no URL can be built, so nothing is fetched and
				// isInProcess stays unchanged.
				if (initeMkitDetails != null) {
					String emp2UserId = initeMkitDetails.getEmp2UserId();
					baseCardurl = initeMkitDetails.getExtCardDataURL();
					// The external card-data URL is used when non-empty, otherwise getCardDataURL.
					// The fragment is appended as is: base "B?", emkit_url "card_id=7&" and user
					// id "u1" give "B?card_id=7&eMpUserId=u1".
					if (baseCardurl != null && baseCardurl.length() > 0) {
						baseCardurl = baseCardurl + emkit_url + "eMpUserId="
								+ emp2UserId;
					} else {
						String Cardurl = initeMkitDetails.getCardDataURL();
						baseCardurl = Cardurl + emkit_url + "eMpUserId="
								+ emp2UserId;
					}
					// The flag is raised only after execute; CardAsyncTask later calls
					// displayeMCardForCardId or onCardError, and both clear it.
					if (!isInProcess) {
						CardAsyncTask taskCard = new CardAsyncTask(context, this);
						taskCard.execute(baseCardurl);
						isInProcess = true;
					}
				}
			}
		}
	}

	/*
	 * Handles a new intent (e.g. from a push notification): extracts the
	 * intent bundle and shows the card or calls the async task
	 */
	public void onNewIntent(Intent intent) {
		// Same intent format as init, but the campaign id is not stored, only getCardDataURL is
		// used and isInProcess is neither checked nor set.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			boolean fromFile = bundle.getBoolean("fromFile");
			if (fromFile) {
				CardDetails cardDetails = (CardDetails) bundle
						.getSerializable("cardDetails");
				onNewIntentCardSuccess(cardDetails);
			} else {
				String emkit_url = bundle.getString("emkit_url");
				StoreDetails sd = new StoreDetails();
				IniteMkitDetails initeMkitDetails  = sd
						.getIniteMkitDetails(context);
				String baseCardurl = null;
				if (initeMkitDetails != null) {
					String emp2UserId = initeMkitDetails.getEmp2UserId();
					baseCardurl = initeMkitDetails.getCardDataURL();
					baseCardurl = baseCardurl + emkit_url + "eMpUserId="
							+ emp2UserId;
					// The result arrives at onNewIntentCardSuccess or onNewIntentCardError, which
					// update the EmView already on screen instead of building a new UI.
					CardOnNewIntentAsyncTask taskCard = new CardOnNewIntentAsyncTask(
							context, this);
					taskCard.execute(baseCardurl);
				}
			}
		}
	}

	/*
	 * set UI ,dialog and size for emcard
	 */
	@Override
	public void displayeMCardForCardId(CardDetails cardDetails) {

		// The whole display is inside one try block: any exception is printed, and whatever UI had
		// already been built is left as it is.
		try {
			ImageView im = null;
			TextView mycard = null;

			activity = (Activity) context;
			ActivityManager actMgr = new ActivityManager(activity);
			actMgr.resetFlipingVariables();
			// The fetch is complete, so init may start another one.
			EmViewTransparentActivity.isInProcess = false;
			pageIdArr = cardDetails.getPageId();
			SharedPreferences pref = context.getSharedPreferences(
					"emkit_info", Context.MODE_PRIVATE);
			Editor editor = pref.edit();
			// The stored cardid is read later by the close listener and by the CardViewed report
			// below.
			editor.putString("cardid", cardDetails.getCardId());
			editor.commit();
			// Without at least one page id no UI is built, but the campaign id is still saved and
			// CardViewed is still reported after this block.
			if (pageIdArr != null && pageIdArr.length >= 1) {
				activity = (Activity) context;
				// There are three layouts: tablets get a dialog with the hub image as close button
				// and My Cards hidden, phones get an overlay dialog unless
				// Utility.ENABLE_FULL_SCREEN is set, and otherwise the card replaces the host's
				// content view with no dialog.
				if (Utility.checkIsTablet(activity)) {
					progressDlg = new Dialog(context,
							R.style.Theme_CustomDialog);
					progressDlg.setContentView(R.layout.emkit_dialog_emview);

					emView = (EmView) progressDlg.findViewById(R.id.emview);
					emView.setBackgroundColor(context.getResources().getColor(
							R.color.emkit_fullcard_bg));
					im = (ImageView) progressDlg.findViewById(R.id.hub_image);
					mycard = (TextView) progressDlg.findViewById(R.id.mycards);
					TextView scr_ttl_txt = (TextView) progressDlg
							.findViewById(R.id.scr_ttl_txt);
					// If the font asset is missing, the title keeps its default typeface and
					// display continues.
					try {
						Typeface EndzoneSans = Typeface
								.createFromAsset(context.getAssets(),
										"fonts/EndzoneTech-Medium.otf");
						scr_ttl_txt.setTypeface(EndzoneSans);
					} catch (Exception ex) {

					}

					/*
					 * Disable My Cards view for tablet
					 */
					mycard.setVisibility(View.GONE);

				} else if (!Utility.ENABLE_FULL_SCREEN) {
					// The overlay layout has no My Cards view, so mycard stays null and its
					// listener below is skipped.
					progressDlg = new Dialog(context,
							R.style.Theme_CustomDialog_Normal);
					progressDlg
							.setContentView(R.layout.emkit_dialog_overlay_emview);
					emView = (EmView) progressDlg.findViewById(R.id.emview);
					im = (ImageView) progressDlg.findViewById(R.id.close);
				} else {
					Logger.d(TAG, "Setting full view in emtrans");
					// Create an instance of your content view
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					fullView = inflater.inflate(R.layout.emkit_fullview_card,
							null);
					((EMCardActivity) context).setContentView(fullView);
					emView = (EmView) fullView.findViewById(R.id.emview);
					TextView scr_ttl_txt = (TextView) fullView
							.findViewById(R.id.scr_ttl_txt);
					try {
						Typeface EndzoneSans = Typeface.createFromAsset(
								context.getApplicationContext().getAssets(),
								"fonts/EndzoneTech-Medium.otf");
						scr_ttl_txt.setTypeface(EndzoneSans);
					} catch (Exception ex) {
						
					}
					im = (ImageView) fullView.findViewById(R.id.hub_image);
					ImageView view = (ImageView) fullView
							.findViewById(R.id.refresh_inbox);
					mycard = (TextView) fullView.findViewById(R.id.mycards);
				}

				Utility.logOmnitureState();
				String pasingString = cardDetails.getDetails();
				JSONObject newjsonObject;

				// Pulls eventTitle.value out of the card's JSON details; if the details are not a
				// JSON object or fail to parse, the exception is swallowed and eMviewMediaUrl
				// keeps its previous value.
				try {
					Object objectnewJSON;

					objectnewJSON = new JSONTokener(pasingString).nextValue();
					newjsonObject = (JSONObject) objectnewJSON;

					if (newjsonObject.optJSONObject("eventTitle") != null) {
						JSONObject jsonObjectQuestion = newjsonObject
								.getJSONObject("eventTitle");
						if (jsonObjectQuestion.has("value")) {
							eMviewMediaUrl = jsonObjectQuestion.getString("value");
						}
					}
				} catch (Exception e) {
				}
				// The application object must implement InternalLogEventNotifier; every analytics
				// and report call in this class goes through it.
				InternalLogEventNotifier notify = (InternalLogEventNotifier) context.getApplicationContext();
				OmnitureLog omni = new OmnitureLog();
				omni.setEventPageView("true");
				omni.setSiteName(context.getString(R.string.nfl_site_name));
				omni.setSiteSection(context
						.getString(R.string.nfl_site_section));
				omni.setSiteSubsection(eMviewMediaUrl);
				omni.setPageType(context.getString(R.string.nfl_page_type));
				// The page name wraps eMviewMediaUrl between a fixed prefix and suffix; a null
				// value is inserted as the text "null".
				omni.setPageName("[nfl mobile:superbowl:"+eMviewMediaUrl+":event card]");

				omni.setEventsCheckIn("");
				String fanpass = "na";
				// The login state is "fanpass" only when a fish_key preference exists, and "na"
				// otherwise.
				if (pref.getString("fish_key", null) != null) {
					fanpass = "fanpass";
				}
				omni.setFanpassLogin(fanpass);
				String synchid = "";
				if (pref.getString("external_ref_id", "") != null) {
					synchid = pref.getString("external_ref_id", "");
				}
				omni.setSynchUserid(synchid);
				notify.logOmnitureState(omni);
				// EmView is initialized and given page id, empty URL and media URL before
				// amCardResponse and getView below, which use them.
				emView.startInitClass(context);
				emView.setPageId(pageIdArr[0]);
				emView.setUrl("");
				emView.setMediaUrl(cardDetails.getMediaPropertyURL());

				final String campaign_id = cardDetails.getCampaignId();

				// Close logs a "Close Card" event, sends the close and CardDismissed events with
				// the stored cardid and campaign, then dismisses the dialog and finishes the host.
				im.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						SharedPreferences pref = context.getSharedPreferences(
								"emkit_info", Context.MODE_PRIVATE);
						Utility.logOmnitureEvent();
						InternalLogEventNotifier notify = (InternalLogEventNotifier) context.getApplicationContext();
						OmnitureLog omni = new OmnitureLog();
						omni.setSiteName(context.getString(R.string.nfl_site_name));
						omni.setSiteSection(context
								.getString(R.string.nfl_site_section));
						omni.setSiteSubsection(eMviewMediaUrl);
						omni.setPageType(context.getString(R.string.nfl_page_type));
						omni.setPageName("[nfl mobile:superbowl:"+eMviewMediaUrl+":event card]");
						omni.setLinkModule(context
								.getString(R.string.nfl_link_module));
						omni.setLinkType("Close Card");
						omni.setLinkName(eMviewMediaUrl);

						omni.setEventsCheckIn("");
						String fanpass = "na";
						if (pref.getString("fish_key", "na") != null) {
							fanpass = pref.getString("fish_key", "na");
						}
						notify.logOmnitureEvent(omni);
																			
						
						notify.sendCloseEvent();	
						InternalLogEventNotifier notify1 = (InternalLogEventNotifier) context.getApplicationContext();
						notify1.sendActionEvent("",
						"CardDismissed",
						pref.getString("cardid",
						null),
						campaign_id);
						
						// Dismissing also runs the dismiss listener set below, which may call
						// finish as well.
						if (progressDlg != null) {
							progressDlg.dismiss();
						}
						((Activity) context).finish();
					}
				});

				if (mycard != null) {
					// My Cards logs a "My Cards" event, then brings MyCardActivity forward
					// (reusing an existing instance through REORDER_TO_FRONT) and finishes this
					// host.
					mycard.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							Utility.logOmnitureEvent();
							InternalLogEventNotifier notify = (InternalLogEventNotifier) context
									.getApplicationContext();
							OmnitureLog omni = new OmnitureLog();
							omni.setSiteName(context
									.getString(R.string.nfl_site_name));
							omni.setSiteSection(context
									.getString(R.string.nfl_site_section));
							omni.setSiteSubsection(eMviewMediaUrl);
							omni.setPageType(context
									.getString(R.string.nfl_page_type));
							omni.setPageName("[nfl mobile:superbowl:"+eMviewMediaUrl+":event card]");
							omni.setLinkModule(context
									.getString(R.string.nfl_link_module));
							omni.setLinkType("My Cards");
							omni.setLinkName(eMviewMediaUrl);

							omni.setEventsCheckIn("");
							String fanpass = "na";
							if (pref.getString("fish_key", "na") != null) {
								fanpass = pref.getString("fish_key", "na");
							}
							notify.logOmnitureEvent(omni);
							

							Intent i = new Intent(context,
									MyCardActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							context.startActivity(i);
							((Activity) context).finish();

						}
					});
				}
				emView.amCardResponse(cardDetails);
				if (progressDlg != null) {
					// Back dismisses the dialog, while touches outside it are ignored.
					progressDlg.setCancelable(true);
					progressDlg.setCanceledOnTouchOutside(false);
					progressDlg.show();
				}

				if (progressDlg != null) {
					// Any dismissal, including back, finishes the host only while isCloseActivity
					// is true.
					progressDlg
							.setOnDismissListener(new DialogInterface.OnDismissListener() {
								public void onDismiss(DialogInterface arg0) {
									if (EmViewTransparentActivity.isCloseActivity) {
										((Activity) context).finish();
									}
								}
							});
				}

				int width;
				int height;

				Logger.d(TAG, "width : " + emView.getWidth());
				Logger.d(TAG, "height : " + emView.getHeight());
				Logger.d(TAG, "em pageId : " + emView.getPageId());
				Logger.d(TAG, "em url : " + emView.getUrl());

				// When EmView has no size yet (both 0), screen metrics are used instead: a
				// 1080x1920 display gives getView(activity, 1080, 1920). If only one side is 0,
				// the view's own sizes are still used.
				if (emView.getWidth() == 0 && emView.getHeight() == 0) {

					DisplayMetrics displayMetrics = context.getResources()
							.getDisplayMetrics();
					width = displayMetrics.widthPixels;
					height = displayMetrics.heightPixels;
				} else {
					width = emView.getWidth();
					height = emView.getHeight();
				}

				emView.getView(activity, width, height);

			}
			
	        // Runs even when the card had no pages; the campaign id is stored as "" when null.
	        SharedPreferences pref1 = context.getSharedPreferences("emkit_info", Context.MODE_PRIVATE);
			Editor editor1 = pref.edit();
			editor1.putString("campaign_id",
					cardDetails.getCampaignId() != null ? cardDetails
							.getCampaignId() : "");
			editor1.commit();
					
					InternalLogEventNotifier notify = (InternalLogEventNotifier) context
							.getApplicationContext();

					// Reports CardViewed with the stored cardid and the campaign id, or "" when it
					// is null.
					notify.sendReportEvent("CardViewed",
					 pref1.getString("cardid", null),
							"",
									 cardDetails
											.getCampaignId() != null ? cardDetails
											.getCampaignId() : "");
					
					// The custom dimension is set before logEvent and cleared to null afterwards,
					// so later tracker hits do not carry "CardViewed".
					GATrackerEmkit.init(context.getApplicationContext());
					GATrackerEmkit.set("&cd", "CardViewed", true);
					GATrackerEmkit.set("&cd", "CardViewed");
					GATrackerEmkit.logEvent("CardViewed",
							pref1.getString("cardid", null), cardDetails
									.getCampaignId() != null ? cardDetails
									.getCampaignId() : "", null);
					GATrackerEmkit.set("&cd", null);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * If any error occurs while getting card details
	 */
	@Override
	public void onCardError() {
		Logger.d(TAG, "onCardError");
		// Only clears the in-progress flag, so a later init can retry; no UI is shown.
		EmViewTransparentActivity.isInProcess = false;
	}

	/*
	 * Called when Push Notification opens the app
	 */
	@Override
	public void onNewIntentCardSuccess(CardDetails cardDetails) {

		// Stores the new cardid; the screen is refreshed only when a previous display created an
		// EmView and the card has at least one page.
		activity = (Activity) context;
		ActivityManager actMgr = new ActivityManager(activity);
		pageIdArr = cardDetails.getPageId();
		SharedPreferences pref = context.getSharedPreferences(
				"emkit_info", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("cardid", cardDetails.getCardId());
		editor.commit();

		if (pageIdArr != null && pageIdArr.length >= 1 && emView != null) {
			emView.setPageId(pageIdArr[0]);
			emView.setUrl("");
			emView.amCardResponse(cardDetails);
			// Rebuilds the screen for the first page, and flipping state is reset afterwards.
			emView.buildScreen(pageIdArr[0], null, null);
			actMgr.resetFlipingVariables();
		}
	}

	/*
	 * Error occured in opening app from push notification
	 */
	@Override
	public void onNewIntentCardError() {
		Logger.d(TAG, "onNewIntentCardError");
	}

	/*
	 * Check dialog is visible or not
	 */
	private boolean isEMviewDialogVisible() {
		// False when no dialog exists, as in full-screen mode.
		return (progressDlg != null) ? progressDlg.isShowing() : false;
	}

	/*
	 * Hide dialog
	 */
	private void hideEMviewDialog() {
		if (progressDlg != null && progressDlg.isShowing()) {
			progressDlg.dismiss();
		}
	}

	/*
	 * While destroying the activity done the clean up of emview
	 */
	public void onDestroy() {

		// Gives back the screen-on flag that init took.
		if (revertFlag) {
			ScreenReceiver.isScreenOn = true;
		}

		// Dismissing the dialog finishes the host through its listener while isCloseActivity is
		// true; without a dialog the host is finished here directly.
		if (progressDlg != null) {
			progressDlg.dismiss();
			progressDlg = null;
		} else {
			((Activity) context).finish();
		}
		pageIdArr = null;
		if (actMgrWeakReference != null
				&& actMgrWeakReference.get() != null) {
			actMgrWeakReference.get().clearForGC();
		}
		if (actMgrWeakReference != null) {
			actMgrWeakReference.clear();
		}

		if (emView != null) {
			emView.removeAllViews();
			emView = null;
		}
		// Throws if setContext was never called, since only setContext assigns this reference.
		weakReferenceContext.clear();

		android.app.ActivityManager am = (android.app.ActivityManager) context
				.getSystemService(Activity.ACTIVITY_SERVICE);
		// Ends the whole process when the front task holds a single activity whose class name
		// equals this class's name.
		List<android.app.ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(10);

		if (taskList.get(0).numActivities == 1
				&& taskList.get(0).topActivity.getClassName().equals(
						this.getClass().getName())) {
			Process.killProcess(Process.myPid());
		}
	}

	/*
	 * Callback method to close Emview transparency
	 */
	public void onCardClosed(Context context) {
		
		 // Finishes the context it is given, which must be an Activity.
		 Logger.d(TAG, "from emview transparent activity oncard closed");
		((Activity) context).finish();
	}

	/*
	 * Set Context
	 */
	public void setContext(Context context) {
		// Must run before onDestroy, and before any callback if init was not called, because both
		// read context.
		this.context = context;
		weakReferenceContext = new WeakReference<Context>(context);
	}
}
