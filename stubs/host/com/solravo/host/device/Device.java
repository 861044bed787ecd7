package com.solravo.host.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.obtafen.sdk.service.PenServiceImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solravo.host.board.BoardStandIn;
import com.solravo.host.server.NotesServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * STAND-IN for a phone: it runs the app under Robolectric (its host here) the way a person uses
 * it. It boots the app from its manifest (the Application, then the launcher activity), starts the
 * notes server stand-in on loopback and points the app's {@code notes.baseUrl} setting at it, keeps
 * the board stand-in in reach (switched off until told), grants the permissions the app asks for,
 * and answers the system activities the app calls out to (camera, gallery, crop, share sheet).
 *
 * <p>Run: {@code stubs/host/device.sh [script]} (the script from a file, or standard input). One
 * command a line; after each it prints what changed ({@code screen} prints the whole screen):
 * <pre>
 * screen                      the activity, the visible views of its window and of dialogs/popups, new toasts
 * tap &lt;id name or text&gt;      clicks a view (also list items and dialog buttons)
 * type &lt;id name&gt; &lt;text&gt;      sets an input's text ($sms: the code of the last SMS the phone got)
 * swipe &lt;id name&gt; left|right  turns a pager one page
 * touch &lt;id name&gt; &lt;x&gt; &lt;y&gt;     a finger put down and lifted at x, y (0..1 of the view's width, height)
 * pull [id name]              pull to refresh
 * back | wait &lt;seconds&gt; | shot &lt;file.png&gt; | quit
 * camera &lt;image&gt; | gallery &lt;image&gt;   the picture the next camera or gallery request gets
 * deny &lt;permission&gt;           the next requests of this permission are refused
 * board on|off | board battery &lt;0..255&gt; | board pen &lt;stroke file&gt; | board button next|clear
 * board offline &lt;stroke file&gt; (a note stored on the board for sync)
 * sms                         the last code the server stand-in sent, with its number
 * </pre>
 * Lines starting with '#' are comments.
 */
@RunWith(RobolectricTestRunner.class)
public class Device {

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;
        final Intent intent;

        Screen(ActivityController<? extends Activity> controller, Activity caller, int requestCode, Intent intent) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
            this.intent = intent;
        }
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    private final Set<String> denied = new HashSet<>();
    private final List<String> shared = new ArrayList<>();
    private Application app;
    private NotesServer server;
    private BoardStandIn board;
    private File cameraImage;
    private File galleryImage;
    private int toastsSeen;

    @Test
    public void run() throws Exception {
        server = NotesServer.start();
        System.setProperty("notes.baseUrl", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        BoardStandIn.hostPenService(app);
        board = BoardStandIn.install(app, "A5-Board", "AA:BB:CC:DD:EE:01");
        grantAll();
        pacedMicrophone();
        String script = System.getProperty("device.script", "-");
        try (BufferedReader in = new BufferedReader(script.equals("-")
                ? new InputStreamReader(System.in, StandardCharsets.UTF_8)
                : Files.newBufferedReader(Paths.get(script), StandardCharsets.UTF_8))) {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            open(launch, null, -1);
            settle(1000);
            say("boot", top() == null ? "no activity" : name(top()));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                if (line.equals("quit")) break;
                try {
                    command(line);
                } catch (RuntimeException e) {
                    say("error", String.valueOf(e));
                }
                report(line.equals("screen"));
            }
        } finally {
            board.switchOff();
            server.stop();
        }
    }

    private void command(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        String arg = w.length > 1 ? line.substring(line.indexOf(' ') + 1).trim() : "";
        switch (w[0]) {
            case "screen":
                break;
            case "tap":
                tap(find(arg));
                settle(500);
                break;
            case "type": {
                View v = find(w[1]);
                String text = w.length > 2 ? w[2] : "";
                ((TextView) v).setText("$sms".equals(text) ? server.lastSms().split(" ")[1] : text);
                settle(200);
                break;
            }
            case "swipe": {
                ViewPager pager = findFirst(find(w[1]), ViewPager.class);
                pager.setCurrentItem(pager.getCurrentItem() + ("left".equals(w[2]) ? 1 : -1));
                settle(300);
                break;
            }
            case "touch": {
                View v = find(w[1]);
                String[] xy = w[2].split("\\s+");
                float x = v.getWidth() * Float.parseFloat(xy[0]), y = v.getHeight() * Float.parseFloat(xy[1]);
                long t = android.os.SystemClock.uptimeMillis();
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                settle(100);
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, y, 0));
                settle(300);
                break;
            }
            case "pull": {
                View v = arg.isEmpty() ? findFirst(SmartRefreshLayout.class) : find(arg);
                ((SmartRefreshLayout) v).autoRefresh();
                settle(1500);
                break;
            }
            case "back":
                back();
                settle(500);
                break;
            case "wait":
                settle((long) (Double.parseDouble(arg) * 1000));
                break;
            case "shot":
                shot(new File(arg));
                break;
            case "camera":
                cameraImage = new File(arg);
                break;
            case "gallery":
                galleryImage = new File(arg);
                break;
            case "deny": {
                String p = arg.contains(".") ? arg : "android.permission." + arg;
                denied.add(p);
                shadowOf(app).denyPermissions(p);
                break;
            }
            case "board":
                board(w[1], w.length > 2 ? w[2] : "");
                settle(500);
                break;
            case "sms":
                say("sms", server.lastSms());
                break;
            default:
                say("error", "unknown command " + w[0]);
        }
    }

    private void board(String what, String arg) throws Exception {
        switch (what) {
            case "on": board.switchOn(); break;
            case "off": board.switchOff(); break;
            case "battery": board.setBattery(Integer.parseInt(arg)); break;
            case "pen": board.streamStrokes(new File(arg)); break;
            case "offline": board.addOfflineNote(new File(arg)); break;
            case "button":
                board.pressButton("clear".equals(arg) ? BoardStandIn.BUTTON_CLEAR : BoardStandIn.BUTTON_NEXT_PAGE);
                break;
            default: throw new IllegalArgumentException("board " + what);
        }
    }

    // ---- the activity stack, services, permissions and system activities ----

    private Activity top() {
        Screen s = stack.peek();
        return s == null ? null : s.controller.get();
    }

    private void open(Intent intent, Activity caller, int requestCode) throws Exception {
        if (intent.getComponent() == null) {
            answerSystem(intent, caller, requestCode);
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity current = top();
        if (current != null) stack.peek().controller.pause().stop();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create();
        View root = c.get().getWindow().getDecorView();
        // A phone draws a new window in its first traversal, before what its views posted runs.
        root.getViewTreeObserver().addOnPreDrawListener(new android.view.ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                root.getViewTreeObserver().removeOnPreDrawListener(this);
                frame();
                return true;
            }
        });
        c.start().postCreate(null).resume().visible().topActivityResumed(true);
        stack.push(new Screen(c, caller, requestCode, intent));
    }

    /** Removes a finished activity from the stack (wherever it is) and hands its result back. */
    private void drop(Activity finished) {
        for (Screen s : new ArrayList<>(stack)) {
            if (s.controller.get() != finished) continue;
            boolean wasTop = stack.peek() == s;
            stack.remove(s);
            ShadowActivity shadow = shadowOf(finished);
            if (wasTop) s.controller.pause().stop();
            s.controller.destroy();
            if (s.caller != null && s.requestCode >= 0) {
                shadowOf(s.caller).receiveResult(s.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) stack.peek().controller.restart().resume();
        }
    }

    /** Lets the clock, the main looper and the background work run, and follows what they start. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
            while (follow()) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            frame();
        } while (System.currentTimeMillis() < end);
    }

    /** As a phone does after a change: draws each window whose views were invalidated (the screen itself is not kept). */
    private void frame() {
        for (View root : roots()) {
            if (root.isDirty() && root.getWidth() > 0 && root.getHeight() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    private boolean follow() throws Exception {
        boolean changed = false;
        if (top() != null) lastSeen = top();
        ShadowActivity.IntentForResult next;
        while (lastSeen != null && (next = shadowOf(lastSeen).getNextStartedActivityForResult()) != null) {
            open(next.intent, top(), next.requestCode);
            changed = true;
            lastSeen = top();
        }
        for (Screen s : new ArrayList<>(stack)) {
            if (s.controller.get().isFinishing()) {
                drop(s.controller.get());
                changed = true;
            }
        }
        if (stack.isEmpty()) return false;
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            if (service.getComponent() == null
                    || service.getComponent().getClassName().equals(PenServiceImpl.class.getName())) continue;
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
            Robolectric.buildService(cls, service).create().startCommand(0, 1);
            changed = true;
        }
        for (Screen s : stack) {
            ShadowActivity.PermissionsRequest asked = shadowOf(s.controller.get()).getLastRequestedPermission();
            if (asked == null || answered.contains(asked)) continue;
            answered.add(asked);
            int[] results = new int[asked.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                boolean no = denied.contains(asked.requestedPermissions[i]);
                results[i] = no ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
                if (!no) shadowOf(app).grantPermissions(asked.requestedPermissions[i]);
            }
            s.controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
            changed = true;
        }
        return changed;
    }

    /** Started activities are recorded by the host, not the activity: read through the last one seen. */
    private Activity lastSeen;
    private final Set<ShadowActivity.PermissionsRequest> answered = new HashSet<>();

    private void grantAll() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** The microphone hears silence, delivered at its sample rate (Robolectric's answers at once). */
    public static void pacedMicrophone() {
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(record -> new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(1 + size * 1000L / record.getSampleRate() / record.getChannelCount());
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /** Camera, gallery, crop and the share sheet: the system activities the app calls out to. */
    private void answerSystem(Intent intent, Activity caller, int requestCode) throws Exception {
        String action = intent.getAction();
        Intent result = null;
        int code = Activity.RESULT_CANCELED;
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action) && cameraImage != null) {
            copy(BitmapFactory.decodeFile(cameraImage.getPath()), intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            code = Activity.RESULT_OK;
        } else if (Intent.ACTION_PICK.equals(action) && galleryImage != null) {
            // A gallery's pictures are on the phone's storage: the picture is put there first.
            File stored = new File(android.os.Environment.getExternalStorageDirectory(), "Pictures/" + galleryImage.getName());
            stored.getParentFile().mkdirs();
            Files.copy(galleryImage.toPath(), stored.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            result = new Intent().setData(Uri.fromFile(stored));
            code = Activity.RESULT_OK;
        } else if ("com.android.camera.action.CROP".equals(action)) {
            Bitmap source;
            try (InputStream in = app.getContentResolver().openInputStream(intent.getData())) {
                source = BitmapFactory.decodeStream(in);
            }
            int side = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
            copy(Bitmap.createScaledBitmap(square, intent.getIntExtra("outputX", side), intent.getIntExtra("outputY", side), true),
                    intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            code = Activity.RESULT_OK;
        } else if (Intent.ACTION_CHOOSER.equals(action) || Intent.ACTION_SEND.equals(action)) {
            Intent send = Intent.ACTION_CHOOSER.equals(action) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
            shared.add(send.getType() + " " + send.getParcelableExtra(Intent.EXTRA_STREAM));
            say("shared", shared.get(shared.size() - 1));
        } else {
            say("system", "no app for " + intent);
        }
        if (requestCode >= 0 && caller != null) shadowOf(caller).receiveResult(intent, code, result);
    }

    private void copy(Bitmap bitmap, Uri to) throws Exception {
        try (OutputStream out = app.getContentResolver().openOutputStream(to)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    // ---- what a person sees and does ----

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View v = wm.getRootView(name);
            if (v != null && v.isShown()) roots.add(v);
        }
        return roots;
    }

    private boolean visible(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    private View find(String key) {
        List<View> roots = roots();
        for (int pass = 0; pass < 3; pass++) {
            for (int r = roots.size() - 1; r >= 0; r--) {
                View hit = find(roots.get(r), key, pass);
                if (hit != null) return hit;
            }
        }
        throw new IllegalArgumentException("nothing visible named " + key);
    }

    private View find(View v, String key, int pass) {
        if (!visible(v)) return null;
        boolean hit = pass == 0 ? key.equals(idName(v))
                : v instanceof TextView && (pass == 1 ? key.contentEquals(((TextView) v).getText())
                : ((TextView) v).getText().toString().contains(key));
        if (hit) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), key, pass);
                if (found != null) return found;
            }
        }
        return null;
    }

    private <T extends View> T findFirst(Class<T> type) {
        for (View root : roots()) {
            T t = findFirst(root, type);
            if (t != null) return t;
        }
        throw new IllegalArgumentException("no " + type.getSimpleName() + " on screen");
    }

    private <T extends View> T findFirst(View v, Class<T> type) {
        if (type.isInstance(v) && visible(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = findFirst(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private void tap(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return;
            }
            if (c.isClickable() && c.isEnabled()) {
                c.performClick();
                return;
            }
        }
        v.performClick();
    }

    private void back() {
        List<Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                dialogs.get(i).onBackPressed();
                return;
            }
        }
        if (top() != null) top().onBackPressed();
    }

    private void shot(File file) throws Exception {
        List<View> roots = roots();
        View root = roots.get(roots.size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("shot", file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    private void report(boolean whole) {
        if (whole) {
            say("activity", top() == null ? "none (the app has closed)" : name(top()));
            for (View root : roots()) {
                System.out.println("  [window " + root.getClass().getSimpleName() + "]");
                dump(root, 2);
            }
        } else if (top() != null) {
            say("activity", name(top()));
        } else {
            say("activity", "none (the app has closed)");
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) say("toast", toastText(toasts.get(toastsSeen)));
    }

    private void dump(View v, int depth) {
        if (!visible(v)) return;
        String id = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        String hint = v instanceof EditText && ((EditText) v).getHint() != null ? ((EditText) v).getHint().toString() : "";
        boolean shown = id != null || !text.isEmpty() || !hint.isEmpty() || v.isClickable();
        if (shown) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < depth; i++) b.append("  ");
            b.append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (!text.isEmpty()) b.append(" \"").append(text.replace('\n', ' ')).append('"');
            if (!hint.isEmpty()) b.append(" hint=\"").append(hint).append('"');
            if (v instanceof Checkable && ((Checkable) v).isChecked()) b.append(" checked");
            if (v.isSelected()) b.append(" selected");
            if (!v.isEnabled()) b.append(" disabled");
            System.out.println(b);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), shown ? depth + 1 : depth);
        }
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String toastText(Toast toast) {
        View v = toast.getView();
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (((ViewGroup) v).getChildAt(i) instanceof TextView) {
                    return ((TextView) ((ViewGroup) v).getChildAt(i)).getText().toString();
                }
            }
        }
        return String.valueOf((Object) org.robolectric.util.ReflectionHelpers.getField(shadowOf(toast), "text"));
    }

    private static String name(Activity a) {
        return a.getClass().getName();
    }

    private static void say(String what, String text) {
        System.out.println("  " + what + ": " + text);
    }
}
