/*
 * Builds and shows Android alert dialogs for the rest of the app: one-to-three-button action
 * prompts, single-OK messages, share pickers and a dialog that only a button press can close. Each
 * method configures an AlertDialog.Builder on the calling thread, then shows it either through the
 * activity's runOnUiThread or by posting to a caller-supplied Handler. A window-token failure at
 * show time is dropped silently, and any other exception is logged. The shared static POPPING
 * switch turns off every method except the share pickers, which never read it.
 */
package com.belravel.common.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.belravel.common.android.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.social.twitter.Shareable;

public class Popup 
{
	/**
	 * Global, mutable switch read at the start of each non-share method; when false those calls
	 * return without building or showing anything.
	 */
	public static boolean POPPING = true;
	
	/**
	 * Resolves to the Context/Handler overload with no second button, so the dialog is shown from
	 * that handler's thread.
	 */
	public static void actionPopup(final Context context, final Handler handler, final String title, final String message, final Runnable option_1, final String opt_1_title)
	{
		Popup.actionPopup(context, handler, title, message, option_1, opt_1_title, null, null);
	}
    
	/**
	 * Each option appears only when both its runnable and its title are non-null, so passing null
	 * for either drops that button. Options 1, 2 and 3 map to the positive, neutral and negative
	 * buttons. Clicking any button runs its runnable, and the platform then closes the dialog.
	 */
	public static void actionPopup(final Activity activity, String title, String message, final Runnable option_1, final String opt_1_title, final Runnable option_2, final String opt_2_title, final Runnable option_3, final String opt_3_title)
	{       
		if(!POPPING)
			return;
		
		AlertDialog.Builder ab = new AlertDialog.Builder(activity);
        ab.setTitle(title);
        ab.setMessage(message);
        
        if (opt_1_title != null && option_1 != null)
        {
        	ab.setPositiveButton(opt_1_title,
	        		new DialogInterface.OnClickListener() 
	        		{ 
	        			public void onClick(DialogInterface di, int whichButton) 
	        			{ 
	        				option_1.run();
	        			} 
	        		}
        	);
        }
        // Option 3 is added before option 2, but Android places buttons by their slot and not by
        // call order, so this order does not change the layout.
        if (opt_3_title != null && option_3 != null)
        {
        	ab.setNegativeButton(opt_3_title,
	        		new DialogInterface.OnClickListener() 
	        		{ 
	        			public void onClick(DialogInterface di, int whichButton) 
	        			{ 
	        				option_3.run();
	        			} 
	        		}
        	);
        }
        if (opt_2_title != null && option_2 != null)
        {
        	ab.setNeutralButton(opt_2_title,
	        		new DialogInterface.OnClickListener() 
	        		{ 
	        			public void onClick(DialogInterface di, int whichButton) 
	        			{ 
	        				option_2.run();
	        			} 
	        		}
        	);
        }

        // runOnUiThread runs the block at once when already on the main thread and otherwise
        // queues it, so callers may invoke this from any thread.
        activity.runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        // BadTokenException comes from showing into an activity whose window is
                        // gone, for example one that is finishing; the popup is then quietly
                        // skipped.
                        ab.create().show();
                    }
                    catch (WindowManager.BadTokenException e)
                    {
                    }
                    catch (Exception e)
                    {
                        // Any other failure is logged and swallowed, so a failed popup never
                        // reaches the caller.
                        DLog.v("CAUGHT EXCEPTION THROING POPUP");
                    }
                }
            });

	}
    
    
    /**
     * Offers only the first two options, as the positive and neutral buttons, and adds control
     * over whether the dialog can be cancelled.
     */
    public static void actionPopupNoCancel(final Activity activity, String title, String message, final Runnable option_1, final String opt_1_title, final Runnable option_2, final String opt_2_title, boolean cancelable)
    {
        if(!POPPING)
            return;

        AlertDialog.Builder ab = new AlertDialog.Builder(activity);
        ab.setTitle(title);
        ab.setMessage(message);

        // With false, the back key and a tap outside no longer close the dialog, so only a button
        // press does.
        ab.setCancelable(cancelable);

        if (opt_1_title != null && option_1 != null)
        {
            ab.setPositiveButton(opt_1_title,
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface di, int whichButton)
                        {
                            option_1.run();
                        }
                    }
            );
        }

        if (opt_2_title != null && option_2 != null)
        {
            ab.setNeutralButton(opt_2_title,
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface di, int whichButton)
                        {
                            option_2.run();
                        }
                    }
            );
        }

        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            ab.create().show();
                        }
                        catch (WindowManager.BadTokenException e)
                        {
                        }
                        catch (Exception e)
                        {
                            DLog.v("CAUGHT EXCEPTION THROING POPUP");
                        }
                    }
                });

    }

    /**
     * Same layout as the Activity version but without a negative button. The dialog is shown on
     * the thread of the given handler's looper, not through an activity.
     */
    public static void actionPopup(final Context context, final Handler handler, final String title, final String message, final Runnable option_1, final String opt_1_title, final Runnable option_2, final String opt_2_title)
{       
    	if(!POPPING)        
    		return;
    	
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        ab.setTitle(title);
        ab.setMessage(message);
        
        if (opt_1_title != null && option_1 != null)
        {
        	ab.setPositiveButton(opt_1_title,
	        		new DialogInterface.OnClickListener() 
	        		{ 
	        			public void onClick(DialogInterface di, int whichButton) 
	        			{ 
	        				option_1.run();
	        			} 
	        		}
        	);
        }
        if (opt_2_title != null && option_2 != null)
        {
        	ab.setNeutralButton(opt_2_title,
	        		new DialogInterface.OnClickListener() 
	        		{ 
	        			public void onClick(DialogInterface di, int whichButton) 
	        			{ 
	        				option_2.run();
	        			} 
	        		}
        	);
        }
        
        // The builder is filled in on the calling thread, and only creation and show run on the
        // handler's thread.
        handler.post(
        		new Runnable()
        		{	
        			@Override
        			public void run()
        			{
        				try
        				{
        					ab.create().show();
        				}
        				catch (WindowManager.BadTokenException e)
        				{
        					
        				}
        				catch (Exception e) 
        				{
        					DLog.v("CAUGHT EXCEPTION THROING POPUP");
        				}
        			}
        		});
    }
    
    /**
     * Two-button form: delegates with no negative option.
     */
    public static void actionPopup(final Activity activity, String title, String message, final Runnable option_1, final String opt_1_title, final Runnable option_2, final String opt_2_title)
    {
        Popup.actionPopup(activity, title, message, option_1, opt_1_title, option_2, opt_2_title, null, null);
    }

    /**
     * Single-button form: only the positive option is passed.
     */
    public static void actionPopup(final Activity activity, String title, String message, final Runnable option_1, final String opt_1_title)
    {
        Popup.actionPopup(activity, title, message, option_1, opt_1_title, null, null, null, null);
    }
    
	/**
	 * Helper function to pop a message
	 * @param title
	 * @param message
	 */
    public static void popup(Activity activity, String title, String message)
    {
        // The listener does nothing, so OK only closes the dialog.
        Popup.popup(activity, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        }, title, message);
    }
    
    public static void popupAndFinish(final Activity activity, String title, String message)
    {
        Popup.popup(activity, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The activity is finished only after the user presses OK, not when the popup
                    // is shown.
                    activity.finish();
                }
            }, title, message);
    }

    public static void popupAndPop(final Activity activity, String title, String message)
    {
        Popup.popup(activity, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Pressing OK asks NavigationManager to pop the current activity.
                    NavigationManager.popActivity();
                }
            }, title, message);
    }

    /**
     * Shared single-button message dialog used by the other popup helpers, with the listener
     * attached to a positive button labelled from R.string.ok.
     */
    public static void popup(Activity activity, DialogInterface.OnClickListener listener, String title, String message)
    {
        try {
            final AlertDialog.Builder ab = new AlertDialog.Builder(activity);

            // The builder already exists when this check runs, but nothing is shown when POPPING
            // is false.
            if (!POPPING) {
                return;
            }

            ab.setTitle(title);
            ab.setMessage(message);
            ab.setPositiveButton(activity.getString(R.string.ok), listener);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    try {
                        ab.create().show();
                    } catch (WindowManager.BadTokenException e) {
                    } catch (Exception e) {
                        DLog.v("CAUGHT EXCEPTION THROING POPUP");
                    }
                }
            });
        }catch (NullPointerException npe) {
            DLog.v("Caught null pointer in Popup.popup");
        }
    }

    /**
     * Handler-based message with an OK button that only closes the dialog.
     */
    public static void popup(Context context, Handler handler, String title, String message)
    {
        popup(context, handler, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        }, title, message);
    }

    /**
     * Matches the Activity version, except that the OK label comes from the given context and the
     * show is posted to the handler.
     */
    public static void popup(Context context, Handler handler, DialogInterface.OnClickListener listener, String title, String message)
    {
        try {
            final AlertDialog.Builder ab = new AlertDialog.Builder(context);

            if (!POPPING) {
                return;
            }

            ab.setTitle(title);
            ab.setMessage(message);
            ab.setPositiveButton(context.getString(R.string.ok), listener);

            handler.post(
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                ab.create().show();
                            }
                            catch (WindowManager.BadTokenException e)
                            {
                            }
                            catch (Exception e)
                            {
                                DLog.v("CAUGHT EXCEPTION THROING POPUP");
                            }
                        }
                    });
        }catch (NullPointerException npe) {
            DLog.v("Caught null pointer in Popup.popup");
        }
    }
    
    /**
     * Builds the three labels from string resources. Their order fixes the indices that the
     * picker's switch dispatches on: 0, 1 and 2.
     */
    public static void sharePopup(Activity activity, Shareable share)
    {
    	Context c = activity.getApplicationContext();
        TelephonyManager manager = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
    	sharePopup(activity, share, new CharSequence[] {
    	        activity.getString(R.string.share_dialog_facebook),
    	        activity.getString(R.string.share_dialog_email),
    	        activity.getString(R.string.share_dialog_text)
    	});
    }
    
    /**
     * Shows a title and a list of choices with no buttons. The list position tapped selects the
     * share action, so the items array must follow the index order the switch expects.
     */
    public static void sharePopup(final Activity a, final Shareable share, CharSequence[] items)
    {
        AlertDialog.Builder ab = new AlertDialog.Builder(a);
        ab.setTitle(a.getString(R.string.share_dialog_share_title));
        // -1 means no item starts selected. which is the zero-based position of the tapped item.
        ab.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: //facebook
                        share.shareOnFacebook();
                        break;
                    case 1: //email
                        share.shareInEmail();
                        break;
                    case 2: //text
                        TelephonyManager manager = (TelephonyManager)a.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                        // Devices reporting no phone radio get an error popup instead of the
                        // text-message share. That popup goes through popup(), so it obeys POPPING
                        // even though this picker does not.
                        if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                            Popup.popup(a,
                                        a.getString(R.string.share_dialog_error_text_title),
                                        a.getString(R.string.share_dialog_error_text_message));
                        } else {
                            share.shareInTextMessage();
                        }
                        break;
                }
                // Runs after every tap, including positions outside 0 to 2 that match no case, so
                // the picker always closes after one choice.
                dialog.dismiss();
            }
        });
        // The builder's show() creates and displays the dialog in one step.
        a.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            ab.show();
                        }
                        catch (WindowManager.BadTokenException e)
                        {

                        }
                        catch (Exception e)
                        {
                            DLog.v("CAUGHT EXCEPTION THROING POPUP");
                        }
                    }
                });


    }
    
    public static void sharePopupNoFacebook(Activity activity, Shareable share)
    {
        Context c = activity.getApplicationContext();
        TelephonyManager manager = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
        // The labels here are fixed English strings, not resources, and their positions must match
        // the switch below.
        sharePopupNoFacebook(activity, share, new CharSequence[] {"Twitter", "Email", "Text Message"});
    }
    
    /**
     * The title is a fixed English string. Positions 1 and 2 behave as in sharePopup.
     */
    public static void sharePopupNoFacebook(final Activity a, final Shareable share, CharSequence[] items)
    {
        AlertDialog.Builder ab = new AlertDialog.Builder(a);
        ab.setTitle("Share via");
        ab.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // Any position other than 1 or 2, including 0, falls to this default and calls
                    // systemShare.
                    default: //twitter
                        share.systemShare();
                        break;
                    case 1: //email
                        share.shareInEmail();
                        break;
                    case 2: //text
                        TelephonyManager manager = (TelephonyManager)a.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                        if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                            // The error title and message are fixed English strings here, unlike
                            // the resource strings in the other pickers.
                            Popup.popup(a, "No Text Message Application", "Sorry, but your device is unable to send text messages");
                        } else {
                            share.shareInTextMessage();
                        }
                        break;
                }
                dialog.dismiss();
            }
        });
        a.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            ab.show();
                        }
                        catch (WindowManager.BadTokenException e)
                        {

                        }
                        catch (Exception e)
                        {
                            DLog.v("CAUGHT EXCEPTION THROING POPUP");
                        }
                    }
                });


    }
    
    /**
     * Like sharePopup, with a fourth entry that hands off to the ImageSaver.
     */
    public static void shareOrSavePopup(final Activity a, final Shareable share, final ImageSaver saver)
    {
        // The indices 0 to 3 here must stay in step with the cases below; for example, position 3
        // runs saver.saveImage().
        CharSequence[] items = new CharSequence[4];
        items[0] = a.getString(R.string.share_dialog_facebook);
        items[1] = a.getString(R.string.share_dialog_email);
        items[2] = a.getString(R.string.share_dialog_text);
        items[3] = a.getString(R.string.share_dialog_image);
        AlertDialog.Builder ab = new AlertDialog.Builder(a);
        ab.setTitle(a.getString(R.string.share_dialog_share_title));
        ab.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: //facebook
                        share.shareOnFacebook();
                        break;
                    case 1: //email
                        share.shareInEmail();
                        break;
                    case 2: //text
                        TelephonyManager manager = (TelephonyManager)a.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                        if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                            Popup.popup(a, a.getString(R.string.share_dialog_error_text_title), a.getString(R.string.share_dialog_error_text_message));
                        } else {
                            share.shareInTextMessage();
                        }
                        break;
                    case 3: //save
                        saver.saveImage();
                        break;
                }
                dialog.dismiss();
            }
        });
        a.runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        ab.show();
                    }
                    catch (WindowManager.BadTokenException e)
                    {

                    }
                    catch (Exception e)
                    {
                        DLog.v("CAUGHT EXCEPTION THROING POPUP");
                    }
                }
            });
    }
    
    /**
     * This overload offers a single entry, so only position 0 can be tapped, and it calls
     * shareOnFacebook.
     */
    public static void shareOrSavePopup(final Activity activity, final Shareable share)
    {
        CharSequence[] items = new CharSequence[1];
        items[0] = activity.getString(R.string.share_dialog_facebook);
        AlertDialog.Builder ab = new AlertDialog.Builder(activity);
        ab.setTitle(activity.getString(R.string.share_dialog_share_title));
        ab.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case 0: //facebook
                        share.shareOnFacebook();
                        break;
                }
                dialog.dismiss();
            }
        });
        activity.runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        ab.show();
                    }
                    catch (WindowManager.BadTokenException e)
                    {

                    }
                    catch (Exception e)
                    {
                        DLog.v("CAUGHT EXCEPTION THROING POPUP");
                    }
                }
            });
    }

    /**
     * Shows the server-error title and message from resources with a plain OK button.
     */
    public static void serverError(Activity activity) {
        Popup.popup(activity, activity.getString(R.string.share_dialog_server_error_title), activity.getString(R.string.share_dialog_server_error_message));
    }

    /**
     * Shows the wifi-error title and message from resources with a plain OK button.
     */
    public static void wifiError(Activity activity) {
        Popup.popup(activity, activity.getString(R.string.share_dialog_wifi_error_title), activity.getString(R.string.share_dialog_wifi_error_message));
    }

    /**
     * Dialog that ignores the back key and ignores dismiss() until setClicked(true) has been
     * called. It is shown only when a button listener opens the gate.
     */
    public static class ForcedAlertDialog extends AlertDialog
    {
        /**
         * Starts false, so platform-initiated dismiss calls are ignored until a button marks it.
         */
        private boolean clicked = false;

        public ForcedAlertDialog(Context context)
        {
            super(context);
        }

        @Override
        public void onBackPressed()
        {
            /**
             * do nothing. forces person to hit button
             */
        }

        @Override
        public void dismiss()
        {
            // While clicked is false, the call is dropped and the dialog stays on screen.
            if (clicked)
                super.dismiss();
        }

        public void setClicked(boolean clicked)
        {
            this.clicked = clicked;
        }
    }

    /**
     * Pops up a dialog that forces the person to
     * hit a button by disabling back pressed.
     * Also can't be canceled
     *
     * @param activity
     * @param title
     * @param message
     * @param opt_1_runnable  Auto dismisses on click
     * @param opt_1_text Up to 3 buttons, at least 1 required.
     * @param opt_2_runnable Auto dismisses on click
     * @param opt_2_text
     * @param opt_3_runnable Auto dismisses on click
     * @param opt_3_text
     */
    public static void forcedPopup(final Activity activity, String title, String message, final Runnable opt_1_runnable, final String opt_1_text, final Runnable opt_2_runnable, final String opt_2_text, final Runnable opt_3_runnable, final String opt_3_text)
    {
        if (!POPPING)
            return;

        final ForcedAlertDialog ad = new ForcedAlertDialog(activity);
        ad.setTitle(title);
        ad.setMessage(message);

        if (opt_1_text != null && opt_1_runnable != null)
        {
            // setClicked(true) runs before the option. The dismiss the platform issues after a
            // button click then passes the ForcedAlertDialog gate and closes the dialog.
            ad.setButton(DialogInterface.BUTTON_POSITIVE, opt_1_text, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface di, int whichButton)
                    {
                        ad.setClicked(true);
                        opt_1_runnable.run();
                    }
                }
            );
        }
        if (opt_3_text != null && opt_3_runnable != null)
        {
            // Option 3 takes the negative slot, matching the actionPopup layout.
            ad.setButton(DialogInterface.BUTTON_NEGATIVE, opt_3_text, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface di, int whichButton)
                        {
                            ad.setClicked(true);
                            opt_3_runnable.run();
                        }
                    }
            );
        }
        if (opt_2_text != null && opt_2_runnable != null)
        {
            ad.setButton(DialogInterface.BUTTON_NEUTRAL, opt_2_text, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface di, int whichButton)
                        {
                            ad.setClicked(true);
                            opt_2_runnable.run();
                        }
                    }
            );
        }

        // Shows the pre-built dialog instance directly rather than through a builder, with the
        // same exception handling as the other helpers.
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            ad.show();
                        }
                        catch (WindowManager.BadTokenException e)
                        {

                        }
                        catch (Exception e)
                        {
                            DLog.v("CAUGHT EXCEPTION THROING POPUP");
                        }
                    }
                });

    }
}
