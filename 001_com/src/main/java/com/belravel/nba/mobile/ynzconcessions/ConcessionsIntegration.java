/*
 * Connects the concessions SDK to the app's push messages, sign-in state, analytics, link routing
 * and screen hosting, all from one static initialize call that is meant to run once with a
 * long-lived context. Each hook is registered before the current state is pushed in, so a token or
 * login that arrives earlier or later both reach the SDK. Pushes and SDK links reset the SDK's
 * colors just before the SDK handles them. SDK fragments are shown inside ConcessionsMenuActivity,
 * which rebuilds the fragment from the class stored in the launch intent.
 */
package com.belravel.nba.mobile.ynzconcessions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.bus.events.PushNotificationRegistrationEvent;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.analytics.Action;
import com.belravel.concessions.analytics.AnalyticsCallbacks;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.push.PushHandler;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.events.UserSSOEvent;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nfl.chiefs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class ConcessionsIntegration {
    public static void initialize(final Context context) {
        // Covers tokens issued after this call; the check below covers a token that already
        // exists.
        RxBus.getInstance().register(PushNotificationRegistrationEvent.class, new Action1<PushNotificationRegistrationEvent>() {
            @Override
            public void call(PushNotificationRegistrationEvent tokenEvent) {
                ConcessionsSDK.getInstance().setPushNotificationsToken(tokenEvent.registrationId);
            }
        });
        if (BetterC2DMManager.REGISTRATION_KEY != null) {
            ConcessionsSDK.getInstance().setPushNotificationsToken(BetterC2DMManager.REGISTRATION_KEY);
        }
        // Each push is offered to the SDK, and the SDK's boolean answer is returned as this
        // interceptor's result.
        BetterC2DMManager.registerPushInterceptor(new BetterC2DMManager.PushInterceptor("CONCESSIONS_SDK_PUSH_INTERCEPTOR") {
            @Override
            public boolean intercept(Intent intent) {
                // Bundle.getString gives null for non-String extras, so such keys reach the SDK
                // with null values.
                Map<String, String> data = new HashMap<String, String>();
                for (String key : intent.getExtras().keySet()) {
                    data.put(key, intent.getExtras().getString(key));
                }
                // Colors are reapplied before the SDK builds anything from the message, so its
                // notification UI uses the team colors.
                resetSDKColors(context);
                return ConcessionsSDK.getInstance().onMessageReceived(context, data);
            }
        });
        ConcessionsSDK.getInstance().setPushNotificationCustomizer(new PushHandler.PushNotificationCustomizer() {
            @Override
            public void customize(NotificationCompat.Builder notificationBuilder, Map<String, String> data) {
                notificationBuilder.setSmallIcon(R.drawable.app_push);
            }
        });
        // On logout the ticket is set to null, clearing the SDK's sign-in; on login the cached
        // ticket is passed in.
        RxBus.getInstance().register(UserSSOEvent.class, new Action1<UserSSOEvent>() {
            @Override
            public void call(UserSSOEvent userSSOEvent) {
                ConcessionsSDK.getInstance().setBelraVelSSOTicket(userSSOEvent.loggedIn ? BelravelAccountManager.getCachedAccessTicket() : null);
            }
        });
        if (BelravelAccountManager.isUserAuthenticated()) {
            ConcessionsSDK.getInstance().setBelraVelSSOTicket(BelravelAccountManager.getCachedAccessTicket());
        }
        // SDK page views and actions are turned into app AnalyticsActions, and are dropped when no
        // analytics session is active.
        ConcessionsSDK.getInstance().setAnalyticsCallbacks(new AnalyticsCallbacks() {
            @Override
            public void onPageView(Page page, long responseTime) {
                if (AnalyticsManager.hasCurrentSession()) {
                    // A null page gives null type and minor rather than an exception.
                    String type = page != null ? page.getPageType().toString() : null;
                    String minor = page != null ? page.getMinor() : null;
                    // The response time is cast from long to int, and the session's action end
                    // count serves as the action's sequence value.
                    AnalyticsAction analyticsAction = new AnalyticsAction(AnalyticsAction.ActionType.PAGE_VIEW.toString(), AnalyticsManager.currentSession.getActionEndCount(), type, minor, null, BaseConfig.CURRENT_URL_ID, (int) responseTime);
                    AnalyticsManager.registerAction(analyticsAction);
                }
            }

            @Override
            public void onActionPerform(Action action, Page owningPage) {
                if (AnalyticsManager.hasCurrentSession()) {
                    String page = owningPage != null ? owningPage.getPageType().toString() : null;
                    String minor = owningPage != null ? owningPage.getMinor() : null;
                    AnalyticsAction analyticsAction = new AnalyticsAction(action.getActionType().toString(), AnalyticsManager.currentSession.getActionEndCount(), page, minor, action.getMinor(), BaseConfig.CURRENT_URL_ID);
                    AnalyticsManager.registerAction(analyticsAction);
                }
            }
        });
        // Lets app links for the SDK's own features open SDK screens through the shared resolver.
        YCUrlResolver.get().addFeatureResolver(new AbstractYcUrlResolver() {
            @Override
            public Intent resolve(YCUrl url, Context context) {
                Uri uri = Uri.parse(url.toStringUrl());
                Intent intent = ConcessionsSDK.getInstance().getIntent(context, uri);
                // Colors are reset only when the SDK recognises the uri; a null intent is returned
                // unchanged.
                if (intent != null) {
                    ConcessionsIntegration.resetSDKColors(context);
                }
                return intent;
            }

            @Override
            public String[] getFeatures() {
                // Feature names are taken from the SDK's base uris; with no uris the resolver
                // claims no features.
                Uri[] concessionsBaseUris = ConcessionsSDK.getInstance().getBaseUris();
                if (concessionsBaseUris == null) {
                    return new String[0];
                }
                List<String> extractedFeatureTypes = new ArrayList<String>();
                for (Uri u : concessionsBaseUris) {
                    // Only a scheme starting with yc and a path of exactly two segments, the first
                    // being feature, counts: a path of /feature/orders gives orders, while
                    // /feature or /feature/a/b give nothing.
                    if (u.getScheme().startsWith("yc") && u.getPathSegments().size() == 2 && u.getPathSegments().get(0).equals("feature"))
                        extractedFeatureTypes.add(u.getPathSegments().get(1));
                }
                return extractedFeatureTypes.toArray(new String[0]);
            }
        });
        ConcessionsSDK.getInstance().setFragmentActivityProvider(new ConcessionsSDK.FragmentActivityProvider() {
            @Override
            public Intent getFragmentActivityIntent(Context context, Intent intent, Class<? extends Fragment> fragmentClass) {
                // The SDK's intent is reused with its extras and only retargeted, and the fragment
                // Class is stored as a Serializable extra under the key the activity reads.
                intent.setClass(context, ConcessionsMenuActivity.class);
                intent.putExtra("fragment-class", fragmentClass);
                return intent;
            }
        });
    }

    /**
     * Applies the team primary, text and secondary colors from resources to the SDK's action bar
     * and theme on each call, so the current values are read every time.
     */
    private static void resetSDKColors(Context context) {
        ConcessionsSDK.getInstance().setActionBarColor(ContextCompat.getColor(context, R.color.team_primary));
        ConcessionsSDK.getInstance().setActionBarTextColor(ContextCompat.getColor(context, R.color.primary_text));

        ConcessionsSDK.getInstance().setPrimaryColor(ContextCompat.getColor(context, R.color.team_primary));
        ConcessionsSDK.getInstance().setPrimaryTextColor(ContextCompat.getColor(context, R.color.primary_text));

        ConcessionsSDK.getInstance().setSecondaryColor(ContextCompat.getColor(context, R.color.team_secondary));
        ConcessionsSDK.getInstance().setSecondaryTextColor(ContextCompat.getColor(context, R.color.secondary_text));
    }

    /**
     * Hosts any SDK fragment whose class arrives in the launch intent.
     */
    public static class ConcessionsMenuActivity extends YinzMenuActivity {
        public static final String FRAGMENT_CLASS_KEY = "fragment-class";

        @Override
        protected void populateViews() {
            super.populateViews();
            // The layout is set after the base class populates its views, and the container it
            // holds receives the fragment.
            setContentView(R.layout.com_belravel_concessions_ui_activity_default_fragment_container);
            // Without the extra the container stays empty.
            if (getIntent().getSerializableExtra(FRAGMENT_CLASS_KEY) != null) {
                Class<? extends Fragment> clazz = (Class<? extends Fragment>) getIntent().getSerializableExtra(FRAGMENT_CLASS_KEY);
                LinearLayout fragmentContainer = findViewById(R.id.com_belravel_concessions_ui_fragment_container);
                try {
                    // newInstance needs a public no-argument constructor; if it fails, the error
                    // is printed and no fragment is added.
                    getSupportFragmentManager().beginTransaction().replace(fragmentContainer.getId(), (Fragment) clazz.newInstance(), "fragment").commit();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }

        }
    }

}
