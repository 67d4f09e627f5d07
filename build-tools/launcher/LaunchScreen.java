/*
 * Runs an app inside Robolectric as a scripted device session and prints what each screen shows.
 * launch prepares the device (content providers, an ANDROID_ID, cameras, media lengths), opens the
 * first activity, then calls perform, settle and report for each action in that order. Activity
 * lifecycles go through a stack of ActivityController objects with the top at the head: start and
 * open push, clearTop and settle pop, and current() reads the head. So the finders, actions and
 * reports all work on the top activity and on the popup and dialog windows over it. Activities and
 * services the app starts stay queued in Robolectric's shadows until settle takes them up.
 */
package dev;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command of a part: runs the program on its host, Robolectric. It starts the stand-in servers,
 * lets Robolectric create the Application named in the manifest, launches the MAIN/LAUNCHER activity (or
 * -Dactivity=class), prints the view tree and writes a PNG under -Dscreens, then carries out -Dactions in order,
 * printing the tree and writing a PNG after each:
 * click:ID_NAME, click:text=TEXT, tap:ID_NAME, tap:text=TEXT, type:ID_NAME=TEXT, type:hint=HINT=TEXT,
 * scroll:ID_NAME=POSITION, menu:TITLE, up, back, grant, location:LAT,LON, push:KEY=VALUE&..., notification:TEXT,
 * broadcast:ACTION?KEY=VALUE&..., widgets, wait or wait:MILLIS (see README). -Dactivity=CLASS?KEY=VALUE&... passes
 * extras ("true"/"false" as booleans). Actions are separated by ';'. The device has a back camera with a flash and a
 * front camera. Surefire does not run it (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {LaunchScreen.PhotoCamera.class, LaunchScreen.ShownPopup.class})
public class LaunchScreen {
    // The head is the top activity and the last element is the task's base; iteration runs from
    // top to bottom, which clearTop and grant rely on.
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    // One controller per service class name, so repeated starts reach the same instance.
    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();
    // Identity-based, because the shadow keeps returning the last request after it has been
    // answered; this way grant answers each request once.
    private final java.util.Set<Object> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    // Running number of the PNG files, giving 00-start.png, 01-..., and so on.
    private int shot;
    /** What the device drew last while time went on (see drawFrame). */
    private Bitmap frame;
    // The startId handed to onStartCommand, counting 1, 2, 3 across all services.
    private int starts;

    public static void main(String[] args) {
        startServers();
        // Only the launch method runs, through the Robolectric runner, which builds the
        // application from the manifest first.
        Result result = new JUnitCore().run(Request.method(LaunchScreen.class, "launch"));
        for (Failure f : result.getFailures()) {
            System.out.println("FAILED: " + f.getMessage());
            Throwable t = f.getException();
            // Failures thrown by this class's own lookups carry messages starting with "no " and
            // are shown without a stack trace; every other failure gets one.
            if (!(t instanceof IllegalStateException && String.valueOf(t.getMessage()).startsWith("no "))) {
                t.printStackTrace(System.out);
            }
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static void startServers() {
        try {
            // StubServer is loaded by name, so a part without it on the class path still launches,
            // with only a printed note.
            Class.forName("stubserver.StubServer").getMethod("start").invoke(null);
        } catch (ReflectiveOperationException e) {
            System.out.println("stand-in server not started: " + (e.getCause() != null ? e.getCause() : e));
        }
    }

    @Test
    public void launch() throws Exception {
        startServers();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // A device has an id; Robolectric starts without one (mobile pay's sign-in sends it).
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // Providers and cameras are set up before the first activity starts, so its onCreate
        // already sees them.
        installProviders(app);
        installCameras(app);
        // Every data source a MediaPlayer is given goes through mediaInfo for its length.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(LaunchScreen::mediaInfo);
        Intent intent = startIntent(app);
        start(intent);
        settle(1500);
        report("start");
        String actions = System.getProperty("actions", "");
        // Actions run one after another, and each is followed by 1500 ms of settling and a report
        // labelled with the action's text.
        for (String action : actions.split(";")) {
            action = action.trim();
            if (action.isEmpty()) continue;
            System.out.println("\n>>> " + action);
            perform(action);
            settle(1500);
            report(action);
        }
    }

    /** The manifest's content providers, which a device starts with the app and Robolectric does not. */
    @SuppressWarnings("unchecked")
    private static void installProviders(Application app) throws Exception {
        android.content.pm.ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers;
        // providers is null when the manifest declares none.
        if (providers == null) return;
        for (android.content.pm.ProviderInfo p : providers) {
            // create(p) hands each provider its manifest info.
            Robolectric.buildContentProvider((Class<? extends android.content.ContentProvider>) Class.forName(p.name)).create(p);
        }
    }

    /** The device's camera takes a photo: a plain frame, handed over as a JPEG. */
    @org.robolectric.annotation.Implements(android.hardware.Camera.class)
    public static class PhotoCamera extends org.robolectric.shadows.ShadowCamera {
        @org.robolectric.annotation.Implementation
        protected void takePicture(android.hardware.Camera.ShutterCallback shutter,
                android.hardware.Camera.PictureCallback raw, android.hardware.Camera.PictureCallback jpeg) {
            // Every picture is the same 480 × 640 frame in one colour, compressed at JPEG quality
            // 90. The raw callback gets nothing, and both other callbacks run before takePicture
            // returns.
            Bitmap frame = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
            frame.eraseColor(0xFF3366CC);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            if (shutter != null) shutter.onShutter();
            if (jpeg != null) jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    /** As a device does, a popup window shows in a window of its own over the screen (Robolectric only notes it). */
    @org.robolectric.annotation.Implements(android.widget.PopupWindow.class)
    public static class ShownPopup extends org.robolectric.shadows.ShadowPopupWindow {
        @org.robolectric.annotation.RealObject private android.widget.PopupWindow popup;

        @Override
        @org.robolectric.annotation.Implementation
        protected void invokePopup(android.view.WindowManager.LayoutParams params) {
            // super keeps Robolectric's record of the popup, which getLatestPopupWindow reads; the
            // reflector then runs PopupWindow's own invokePopup, which adds the popup's window so
            // its views attach.
            super.invokePopup(params);
            org.robolectric.util.reflector.Reflector.reflector(PopupWindowReflector.class, popup).invokePopup(params);
        }
    }

    // @Direct calls go to the framework's own method rather than to a shadow, so ShownPopup's call
    // does not come back into itself.
    @org.robolectric.util.reflector.ForType(android.widget.PopupWindow.class)
    interface PopupWindowReflector {
        @org.robolectric.util.reflector.Direct
        void invokePopup(android.view.WindowManager.LayoutParams params);
    }

    /** A phone's cameras: a back one with a flash and a front one, for both camera APIs. */
    private static void installCameras(Application app) {
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is the back camera and 1 the front one; the camera2 loop below uses the same
        // ids as strings.
        back.orientation = 90;
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(1, front);
        android.hardware.camera2.CameraManager cameras = app.getSystemService(android.hardware.camera2.CameraManager.class);
        for (int i = 0; i < 2; i++) {
            android.hardware.camera2.CameraCharacteristics c = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics();
            org.robolectric.shadows.ShadowCameraCharacteristics sc = org.robolectric.shadow.api.Shadow.extract(c);
            sc.set(android.hardware.camera2.CameraCharacteristics.LENS_FACING, i == 0
                    ? android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK : android.hardware.camera2.CameraCharacteristics.LENS_FACING_FRONT);
            // Only camera "0", the back one, reports a flash.
            sc.set(android.hardware.camera2.CameraCharacteristics.FLASH_INFO_AVAILABLE, i == 0);
            shadowOf(cameras).addCamera(String.valueOf(i), c);
        }
        // The package manager reports these features, so an app that checks for a camera or a
        // flash before using it finds them.
        for (String feature : new String[] {android.content.pm.PackageManager.FEATURE_CAMERA, android.content.pm.PackageManager.FEATURE_CAMERA_ANY,
                android.content.pm.PackageManager.FEATURE_CAMERA_FRONT, android.content.pm.PackageManager.FEATURE_CAMERA_FLASH}) {
            shadowOf(app.getPackageManager()).setSystemFeature(feature, true);
        }
    }

    /** The device's media player reads a served file: a WAV file plays for the length its header gives. */
    private static org.robolectric.shadows.ShadowMediaPlayer.MediaInfo mediaInfo(org.robolectric.shadows.util.DataSource source) {
        try {
            java.lang.reflect.Field f = org.robolectric.shadows.util.DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            String url = String.valueOf(f.get(source));
            // Only sources whose path starts with http are read; any other source gets no media
            // info.
            if (!url.startsWith("http")) return null;
            try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                // readNBytes returns fewer than 44 bytes for a shorter file, and the limit check
                // turns that into no info.
                java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(in.readNBytes(44)).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                if (header.limit() < 44 || header.getInt(0) != 0x46464952) return null; // "RIFF"
                // The length in milliseconds is the 32-bit value at offset 40 times 1000, divided
                // by the one at offset 28: 88200 and 44100 give 2000 ms. The 1000L keeps the
                // product in long arithmetic.
                return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo((int) (header.getInt(40) * 1000L / header.getInt(28)), 0);
            }
        } catch (ReflectiveOperationException | java.io.IOException e) {
            return null;
        }
    }

    // -Dactivity=a.b.Screen?x=1&on=true starts a.b.Screen with the string extra x="1" and the
    // boolean extra on=true; without the property, the package's first MAIN/LAUNCHER activity is
    // chosen.
    private Intent startIntent(Application app) throws ClassNotFoundException {
        String activity = System.getProperty("activity", "");
        if (!activity.isEmpty()) {
            int q = activity.indexOf('?');
            Intent intent = new Intent(app, Class.forName(q < 0 ? activity : activity.substring(0, q)));
            for (java.util.Map.Entry<String, String> e : pairs(q < 0 ? "" : activity.substring(q + 1)).entrySet()) {
                if (e.getValue().equals("true") || e.getValue().equals("false")) {
                    intent.putExtra(e.getKey(), Boolean.parseBoolean(e.getValue()));
                } else {
                    intent.putExtra(e.getKey(), e.getValue());
                }
            }
            return intent;
        }
        // setPackage limits the search to the app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            // The message starts with "no ", so main prints it without a stack trace.
            throw new IllegalStateException("no MAIN/LAUNCHER activity in " + app.getPackageName()
                    + "'s manifest yet: this part's launcher is missing");
        }
        ResolveInfo info = found.get(0);
        // The component is set explicitly, so start() does not need to resolve it.
        return new Intent(main).setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        ComponentName component = intent.getComponent();
        // An intent without a component is resolved here; one that resolves to nothing, such as a
        // link for another app, is only printed.
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("started outside the app: " + intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("started an activity that is not in this build: " + component.getClassName());
            return;
        }
        System.out.println("=== activity " + cls.getName() + " " + intent);
        // clearTop returns false when the task holds no instance of the class, and the intent then
        // starts a new activity as usual.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && clearTop(cls, intent)) return;
        // The previous top is paused and stopped before the new one is created, which is the order
        // a device keeps.
        if (!stack.isEmpty()) stack.peek().pause().stop();
        open(cls, intent);
    }

    private void open(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        // Pushed before setup, so the task list that listRunningTask writes already names it as
        // top while onCreate runs.
        stack.push(controller);
        listRunningTask();
        controller.setup();
    }

    /** FLAG_ACTIVITY_CLEAR_TOP, as a device honours it: the activities above the task's one of that class finish; that
     * one gets the intent (onNewIntent) when the intent is single-top, else it finishes too and a new one starts.
     * Returns false when the task holds none. */
    private boolean clearTop(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> target = null;
        // The search runs from the top down, so the instance nearest the top is the one cleared
        // to; finishing activities are skipped.
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().getClass() == cls && !c.get().isFinishing()) {
                target = c;
                break;
            }
        }
        if (target == null) return false;
        // Only the first activity popped is still resumed; the ones below it are already stopped.
        // Example: with C, B, A from the top and CLEAR_TOP to A, C is paused, stopped and
        // destroyed, B is only destroyed, and A is restarted before onNewIntent when the intent is
        // single-top. If A is itself on top, nothing is popped and A is paused instead.
        boolean resumed = true;
        while (stack.peek() != target) {
            finishTop(resumed);
            resumed = false;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            (resumed ? target.pause() : target.restart()).newIntent(intent).resume();
            listRunningTask();
            return true;
        }
        // Without SINGLE_TOP, the found activity finishes too, and a new one of the class opens
        // over what was below it.
        finishTop(resumed);
        open(cls, intent);
        return true;
    }

    private void finishTop(boolean resumed) {
        ActivityController<? extends Activity> c = stack.pop();
        System.out.println("=== cleared " + c.get().getClass().getName());
        // finish() comes first so that isFinishing() is true while the activity is destroyed.
        c.get().finish();
        (resumed ? c.pause().stop() : c).destroy();
    }

    private Activity current() {
        // The message starts with "no ", so main prints it without a stack trace.
        if (stack.isEmpty()) throw new IllegalStateException("no activity is showing");
        return stack.peek().get();
    }

    // Settling always runs at least one pass. Each pass moves the looper clock on by 50 ms and
    // then sleeps 50 ms of real time for background threads, so a 1500 ms settle makes at most 30
    // passes and moves the clock by at most 1500 ms.
    private void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // idleFor moves the looper clock on, so delayed messages (a button's 1 ms repost) run
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Intent next;
            // Each activity the app started is opened in turn, and the looper is idled after each
            // so its posted work runs before the next one is taken.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                start(next);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                runService(service);
            }
            // A finishing top is torn down fully, and the one below is restarted, given any result
            // it asked for, then resumed; the loop repeats when that one is finishing too.
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                listRunningTask();
                System.out.println("=== finished " + stack.peek().get().getClass().getName());
                Activity finished = stack.peek().get();
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) returnResult(finished, stack.peek().restart()).resume();
            }
            // one that finished beneath a newer screen is gone too, as from a device's task
            for (java.util.Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> c = it.next();
                if (!c.get().isFinishing()) continue;
                System.out.println("=== finished " + c.get().getClass().getName());
                // An activity below the top is already stopped, so it is only destroyed.
                it.remove();
                c.destroy();
                listRunningTask();
            }
            if (!stack.isEmpty()) {
                // Web views get their pages and a frame is drawn on each pass, so animations and
                // loaded pages advance while time passes.
                for (View root : roots()) loadPages(root);
                drawFrame();
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    private void perform(String action) throws InterruptedException {
        // The verb is the text before the first ':'; "up", "back", "grant", "widgets" and "wait"
        // may come without one.
        int colon = action.indexOf(':');
        String verb = colon < 0 ? action : action.substring(0, colon);
        String arg = colon < 0 ? "" : action.substring(colon + 1);
        switch (verb) {
            case "back": {
                // as a device does: the key goes to onKeyDown/onKeyUp, which call onBackPressed
                // unless the activity handles the key itself; a focusable popup window or a dialog showing over it
                // takes it first (the popup's window closes the popup)
                android.view.KeyEvent down = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
                android.view.KeyEvent up = new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK);
                View popup = popup();
                // Only a focusable popup takes the key; a non-focusable one lets it go on to the
                // dialog or the activity.
                if (popup != null && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isFocusable()) {
                    popup.dispatchKeyEvent(down);
                    popup.dispatchKeyEvent(up);
                    break;
                }
                Dialog dialog = dialog();
                android.view.Window.Callback focused = dialog != null ? dialog : current();
                focused.dispatchKeyEvent(down);
                focused.dispatchKeyEvent(up);
                break;
            }
            case "wait":
                // Without a number, wait settles for 3000 ms, on top of the 1500 ms that follow
                // every action.
                settle(arg.isEmpty() ? 3000 : Long.parseLong(arg));
                break;
            case "tap":
                tap(find(arg));
                break;
            case "menu":
                chooseMenuItem(arg);
                break;
            case "up":
                up();
                break;
            case "grant":
                grant();
                break;
            case "location":
                // The argument is "lat,lon", e.g. "10.5, 20.25"; spaces around either number are
                // trimmed.
                deliverLocation(Double.parseDouble(arg.split(",")[0].trim()), Double.parseDouble(arg.split(",")[1].trim()));
                break;
            case "push":
                push(pairs(arg));
                break;
            case "notification":
                tapNotification(arg);
                break;
            case "broadcast": {
                int q = arg.indexOf('?');
                // The broadcast is limited to the app's package and carries every pair as a string
                // extra.
                Intent intent = new Intent(q < 0 ? arg : arg.substring(0, q)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
                for (java.util.Map.Entry<String, String> e : pairs(q < 0 ? "" : arg.substring(q + 1)).entrySet()) {
                    intent.putExtra(e.getKey(), e.getValue());
                }
                RuntimeEnvironment.getApplication().sendBroadcast(intent);
                break;
            }
            case "widgets":
                updateWidgets();
                break;
            case "result": answerResult(pairs(arg)); break;
            case "swipe": swipe(arg); break;
            case "search": search(arg); break;
            case "click": {
                View v = find(arg);
                View target = v;
                // Climbs from the found view to the nearest clickable ancestor; a row of an
                // AdapterView gets the list's item click instead. If no ancestor is clickable, the
                // loop stops at the root and the found view itself is clicked.
                while (target != null && !target.isClickable() && target.getParent() instanceof View) {
                    if (target.getParent() instanceof android.widget.AdapterView) {
                        // a row of a list or grid: the list's item click, as a tap gives
                        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                        int position = list.getPositionForView(target);
                        list.performItemClick(target, position, list.getItemIdAtPosition(position));
                        target = null;
                        break;
                    }
                    target = (View) target.getParent();
                }
                if (target != null) {
                    // a finger presses what it clicks (switches check isPressed())
                    View pressed = target.isClickable() ? target : v;
                    pressed.setPressed(true);
                    // The view is held pressed during performClick, so a switch that checks
                    // isPressed() toggles.
                    pressed.performClick();
                    pressed.setPressed(false);
                }
                break;
            }
            case "type": {
                boolean byHint = arg.startsWith("hint=");
                if (byHint) arg = arg.substring(5);
                int eq = arg.indexOf('=');
                // type:hint=Code=12=3 finds the field by the hint "Code" and types "12=3", because
                // only the first '=' after the name splits.
                View v = byHint ? findByHint(arg.substring(0, eq)) : findById(arg.substring(0, eq));
                if (!(v instanceof EditText)) throw new IllegalStateException(arg + " is no text field");
                v.requestFocus();
                CharSequence typed = arg.substring(eq + 1);
                // as a keyboard does: a field that takes only some keys (a number field) gets only those
                if (((EditText) v).getKeyListener() instanceof android.text.InputFilter) {
                    // A number field's DigitsKeyListener is such a filter: for "12a3" it returns
                    // "123", and it returns null when it keeps every character, which leaves the
                    // text as typed.
                    CharSequence kept = ((android.text.InputFilter) ((EditText) v).getKeyListener())
                            .filter(typed, 0, typed.length(), new android.text.SpannableStringBuilder(), 0, 0);
                    if (kept != null) typed = kept;
                }
                ((EditText) v).setText(typed);
                break;
            }
            case "scroll": {
                int eq = arg.indexOf('=');
                View v = findById(arg.substring(0, eq));
                int position = Integer.parseInt(arg.substring(eq + 1));
                // A ScrollView scrolls to pixel offset y, a list selects the item at that
                // position, a view with scrollToPosition (such as RecyclerView) goes to that item,
                // and any other view scrolls by that many pixels.
                if (v instanceof ScrollView) {
                    v.scrollTo(0, position);
                } else if (v instanceof android.widget.AbsListView) {
                    ((android.widget.AbsListView) v).setSelection(position);
                } else {
                    try {
                        v.getClass().getMethod("scrollToPosition", int.class).invoke(v, position);
                    } catch (ReflectiveOperationException e) {
                        v.scrollBy(0, position);
                    }
                }
                break;
            }
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
    }

    private View find(String arg) {
        return arg.startsWith("text=") ? findByText(arg.substring(5)) : findById(arg);
    }

    // Pairs keep their order and are URL-decoded, so '+' becomes a space; "a=1&b" gives a="1" and
    // b="", and a repeated key keeps its last value.
    private static java.util.Map<String, String> pairs(String query) {
        java.util.Map<String, String> map = new java.util.LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            map.put(java.net.URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), java.nio.charset.StandardCharsets.UTF_8),
                    eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8));
        }
        return map;
    }

    /** A finger's touch: down and up at the view's centre, through the window, as a list's touch listener sees it. */
    private void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The events are placed at the view's centre in window coordinates and dispatched to the
        // root, so every parent on the way can intercept them.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long down = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
        // 60 ms of looper time pass between down and up, far below the long-press timeout, so the
        // touch counts as a tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(60));
        event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Chooses an item of the options menu (the action bar's and its overflow), else of a menu that a view shows. */
    private void chooseMenuItem(String title) {
        Activity activity = current();
        // The menu is built fresh through the activity's own panel callbacks, as its window would
        // build it, so items added or hidden in onPrepareOptionsMenu count.
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(activity);
        activity.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(android.view.Window.FEATURE_OPTIONS_PANEL, null, menu);
        // An options menu item is chosen through onMenuItemSelected, which routes it to
        // onOptionsItemSelected.
        android.view.MenuItem item = findItem(menu, title);
        if (item != null) {
            activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
            return;
        }
        for (View root : roots()) {
            for (View v : all(root)) {
                try {
                    Object m = v.getClass().getMethod("getMenu").invoke(v);
                    // Views with a getMenu() method, such as a toolbar or a bottom navigation bar,
                    // are searched in the order roots() gives.
                    if (m instanceof android.view.Menu && (item = findItem((android.view.Menu) m, title)) != null) {
                        ((android.view.Menu) m).performIdentifierAction(item.getItemId(), 0);
                        return;
                    }
                } catch (ReflectiveOperationException ignored) {
                    // no menu on this view
                }
            }
        }
        throw new IllegalStateException("no menu item '" + title + "'");
    }

    private static android.view.MenuItem findItem(android.view.Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            android.view.MenuItem item = menu.getItem(i);
            // Titles match case-insensitively after trimming; a hidden item's submenu is still
            // searched, depth first.
            if (item.isVisible() && title.equalsIgnoreCase(String.valueOf(item.getTitle()).trim())) return item;
            if (item.hasSubMenu() && (item = findItem(item.getSubMenu(), title)) != null) return item;
        }
        return null;
    }

    private static List<View> all(View v) {
        List<View> views = new java.util.ArrayList<>();
        // A view that is not VISIBLE is left out together with its whole subtree; the rest come in
        // pre-order.
        if (v.getVisibility() != View.VISIBLE) return views;
        views.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return views;
    }

    /** The action bar's (or toolbar's) home/up button. */
    private void up() {
        for (View v : all(current().getWindow().getDecorView())) {
            if (v instanceof android.widget.Toolbar || v.getClass().getName().equals("androidx.appcompat.widget.Toolbar")) {
                try {
                    // For androidx the field is read from the view's own class, so a subclass of
                    // that toolbar fails here and is skipped.
                    java.lang.reflect.Field f = v.getClass().getName().startsWith("androidx") ? v.getClass().getDeclaredField("mNavButtonView")
                            : android.widget.Toolbar.class.getDeclaredField("mNavButtonView");
                    f.setAccessible(true);
                    View nav = (View) f.get(v);
                    if (nav != null && nav.getVisibility() == View.VISIBLE) {
                        nav.performClick();
                        return;
                    }
                } catch (ReflectiveOperationException ignored) {
                    // not this toolbar
                }
            }
        }
        // With no visible navigation button, the home item goes to the activity as if the button
        // had been pressed.
        current().onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL,
                new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
    }

    /** Answers the pending permission request with Allow, as the user would: the system hands the answer back as
     * the activity's result of the request, which also ends the request, so the app may ask again. */
    private void grant() {
        for (ActivityController<? extends Activity> c : stack) {
            Activity activity = c.get();
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // Activities are checked from the top down, and a request already answered is passed
            // over.
            if (request == null || !answered.add(request)) continue;
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            // An int array starts as zeros, and 0 is PERMISSION_GRANTED, so every requested
            // permission is reported as granted.
            int[] results = new int[request.requestedPermissions.length];
            System.out.println("granted " + String.join(", ", request.requestedPermissions));
            Intent answer = new Intent().putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                    .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
            return;
        }
        throw new IllegalStateException("no permission request is pending");
    }

    /** A location fix, as the device's location service gives it: to LocationManager's listeners and to the
     * mutable broadcast PendingIntents that a fused-location request hands over. */
    @SuppressWarnings("unchecked")
    private void deliverLocation(double lat, double lon) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        android.location.LocationManager manager = app.getSystemService(android.location.LocationManager.class);
        android.location.Location fix = null;
        // Each provider is enabled and given the same position; the network fix, made last, is the
        // one handed to fused-location receivers.
        for (String provider : new String[] {android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER}) {
            fix = new android.location.Location(provider);
            fix.setLatitude(lat);
            fix.setLongitude(lon);
            fix.setAccuracy(10);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).simulateLocation(fix);
        }
        try {
            // LocationResult is reached by reflection, so a part without the fused-location
            // library skips this step through ClassNotFoundException.
            Object result = Class.forName("com.google.android.gms.location.LocationResult")
                    .getMethod("create", List.class).invoke(null, java.util.Collections.singletonList(fix));
            java.lang.reflect.Field f = org.robolectric.shadows.ShadowPendingIntent.class.getDeclaredField("createdIntents");
            f.setAccessible(true);
            // The walk goes over a copy of the shadow's list of created PendingIntents, so sending
            // one that creates more does not disturb it.
            for (android.app.PendingIntent pi : new java.util.ArrayList<>((List<android.app.PendingIntent>) f.get(null))) {
                org.robolectric.shadows.ShadowPendingIntent sp = shadowOf(pi);
                if (sp.isBroadcast() && !sp.isImmutable() && !sp.isCanceled()) {
                    Intent fill = new Intent().putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", (android.os.Parcelable) result);
                    System.out.println("location to " + sp.getSavedIntent());
                    pi.send(app, 0, fill);
                }
            }
        } catch (ClassNotFoundException e) {
            // no fused-location client in this part
        } catch (ReflectiveOperationException | android.app.PendingIntent.CanceledException e) {
            throw new IllegalStateException("location not delivered", e);
        }
    }

    /** A push message, as the push service hands it to the app: the FCM service's onMessageReceived, else the
     * GCM RECEIVE intent to the receiver or service that declares it. */
    @SuppressWarnings("unchecked")
    private void push(java.util.Map<String, String> data) {
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageManager pm = app.getPackageManager();
        // An FCM messaging service in the manifest wins. Only without one is the GCM intent tried,
        // first on receivers and then on services, and only the first match gets it.
        List<ResolveInfo> fcm = pm.queryIntentServices(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        try {
            if (!fcm.isEmpty()) {
                Class<?> message = Class.forName("com.google.firebase.messaging.RemoteMessage");
                Object msg = message.getConstructor(java.util.Map.class, Class.forName("com.google.firebase.messaging.RemoteMessage$Notification"))
                        .newInstance(data, null);
                // The FCM service is created afresh for each push and is not kept in services like
                // started ones.
                android.app.Service service = Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(fcm.get(0).serviceInfo.name)).create().get();
                System.out.println("push to " + service.getClass().getName() + ": " + data);
                service.getClass().getMethod("onMessageReceived", message).invoke(service, msg);
                return;
            }
            Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
            for (java.util.Map.Entry<String, String> e : data.entrySet()) intent.putExtra(e.getKey(), e.getValue());
            for (ResolveInfo r : pm.queryBroadcastReceivers(intent, 0)) {
                System.out.println("push to " + r.activityInfo.name + ": " + data);
                ((android.content.BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance())
                        .onReceive(app, new Intent(intent).setClassName(app, r.activityInfo.name));
                return;
            }
            for (ResolveInfo r : pm.queryIntentServices(intent, 0)) {
                System.out.println("push to " + r.serviceInfo.name + ": " + data);
                runService(new Intent(intent).setClassName(app, r.serviceInfo.name));
                return;
            }
        } catch (ReflectiveOperationException e) {
            // The cause of an InvocationTargetException is reported, so the app's own exception
            // shows.
            throw new IllegalStateException("push not delivered", e.getCause() != null ? e.getCause() : e);
        }
        throw new IllegalStateException("no push receiver in the manifest");
    }

    /** A started service runs as the system runs it: an IntentService handles the intent, others get onStartCommand. */
    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        // A component set on the intent names the service; otherwise the intent is resolved, and
        // one that nothing answers is dropped without a message.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
            if (info == null) return;
            name = info.serviceInfo.name;
        }
        try {
            Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(name);
            System.out.println("=== service " + name + " " + intent);
            // one instance a service, as the system keeps it: created once, then each start goes to it
            org.robolectric.android.controller.ServiceController<? extends android.app.Service> c = services.get(name);
            if (c == null) {
                c = Robolectric.buildService(cls, intent).create();
                services.put(name, c);
            } else {
                c.withIntent(intent);
            }
            if (c.get() instanceof android.app.IntentService) {
                // onHandleIntent runs right here on the calling thread instead of on a worker
                // thread, and onStartCommand is not called.
                java.lang.reflect.Method handle = android.app.IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(c.get(), intent);
            } else {
                // Services that are not IntentServices get onStartCommand with flags 0 and the
                // next startId.
                c.startCommand(0, ++starts);
            }
        } catch (ClassNotFoundException e) {
            System.out.println("started a service that is not in this build: " + name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("service " + name + " failed", e.getCause() != null ? e.getCause() : e);
        }
    }

    /** The user taps a posted notification whose title or text holds TEXT: its content intent is sent. */
    private void tapNotification(String text) {
        android.app.NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            String shown = n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
            // The match is case-insensitive on the title and text joined by a space, and a missing
            // one reads as "null". The first matching notification that has a content intent is
            // tapped.
            if (shown.toLowerCase().contains(text.toLowerCase()) && n.contentIntent != null) {
                try {
                    n.contentIntent.send();
                } catch (android.app.PendingIntent.CanceledException e) {
                    throw new IllegalStateException("the notification's intent is cancelled", e);
                }
                return;
            }
        }
        throw new IllegalStateException("no notification shows '" + text + "'");
    }

    /** As a home screen does: each AppWidgetProvider of the manifest gets a widget and its onUpdate; the widget's view is printed. */
    @SuppressWarnings("unchecked")
    private void updateWidgets() {
        Application app = RuntimeEnvironment.getApplication();
        android.appwidget.AppWidgetManager awm = android.appwidget.AppWidgetManager.getInstance(app);
        List<ResolveInfo> providers = app.getPackageManager().queryBroadcastReceivers(
                new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), android.content.pm.PackageManager.GET_META_DATA);
        for (ResolveInfo r : providers) {
            try {
                Class<? extends android.appwidget.AppWidgetProvider> cls = (Class<? extends android.appwidget.AppWidgetProvider>) Class.forName(r.activityInfo.name);
                // The widget's view comes from the provider's initialLayout; a provider without
                // readable info gets a plain list-item layout.
                int layout = initialLayout(app, r.activityInfo);
                int id = shadowOf(awm).createWidget(cls, layout);
                System.out.println("--- widget " + cls.getName());
                print(shadowOf(awm).getViewFor(id), "  ");
            } catch (ReflectiveOperationException e) {
                System.out.println("widget " + r.activityInfo.name + " not in this build");
            }
        }
    }

    private static int initialLayout(Application app, android.content.pm.ActivityInfo info) {
        int xml = info.metaData == null ? 0 : info.metaData.getInt(android.appwidget.AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        if (xml == 0) return android.R.layout.simple_list_item_1;
        try (android.content.res.XmlResourceParser parser = app.getResources().getXml(xml)) {
            while (parser.next() != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == org.xmlpull.v1.XmlPullParser.START_TAG) {
                    // The first start tag that carries android:initialLayout decides; a parse
                    // error falls back to the default layout.
                    int layout = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
                    if (layout != 0) return layout;
                }
            }
        } catch (Exception e) {
            // no readable provider info
        }
        return android.R.layout.simple_list_item_1;
    }

    private View findByHint(String hint) {
        for (View root : roots()) {
            for (View v : all(root)) {
                if (v instanceof EditText && hint.equalsIgnoreCase(String.valueOf(((EditText) v).getHint()).trim())) return v;
            }
        }
        throw new IllegalStateException("no field with the hint '" + hint + "'");
    }

    /** The device draws the screen as time goes on: an animation starts at its first frame and runs on with the clock. */
    private void drawFrame() {
        for (View root : roots()) {
            if (root.getWidth() == 0 || root.getHeight() == 0) continue;
            // One bitmap is reused while the size stays the same. Every root is drawn into it in
            // turn, so frame ends up holding the last root drawn, the activity's decor view.
            if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            frameTime(root);
            root.draw(new Canvas(frame));
        }
    }

    /** A frame is drawn at the clock's time, as the device's view root stamps each frame it draws. */
    private static void frameTime(View root) {
        Object attachInfo = org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo");
        // The drawing time is set to the looper's uptime, so an animation computes its frame from
        // the clock that settle moves on.
        if (attachInfo != null) org.robolectric.util.ReflectionHelpers.setField(attachInfo, "mDrawingTime", android.os.SystemClock.uptimeMillis());
    }

    /** The windows that the screen shows, the top one first: a popup window, a dialog, the activity's own. */
    private View[] roots() {
        Dialog dialog = dialog();
        View decor = current().getWindow().getDecorView();
        List<View> roots = new java.util.ArrayList<>();
        // The order is top first: roots[0] is the popup when one shows, and the activity's decor
        // is always last.
        if (popup() != null) roots.add(popup());
        if (dialog != null && dialog.getWindow() != null) roots.add(dialog.getWindow().getDecorView());
        roots.add(decor);
        return roots.toArray(new View[0]);
    }

    /** The dialog that shows over the current screen: the last shown that still shows and is not another screen's. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first, so the dialog shown last over this screen is the one returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && overCurrent(shown.get(i).getContext())) return shown.get(i);
        }
        return null;
    }

    /** The window of the popup that shows over the current screen, else null. */
    private View popup() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing() || popup.getContentView() == null) return null;
        View window = popup.getContentView().getRootView();
        return overCurrent(window.getContext()) ? window : null;
    }

    /** Whether a window of that context shows over the current screen: one of another activity is hidden with it. */
    private boolean overCurrent(android.content.Context owner) {
        // Unwraps context wrappers until an Activity appears; a window whose context holds no
        // activity, such as one made with the application, counts as over the current screen.
        while (!(owner instanceof Activity) && owner instanceof android.content.ContextWrapper) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        return !(owner instanceof Activity) || owner == current();
    }

    private View findById(String name) {
        Resources res = current().getResources();
        // A name may resolve in the app, in the android package, or in both: "content" finds the
        // system's window content id.
        int id = res.getIdentifier(name, "id", current().getPackageName());
        int system = res.getIdentifier(name, "id", "android");
        if (id == 0 && system == 0) throw new IllegalStateException("no id named " + name);
        // the app's id of that name first, then the system's (the window's #content); the one shown on the screen first
        for (int each : new int[] {id, system}) {
            for (View root : each == 0 ? new View[0] : roots()) {
                for (View v : all(root)) {
                    if (v.getId() == each && onScreen(v)) return v;
                }
            }
            for (View root : each == 0 ? new View[0] : roots()) {
                View v = root.findViewById(each);
                if (v != null) return v;
            }
        }
        throw new IllegalStateException("no view #" + name + " on the screen");
    }

    private View findByText(String text) {
        for (View root : roots()) {
            for (View v : all(root)) {
                // A shown, on-screen match wins; the second pass takes any visible match, for
                // example text scrolled out of view.
                if (showsText(v, text) && onScreen(v)) return v;
            }
        }
        for (View root : roots()) {
            View v = findByText(root, text);
            if (v != null) return v;
        }
        throw new IllegalStateException("no view shows the text '" + text + "'");
    }

    /** Whether the screen shows the view: not a page that a pager keeps beside the screen, nor one scrolled away. */
    private static boolean onScreen(View v) {
        // getGlobalVisibleRect is false when no part of the view is left after its parents'
        // clipping.
        return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    private static boolean showsText(View v, String text) {
        return v instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim());
    }

    private View findByText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (showsText(v, text)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findByText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void report(String label) throws Exception {
        if (stack.isEmpty()) {
            System.out.println("(no activity is showing)");
            return;
        }
        Activity activity = current();
        System.out.println("--- screen of " + activity.getClass().getName() + " after '" + label + "'");
        View[] roots = roots();
        View popup = popup();
        // Printed bottom-up: the activity's window, then the dialog, then the popup, each
        // labelled; index roots.length - 1 is the decor.
        for (int i = roots.length - 1; i >= 0; i--) {
            if (i < roots.length - 1) System.out.println(roots[i] == popup ? "--- popup" : "--- dialog");
            print(roots[i], "");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("toast: " + toast);
        android.app.NotificationManager nm = activity.getSystemService(android.app.NotificationManager.class);
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("notification: " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + " | " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
            // A notification with a custom view has it inflated into a throwaway FrameLayout only
            // for printing.
            if (n.contentView != null) print(n.contentView.apply(activity, new android.widget.FrameLayout(activity)), "  ");
        }
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        // roots[1] is used when a popup shows, since the popup's window is drawn over it below;
        // that is the dialog's window if there is one, else the decor.
        View root = roots[popup == null ? 0 : 1];
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            // An unlaid root is measured at 720 × 1280 px, the 360 × 640 dp screen of the xhdpi
            // (2×) configuration.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
        }
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        frameTime(root);
        root.draw(canvas);
        if (popup != null) {
            // where the window manager puts the popup's window: at its place, kept inside the screen unless it may leave it
            android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) popup.getLayoutParams();
            int gravity = android.view.Gravity.getAbsoluteGravity(lp.gravity, View.LAYOUT_DIRECTION_LTR);
            android.graphics.Rect screen = new android.graphics.Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            android.graphics.Rect at = new android.graphics.Rect();
            // Gravity places the popup at its x and y offsets within the screen; applyDisplay then
            // pushes it back inside unless FLAG_LAYOUT_NO_LIMITS is set.
            android.view.Gravity.apply(gravity, popup.getWidth(), popup.getHeight(), screen, lp.x, lp.y, at);
            if ((lp.flags & android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0) android.view.Gravity.applyDisplay(gravity, screen, at);
            canvas.translate(at.left, at.top);
            popup.draw(canvas);
        }
        // click:text=OK gives a file name like 01-click_text_OK.png: runs of other characters
        // become '_', and the name is cut to 60 characters.
        String name = label.replaceAll("[^A-Za-z0-9_]+", "_");
        File out = new File(dir, String.format("%02d-%s.png", shot++, name.substring(0, Math.min(name.length(), 60))));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screen written to " + out);
    }

    private void print(View v, String indent) {
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        // Resource ids print by entry name; a generated id with no resource entry prints as its
        // number.
        if (v.getId() != View.NO_ID && v.getId() > 0) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.length() > 0) sb.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            CharSequence hint = ((TextView) v).getHint();
            if (hint != null && hint.length() > 0) sb.append(" hint=\"").append(hint).append('"');
        }
        // Invisible views are printed with their children; gone ones are printed without them.
        if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " [gone]" : " [invisible]");
        System.out.println(sb);
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }

    /** An activity started for a result hands it back to the one that asked, as a device does. */
    private <C extends ActivityController<? extends Activity>> C returnResult(Activity finished, C caller) {
        org.robolectric.shadows.ShadowActivity asker = shadowOf(caller.get());
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = asker.peekNextStartedActivityForResult();
        // The result goes back only when the request code is not negative and the caller's pending
        // for-result intent matches the finished activity's intent by filterEquals, which compares
        // action, data, type, class, package and categories but not extras.
        if (asked != null && asked.requestCode >= 0 && asked.intent.filterEquals(finished.getIntent())) {
            asker.getNextStartedActivityForResult();
            asker.receiveResult(asked.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
        return caller;
    }

    /** The app that the showing activity's last intent went out to answers it: OK, with these extras. */
    private void answerResult(java.util.Map<String, String> extras) {
        // Takes the request off the queue, so each request is answered once.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(current()).getNextStartedActivityForResult();
        if (asked == null || asked.requestCode < 0) throw new IllegalStateException("no activity asked for a result");
        Intent data = new Intent();
        for (java.util.Map.Entry<String, String> e : extras.entrySet()) data.putExtra(e.getKey(), e.getValue());
        System.out.println("=== answered " + asked.intent + " with " + extras);
        shadowOf(current()).receiveResult(asked.intent, Activity.RESULT_OK, data);
    }

    /** A finger's flick across the middle of the window, in the direction it moves (left, right, up, down). */
    private void swipe(String direction) {
        View root = current().getWindow().getDecorView();
        // Five steps of 40 px, 20 ms apart: down at the centre, four moves, and up 200 px away
        // after 100 ms.
        float x = root.getWidth() / 2f, y = root.getHeight() / 2f, dx = 0, dy = 0;
        switch (direction) {
            case "left": dx = -1; break;
            case "right": dx = 1; break;
            case "up": dy = -1; break;
            case "down": dy = 1; break;
            default: throw new IllegalArgumentException("unknown swipe " + direction);
        }
        long down = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 5; step++) {
            int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN : step == 5 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent event = android.view.MotionEvent.obtain(down, down + step * 20, action, x + dx * step * 40, y + dy * step * 40, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As a device lists it: the app's running task holds the activities shown, the last started on top
     * (ActivityManager.getRunningTasks). A finishing activity is still listed while it is destroyed. */
    private void listRunningTask() {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        // The top comes from the stack's head and the base from its tail; numActivities counts
        // finishing ones still on the stack.
        task.numActivities = stack.size();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), stack.peekFirst().get().getClass());
        task.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), stack.peekLast().get().getClass());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.ActivityManager.class))
                .setTasks(java.util.Collections.singletonList(task));
    }

    // Holds the last URL fetched for each web view, weakly keyed so a discarded view drops its
    // entry; a URL loads once, until the view loads another.
    private final java.util.Map<android.webkit.WebView, String> loadedPages = new java.util.WeakHashMap<>();

    /** As a device's web view does: the page an app loads is fetched (its text printed) and the app's
     * client told that it has loaded. The page itself is not drawn. */
    private void loadPages(View v) {
        if (v instanceof android.webkit.WebView) {
            android.webkit.WebView web = (android.webkit.WebView) v;
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && url.startsWith("http") && !url.equals(loadedPages.get(web))) {
                loadedPages.put(web, url);
                try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
                    // The \A delimiter makes next() return the whole stream; an empty stream gives
                    // "".
                    String text = in.useDelimiter("\\A").hasNext() ? in.next() : "";
                    // Script and style blocks and then all tags are cut out, whitespace is
                    // collapsed, and the first 300 characters are printed.
                    text = text.replaceAll("(?s)<(script|style).*?</\\1>|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
                    System.out.println("=== page " + url + ": " + text.substring(0, Math.min(300, text.length())));
                    android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
                    if (client != null) {
                        // Started and finished are both reported at once; a fetch error leaves the
                        // client uncalled.
                        client.onPageStarted(web, url, null);
                        client.onPageFinished(web, url);
                    }
                } catch (java.io.IOException e) {
                    System.out.println("=== page " + url + " not loaded: " + e);
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            loadPages(((ViewGroup) v).getChildAt(i));
        }
    }

    /** The system's search box, which a screen opens (Activity.onSearchRequested), answered with QUERY: as a
     * device does, ACTION_SEARCH with the query goes to the searchable activity the screen names
     * (meta-data android.app.default_searchable). */
    private void search(String query) {
        Activity a = current();
        try {
            android.os.Bundle meta = a.getPackageManager().getActivityInfo(a.getComponentName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData;
            // With no meta-data bundle, or no such key in it, searching fails with the message
            // below instead of starting anything.
            String searchable = meta == null ? null : meta.getString("android.app.default_searchable");
            if (searchable == null) throw new IllegalStateException("the screen names no searchable activity");
            // startActivity only queues the intent; the next settle opens the activity.
            a.startActivity(new Intent(Intent.ACTION_SEARCH).setClassName(a, searchable)
                    .putExtra(android.app.SearchManager.QUERY, query));
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
