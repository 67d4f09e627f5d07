/*
 * Robolectric tests for CUEActivity. Before each test the StubServer is started, the activity is
 * launched, and the engine's private receiver callback is invoked by reflection to act as a heard
 * tone; each test then checks which screen the CUE fragment shows under the "cue-main" tag. The
 * static helpers are shared: CUETriviaTest and CUEDataViewModelTest call await, launch,
 * grantCapture, acceptInvitation and hear. grantCapture and acceptInvitation only take effect if
 * called before launch, because the first screen is chosen at start-up. The nested shadow classes
 * replace camera, recorder and audio-track behaviour, but only for tests that list them in
 * @Config. Timed show events are stepped through by moving the main looper's clock forward with
 * idleFor.
 */
package com.selrodor.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.selrodor.engine.CUEEngine;
import com.selrodor.live.fragments.CUEHelpFragment;
import com.selrodor.live.fragments.CUEInfoFragment;
import com.selrodor.live.fragments.CUELightShowFragment;
import com.selrodor.live.fragments.CUEOnboardingFragment;
import com.selrodor.live.fragments.CUESelfieCamFragment;
import com.selrodor.live.fragments.CUETriviaInstructionsFragment;
import com.selrodor.live.fragments.CUEUpnFragment;
import com.google.android.material.navigation.NavigationView;
import com.selrodor.live.viewmodel.CUEDataViewModel;
import com.selrodor.live.viewmodel.CUEScoreViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CUEActivityTest {

    /**
     * Polls the condition against a real 15 s deadline. On each miss it runs the main looper's due
     * tasks and then sleeps 20 ms, so results posted from background threads can arrive. A
     * condition that is already true returns without running the looper.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // The deadline uses wall-clock time, not looper time, so a condition that itself calls
            // idleFor does not use up the 15 s budget.
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // await declares no checked exceptions, so an interrupt fails the test as an
                // AssertionError.
                throw new AssertionError(e);
            }
        }
    }

    static Fragment mainScreen(CUEActivity activity) {
        // The cast assumes the container holds a CUEFragment. The result is null when no child
        // tagged "cue-main" exists.
        CUEFragment cue = (CUEFragment) activity.getSupportFragmentManager().findFragmentById(R.id.cue_fragment);
        return cue.getChildFragmentManager().findFragmentByTag("cue-main");
    }

    static CUEActivity launch(boolean navigation) {
        // The extra turns the navigation drawer on; only the drawer tests pass true.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CUEActivity.class)
                .putExtra(CUEActivity.EXTRA_CUE_ENABLE_NAVIGATION_MENU, navigation);
        // setup() takes the activity through create, start, resume and visible before the test
        // continues.
        ActivityController<CUEActivity> controller = Robolectric.buildActivity(CUEActivity.class, intent).setup();
        final CUEActivity activity = controller.get();
        // Launch waits until the data view model holds cue data, so the screens that depend on it
        // have been built when launch returns.
        await(() -> ViewModelProviders.of(activity).get(CUEDataViewModel.class).getCueData().getValue() != null);
        assertFalse("The engine's stand-in refuses every key: the screens that a tone reaches begin behind the refused key",
                CUEEngine.getInstance().isReady());
        return activity;
    }

    static void grantCapture() {
        // Permissions are granted on the application shadow; they must be granted before launch to
        // skip the permission pages.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
    }

    static void acceptInvitation() {
        // commit() writes synchronously, so the accepted flag is already stored when the activity
        // reads it at launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("cue_onboarding", 0).edit()
                .putBoolean("accepted", true).commit();
    }

    /** What the engine's decoder would report: the text goes to the engine's receiver callback. */
    static void hear(String text) throws Exception {
        // getDeclaredMethod finds the callback whatever its access, and setAccessible allows
        // invoking it from here.
        Method callback = CUEEngine.class.getDeclaredMethod("receiverCallbackJNI", String.class);
        callback.setAccessible(true);
        callback.invoke(CUEEngine.getInstance(), text);
        // Running the main looper afterwards lets observers of the heard text switch screens
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void selectInDrawer(CUEActivity activity, int itemId) {
        DrawerLayout drawer = activity.findViewById(R.id.cue_drawer_layout);
        NavigationView navigation = activity.findViewById(R.id.cue_navigation_view);
        // The drawer opens without animation, and the item goes straight to
        // onNavigationItemSelected, so no tap or layout pass is needed.
        drawer.openDrawer(GravityCompat.START, false);
        MenuItem item = navigation.getMenu().findItem(itemId);
        activity.onNavigationItemSelected(item);
        drawer.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A front camera whose shutter hands over a real small JPEG, as a device's camera does. */
    @org.robolectric.annotation.Implements(android.hardware.Camera.class)
    public static class ShadowPhotoCamera extends org.robolectric.shadows.ShadowCamera {
        @org.robolectric.annotation.Implementation
        protected void takePicture(android.hardware.Camera.ShutterCallback shutter,
                android.hardware.Camera.PictureCallback raw, android.hardware.Camera.PictureCallback jpeg) {
            // A 40 by 50 bitmap is compressed to JPEG at quality 90, so the jpeg callback receives
            // decodable bytes. The shutter callback runs first and the raw callback is never
            // called.
            android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(40, 50, android.graphics.Bitmap.Config.ARGB_8888);
            photo.eraseColor(0xFF3366CC);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            shutter.onShutter();
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    @Before
    public void setUp() {
        // Every test talks to the StubServer, so it is started before each one.
        StubServer.start();
    }

    @Test
    public void firstStartShowsOnboardingWithTheInvitationThenOnePagePerPermission() {
        // With no permissions granted and no invitation accepted, the first screen is onboarding.
        CUEActivity activity = launch(false);
        Fragment screen = mainScreen(activity);
        assertTrue(screen instanceof CUEOnboardingFragment);
        ViewPager pager = activity.findViewById(R.id.cue_onboarding_pager);
        // Three pages: the invitation plus one page for each of the two permissions that
        // grantCapture would otherwise grant.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // Submitting the invitation moves the pager from page 0 to page 1 once the looper has run.
        activity.findViewById(R.id.cue_onboarding_invitation_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void acceptedAndGrantedStartShowsTheListeningHome() {
        grantCapture();
        acceptInvitation();
        CUEActivity activity = launch(false);
        // With both conditions met before launch, onboarding is skipped and the listening home is
        // shown.
        assertTrue(mainScreen(activity) instanceof CUELightShowFragment);
    }

    @Test
    public void aToneSwitchesToTheScreenOfItsTypeAndARunningScreenKeepsItsPlace() throws Exception {
        grantCapture();
        acceptInvitation();
        CUEActivity activity = launch(false);

        // In these tests 1001 leads to the UPN screen, 3001 to the selfie camera, 4001 to the
        // trivia instructions and 2001 to the light show.
        hear("1001");
        assertTrue(mainScreen(activity) instanceof CUEUpnFragment);
        hear("3001");
        assertTrue(mainScreen(activity) instanceof CUESelfieCamFragment);
        hear("4001");
        Fragment trivia = mainScreen(activity);
        assertTrue(trivia instanceof CUETriviaInstructionsFragment);

        // The trivia runs, so a new tone does not replace it; text that no service holds is no tone.
        hear("1001");
        hear("no-such-trigger");
        // Comparing instances, not only types, shows the running trivia screen was neither
        // replaced nor recreated.
        assertEquals(trivia, mainScreen(activity));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void anImageUpnShowsTheServersImages() throws Exception {
        grantCapture();
        acceptInvitation();
        CUEActivity activity = launch(false);

        hear("1001");
        com.facebook.drawee.view.SimpleDraweeView image = activity.findViewById(R.id.cue_upn_image);
        // The image arrives asynchronously and the test runs in native graphics mode, so await
        // keeps polling until the drawee hierarchy reports an image.
        await(() -> image.getHierarchy().hasImage());
    }

    @Test
    public void aLightShowToneRunsTheShowOnTheListeningHome() throws Exception {
        grantCapture();
        acceptInvitation();
        CUEActivity activity = launch(false);
        CUELightShowFragment home = (CUELightShowFragment) mainScreen(activity);

        // The light-show tone does not switch screens; the show runs on the home screen that is
        // already shown.
        hear("2001");
        await(home::isRunning);
        assertEquals(home, mainScreen(activity));
        // The show's first flash: red for a second.
        await(() -> {
            View color = activity.findViewById(R.id.light_show_color_background);
            // The colour must be an exact ColorDrawable value, so a different drawable type or any
            // other colour keeps await polling.
            return color.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) color.getBackground()).getColor() == 0xFFFF0000;
        });
    }

    @Test
    public void aShowsTorchLightsTheCameraWithAFlashForItsSecond() throws Exception {
        grantCapture();
        acceptInvitation();
        android.hardware.camera2.CameraManager cameras = RuntimeEnvironment.getApplication()
                .getSystemService(android.hardware.camera2.CameraManager.class);
        // Two cameras are added: id 0 has no flash and id 1 has one. The assertions expect the
        // show to light only the camera that has a flash.
        for (int i = 0; i < 2; i++) {
            android.hardware.camera2.CameraCharacteristics camera =
                    org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics();
            org.robolectric.shadows.ShadowCameraCharacteristics shadow = org.robolectric.shadow.api.Shadow.extract(camera);
            shadow.set(android.hardware.camera2.CameraCharacteristics.FLASH_INFO_AVAILABLE, i == 1);
            shadowOf(cameras).addCamera(String.valueOf(i), camera);
            // A device starts with its torches off.
            cameras.setTorchMode(String.valueOf(i), false);
        }
        CUEActivity activity = launch(false);

        CUELightShowFragment home = (CUELightShowFragment) mainScreen(activity);
        hear("2001");
        await(home::isRunning);
        // The show's torch is on from its first second to its second.
        int steps = 0;
        // The clock moves forward in 100 ms steps until torch 1 is on. The post-increment allows
        // at most 30 steps, which is 3 s of looper time.
        while (!shadowOf(cameras).getTorchMode("1") && steps++ < 30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(shadowOf(cameras).getTorchMode("1"));
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        // Another 1100 ms takes the clock past the torch's one second, so it should be off again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(shadowOf(cameras).getTorchMode("1"));
    }

    @Test
    public void aShowsScoreRequestGetsTheRankAndAWinnerSendsTheForm() throws Exception {
        grantCapture();
        acceptInvitation();
        CUEActivity activity = launch(false);
        CUELightShowFragment home = (CUELightShowFragment) mainScreen(activity);

        hear("2001");
        // The score request comes 8 s into the show; the rank is asked for 1 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9500));
        CUEScoreViewModel score = ViewModelProviders.of(activity).get(CUEScoreViewModel.class);
        await(() -> score.getRankOutcome().getValue() != null);
        assertTrue(score.getRankOutcome().getValue().isWinner());

        // The show ends at 10 s and the winner gets the form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 9.5 s plus 1 s is 10.5 s, past the show's end at 10 s.
        assertFalse(home.isRunning());
        android.widget.TextView message = activity.findViewById(R.id.cue_lightshow_winner_message);
        assertEquals("You won!", message.getText().toString());

        android.widget.TextView submit = activity.findViewById(R.id.cue_trivia_form_submit);
        // The fields are still empty, so this click is refused and the button stays enabled.
        submit.performClick();
        // Nothing is sent while a field is wrong.
        assertTrue(submit.isEnabled());
        ((android.widget.TextView) activity.findViewById(R.id.cue_trivia_form_fullname)).setText("Pat Fan");
        ((android.widget.TextView) activity.findViewById(R.id.cue_trivia_form_email)).setText("pat@fans.example");
        ((android.widget.TextView) activity.findViewById(R.id.cue_trivia_form_phone)).setText("+1 555 0100");
        submit.performClick();
        // A valid form disables the button while it is sent; once the server reports success the
        // button reads "Submitted".
        assertFalse(submit.isEnabled());
        await(() -> Boolean.TRUE.equals(score.getScoreSuccess().getValue()));
        assertEquals("Submitted", submit.getText().toString());

        // A second winning show on the same screen shows the form again.
        hear("2001");
        // The rank of the first show is still held, so the await that follows only checks it is
        // non-null before the clock moves to the show's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9500));
        await(() -> score.getRankOutcome().getValue() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(home.isRunning());
        assertTrue(message.isShown());
    }

    @Test
    public void theDemoPlaysTheServersTrack() throws Exception {
        grantCapture();
        acceptInvitation();
        // Registers the demo track URL with the media player shadow: 500 ms long with no
        // preparation delay, so it can be prepared and played.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource("http://127.0.0.1:8765/live/demo/track.wav"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
        CUEActivity activity = launch(true);
        selectInDrawer(activity, R.id.nav_demo);
        // The drawer selection sets the action bar title to "Demo".
        assertEquals("Demo", activity.getSupportActionBar().getTitle().toString());
        RecyclerView demos = activity.findViewById(R.id.cue_demo_list);
        // Taps the first demo in the list.
        demos.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The loading page hands the track on; the trigger page plays it.
        activity.findViewById(R.id.cue_demo_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.cue_demo_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The player is a private field of the trigger fragment, read by reflection.
        java.lang.reflect.Field player = com.selrodor.live.fragments.CUEDemoTriggerFragment.class
                .getDeclaredField("mUltrasonicPlayer");
        player.setAccessible(true);
        // The trigger fragment sits two levels under the CUE fragment, so the search goes through
        // the children of each child; get() throws if none is found.
        com.selrodor.live.fragments.CUEDemoTriggerFragment shown = (com.selrodor.live.fragments.CUEDemoTriggerFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.cue_fragment).getChildFragmentManager()
                        .getFragments().stream().flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                        .filter(f -> f instanceof com.selrodor.live.fragments.CUEDemoTriggerFragment).findFirst().get();
        assertTrue(((android.media.MediaPlayer) player.get(shown)).isPlaying());
    }

    @Test
    public void helpAndInfoOpenFromTheDrawerWithTheServersData() {
        grantCapture();
        acceptInvitation();
        CUEActivity activity = launch(true);

        selectInDrawer(activity, R.id.nav_help);
        assertTrue(mainScreen(activity) instanceof CUEHelpFragment);
        RecyclerView faqs = activity.findViewById(R.id.cue_help_list);
        // The server's help data holds two FAQ entries.
        assertEquals(2, faqs.getAdapter().getItemCount());

        selectInDrawer(activity, R.id.nav_info);
        assertTrue(mainScreen(activity) instanceof CUEInfoFragment);
        android.widget.TextView title = activity.findViewById(R.id.cueinfo_titleTV);
        // The "(server)" title shows the info came from the server and not from the bundled file,
        // as CUEDataViewModelTest also checks.
        assertEquals("Live in the stadium (server)", title.getText().toString());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = ShadowPhotoCamera.class)
    public void aSelfieShowsThePhotoAndItsFilters() throws Exception {
        grantCapture();
        acceptInvitation();
        // Registers one front-facing camera at index 0 so the selfie screen finds one;
        // ShadowPhotoCamera supplies its photo.
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, front);
        CUEActivity activity = launch(false);

        hear("3001");
        await(() -> {
            // Each poll moves the looper clock 500 ms so the capture and the strip's fade-in can
            // move forward.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            RecyclerView filters = activity.findViewById(R.id.selfie_cam_filters_recycler_view);
            // The strip fades in once its first filter is centred.
            return filters != null && filters.getChildCount() > 0 && ((View) filters.getParent()).getAlpha() == 1f;
        });
        // The captured photo is shown in the selfie image view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.selfie_cam_image).getVisibility());
    }

    @Test
    public void aToneAfterTheCueFragmentLeftItsLivingActivityIsDropped() throws Exception {
        grantCapture();
        acceptInvitation();
        CUEActivity activity = launch(false);
        androidx.fragment.app.FragmentManager manager = activity.getSupportFragmentManager();
        // commitNow removes the CUE fragment at once, while the activity stays alive.
        manager.beginTransaction().remove(manager.findFragmentById(R.id.cue_fragment)).commitNow();

        // The tone observer is the activity's, so it still hears the tone: the removed fragment
        // drops it rather than crash.
        hear("1001");
    }

    /** A recorder that writes its video into its output file from its start, as a device's does. */
    @org.robolectric.annotation.Implements(android.media.MediaRecorder.class)
    public static class ShadowVideoRecorder extends org.robolectric.shadows.ShadowMediaRecorder {
        @org.robolectric.annotation.Implementation
        protected void start() {
            // The real shadow start runs first; then bytes are written to the output path, so the
            // file exists from the moment recording starts.
            super.start();
            try {
                java.nio.file.Files.write(java.nio.file.Paths.get(getOutputPath()), new byte[] {0, 0, 0, 24});
            } catch (java.io.IOException e) {
                // start() declares no checked exceptions, so a failed write is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = ShadowVideoRecorder.class)
    public void aHeldAndReleasedRecordButtonKeepsTheVideo() throws Exception {
        grantCapture();
        // Saving video also needs write permission to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        acceptInvitation();
        // One camera with default info and a high-quality camcorder profile for camera 0 let the
        // recorder be set up.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, android.media.CamcorderProfile.QUALITY_HIGH,
                org.robolectric.shadows.ShadowCamcorderProfile.createProfile(0, 1, 2, 2, 8000000, 30, 1280, 720, 3, 96000, 48000, 1));
        CUEActivity activity = launch(false);
        View record = activity.findViewById(R.id.light_show_record);

        // Pressing the button starts recording; one second later exactly one file is in the DCIM
        // folder.
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        java.io.File[] videos = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, videos.length);
        // Releasing the button and waiting 2 s must keep that file and enable the button again.
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(videos[0].exists());
        assertTrue(record.isEnabled());
    }

    /** A device whose output runs at 48000 Hz, as most do: fast enough for the engine's tones. */
    @org.robolectric.annotation.Implements(android.media.AudioTrack.class)
    public static class ShadowUltrasoundTrack extends org.robolectric.shadows.ShadowAudioTrack {
        @org.robolectric.annotation.Implementation
        protected static int native_get_output_sample_rate(int streamType) {
            // A fixed 48000 Hz output rate is reported for every stream type.
            return 48000;
        }
    }

    /** The threads that run the engine's sending loop. */
    static long sendingThreads() {
        // Counts live threads whose current stack has a run frame in a nested or anonymous class
        // of CUEEngine, whose names carry the "$" prefix. A thread that is not inside run at the
        // moment of the snapshot is not counted.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> java.util.Arrays.stream(thread.getStackTrace())
                .anyMatch(frame -> frame.getClassName().startsWith(CUEEngine.class.getName() + "$") && frame.getMethodName().equals("run")))
                .count();
    }

    @Test
    @org.robolectric.annotation.Config(shadows = ShadowUltrasoundTrack.class)
    public void aSecondSendingStartKeepsOneSenderAndReleaseStopsIt() {
        CUEEngine engine = CUEEngine.getInstance();
        // The second call must not start a second sender: one thread is expected after both calls.
        engine.runSendingThread();
        engine.runSendingThread();
        await(() -> sendingThreads() > 0);
        assertEquals(1, sendingThreads());

        engine.release();
        // release() must end the sending thread; await fails after 15 s if it keeps running.
        await(() -> sendingThreads() == 0);
    }

    @Test
    public void aRecreatedActivityKeepsTheShownScreen() {
        grantCapture();
        acceptInvitation();
        // The controller is kept so the activity can be recreated later.
        ActivityController<CUEActivity> controller = Robolectric.buildActivity(CUEActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CUEActivity.class)
                        .putExtra(CUEActivity.EXTRA_CUE_ENABLE_NAVIGATION_MENU, true)).setup();
        selectInDrawer(controller.get(), R.id.nav_help);

        // A configuration change, e.g. a new locale, rebuilds the activity from its saved state.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate, controller.get() returns the new activity, and it must show the help
        // screen restored from saved state.
        assertTrue(mainScreen(controller.get()) instanceof CUEHelpFragment);
    }
}
