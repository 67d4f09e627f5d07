/*
 * Sends share data out through Facebook, email, SMS or the system share sheet, and logs each
 * attempt to analytics under a major and minor label. The labels come from the constructor or the
 * setters, and the content comes from setShareData, which must be called before any share method
 * except the canned Facebook path, because every other path reads mShareData. Activity results are
 * matched against the tweet request code, and only a successful result is logged and reported as
 * two loyalty actions.
 */
package com.belravel.nba.mobile.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.model.ShareData;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.util.Popup;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nfl.chiefs.R;

/**
 * Share content
 */
public class ShareLauncher implements Shareable {
    //activity
    private final YinzActivity mActivity;

    //analytics
    private String mAnalyticsMajor;
    private String mAnalyticsMinor;

    //share data
    private ShareData mShareData;
    /**
     * Defaults to 100. It must equal the request code of the activity whose result should count as
     * a sent tweet.
     */
    private int mTweetRequestCode = 100;

    public ShareLauncher(YinzActivity activity, String analyticsMajor, String analyticsMinor) {
        mActivity = activity;
        mAnalyticsMajor = analyticsMajor;
        mAnalyticsMinor = analyticsMinor;
    }

    @Override
    public void shareOnFacebook() {
        // When this flag is set, a popup replaces the share and returns before any analytics event
        // is logged.
        if ( Config.CANNED ) {
            Popup.popup(
                    mActivity,
                    mActivity.getResources().getString(R.string.facebook_share_title),
                    mActivity.getResources().getString(R.string.facebook_share_message)
            );
            return;
        }

        String analyticsMinor = mActivity.getString(R.string.analytics_event_minor_facebook_submit);
        // Events take three labels: the two held by this launcher, then the label for this action.
        AnalyticsManager.registerEvent(mAnalyticsMajor, mAnalyticsMinor, analyticsMinor);

        String analyticsImageUrl = mShareData.getImageUrl();
        if ( analyticsImageUrl == null || analyticsImageUrl.length() == 0 )
            analyticsImageUrl = mActivity.getString(R.string.facebook_url_default_image);

        // If the dialog cannot show link content, nothing happens, though the event above has
        // already been logged.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(mShareData.getSocial().url))
                    .build();

            mActivity.shareDialog.show(content);
        }
    }

    @Override
    public void shareInEmail() {

        String analyticsMinor = mActivity.getResources().getString(R.string.analytics_event_minor_email_share);
        AnalyticsManager.registerEvent(mAnalyticsMajor, mAnalyticsMinor, analyticsMinor);

        Intent emIntent = new Intent(Intent.ACTION_SEND);
        emIntent.setType("plain/text");
        emIntent.putExtra(Intent.EXTRA_EMAIL, "");
        emIntent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.news_email_share_subject));
        emIntent.putExtra(Intent.EXTRA_TEXT, mShareData.getSocial().text + " " + mShareData.getSocial().url);
        // The chooser lets the user pick which app sends the message, titled with a fixed English
        // string.
        mActivity.startActivity(Intent.createChooser(emIntent, "Send email via"));
    }

    @Override
    public void shareInTextMessage() {
        String analyticsMinor = mActivity.getString(R.string.analytics_event_minor_sms_share);
        AnalyticsManager.registerEvent(mAnalyticsMajor, mAnalyticsMinor, analyticsMinor);

        Intent smsIntent = new Intent(Intent.ACTION_SENDTO);

        // The URL is added only when the text does not already hold it. For text "Recap u" and url
        // "u", the body is "Recap u " with a trailing space. For text "Recap" it is "Recap u".
        smsIntent.putExtra("sms_body", mShareData.getSocial().text + " " + (mShareData.getSocial().text.contains(mShareData.getSocial().url) ? "" : mShareData.getSocial().url));
        // A bare "smsto:" leaves the recipient empty for the user to fill in.
        smsIntent.setData(Uri.parse("smsto:"));
        // If no app can handle SMS, the method does nothing instead of throwing
        // ActivityNotFoundException.
        if (smsIntent.resolveActivity(mActivity.getPackageManager()) != null)
            mActivity.startActivity(smsIntent);
    }

    @Override
    public void systemShare() {
        // This path uses the literal label "SYS_SHR" rather than a string resource.
        AnalyticsManager.registerEvent(mAnalyticsMajor, mAnalyticsMinor, "SYS_SHR");

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, mShareData.getSocial().text + "\n" +
                mShareData.getSocial().url);
        share.setType("text/plain");
        if(share.resolveActivity(mActivity.getPackageManager())!= null) {
            // A null title gives the chooser its default system heading.
            mActivity.startActivity(Intent.createChooser(share, null));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //On twitter share activity result
        if (requestCode == mTweetRequestCode) {
            // Cancelled or failed results are ignored, so no analytics event or loyalty action is
            // recorded for them.
            if (resultCode == Activity.RESULT_OK) {
                //Tweet sent successfully
                AnalyticsManager.registerEvent(
                        mAnalyticsMajor, mAnalyticsMinor,
                        mActivity.getString(R.string.analytics_event_minor_tweet_submit)
                );

                LoyaltyManager.reportAction(mActivity,
                        new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.TWEET));
                // Each successful tweet is reported twice, once as TWEET and once as
                // SHARE_CONTENT.
                LoyaltyManager.reportAction(mActivity,
                        new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.SHARE_CONTENT));
            }
        }
    }

    public void setAnalyticsMajor(String analyticsMajor) {
        mAnalyticsMajor = analyticsMajor;
    }

    public void setAnalyticsMinor(String analyticsMinor) {
        mAnalyticsMinor = analyticsMinor;
    }

    /**
     * Replacing this changes what every later share call sends, so one launcher can be reused for
     * different items.
     */
    public void setShareData(ShareData shareData) {
        mShareData = shareData;
    }

    public void setTweetRequestCode(int requestCode) {
        mTweetRequestCode = requestCode;
    }

}
