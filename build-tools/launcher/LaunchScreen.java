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
 * click:ID_NAME, click:text=TEXT, type:ID_NAME=TEXT, scroll:ID_NAME=POSITION, back, wait or wait:MILLIS.
 * Actions are separated by ';'. Surefire does not run it (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchScreen {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shot;

    public static void main(String[] args) {
        startServers();
        Result result = new JUnitCore().run(Request.method(LaunchScreen.class, "launch"));
        for (Failure f : result.getFailures()) {
            System.out.println("FAILED: " + f.getMessage());
            Throwable t = f.getException();
            if (!(t instanceof IllegalStateException && String.valueOf(t.getMessage()).startsWith("no "))) {
                t.printStackTrace(System.out);
            }
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static void startServers() {
        try {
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
        installProviders(app);
        // A device has an id; Robolectric starts without one (mobile pay's sign-in sends it).
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        Intent intent = startIntent(app);
        start(intent);
        settle(1500);
        report("start");
        String actions = System.getProperty("actions", "");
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
        if (providers == null) return;
        for (android.content.pm.ProviderInfo p : providers) {
            Robolectric.setupContentProvider((Class<? extends android.content.ContentProvider>) Class.forName(p.name), p.authority);
        }
    }

    private Intent startIntent(Application app) throws ClassNotFoundException {
        String activity = System.getProperty("activity", "");
        if (!activity.isEmpty()) {
            return new Intent(app, Class.forName(activity));
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in " + app.getPackageName()
                    + "'s manifest yet: this part's launcher is missing");
        }
        ResolveInfo info = found.get(0);
        return new Intent(main).setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        ComponentName component = intent.getComponent();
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
        if (!stack.isEmpty()) stack.peek().pause().stop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.push(controller);
        controller.setup();
    }

    private Activity current() {
        if (stack.isEmpty()) throw new IllegalStateException("no activity is showing");
        return stack.peek().get();
    }

    private void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // idleFor moves the looper clock on, so delayed messages (a button's 1 ms repost) run
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                start(next);
                shadowOf(Looper.getMainLooper()).idle();
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                System.out.println("=== finished " + stack.peek().get().getClass().getName());
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) stack.peek().restart().resume();
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    private void perform(String action) throws InterruptedException {
        int colon = action.indexOf(':');
        String verb = colon < 0 ? action : action.substring(0, colon);
        String arg = colon < 0 ? "" : action.substring(colon + 1);
        switch (verb) {
            case "back":
                // as a device does: the key goes to onKeyDown/onKeyUp, which call onBackPressed
                // unless the activity handles the key itself
                current().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                current().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                settle(arg.isEmpty() ? 3000 : Long.parseLong(arg));
                break;
            case "click": {
                View v = arg.startsWith("text=") ? findByText(arg.substring(5)) : findById(arg);
                View target = v;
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
                if (target != null) (target.isClickable() ? target : v).performClick();
                break;
            }
            case "type": {
                int eq = arg.indexOf('=');
                View v = findById(arg.substring(0, eq));
                if (!(v instanceof EditText)) throw new IllegalStateException(arg + " is no text field");
                v.requestFocus();
                ((EditText) v).setText(arg.substring(eq + 1));
                break;
            }
            case "scroll": {
                int eq = arg.indexOf('=');
                View v = findById(arg.substring(0, eq));
                int position = Integer.parseInt(arg.substring(eq + 1));
                if (v instanceof ScrollView) {
                    v.scrollTo(0, position);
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

    private View[] roots() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = current().getWindow().getDecorView();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            return new View[] {dialog.getWindow().getDecorView(), decor};
        }
        return new View[] {decor};
    }

    private View findById(String name) {
        Resources res = current().getResources();
        int id = res.getIdentifier(name, "id", current().getPackageName());
        if (id == 0) id = res.getIdentifier(name, "id", "android");
        if (id == 0) throw new IllegalStateException("no id named " + name);
        for (View root : roots()) {
            View v = root.findViewById(id);
            if (v != null) return v;
        }
        throw new IllegalStateException("no view #" + name + " on the screen");
    }

    private View findByText(String text) {
        for (View root : roots()) {
            View v = findByText(root, text);
            if (v != null) return v;
        }
        throw new IllegalStateException("no view shows the text '" + text + "'");
    }

    private View findByText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim())) return v;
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
        for (int i = roots.length - 1; i >= 0; i--) {
            if (i == 0 && roots.length > 1) System.out.println("--- dialog");
            print(roots[i], "");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("toast: " + toast);
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        View root = roots[0];
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
        }
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(dir, String.format("%02d-%s.png", shot++, label.replaceAll("[^A-Za-z0-9_]+", "_")));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screen written to " + out);
    }

    private void print(View v, String indent) {
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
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
        if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " [gone]" : " [invisible]");
        System.out.println(sb);
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
        }
    }
}
