package com.solravo.host.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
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

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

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
 * and answers the system activities the app calls out to (camera, gallery, crop, share sheet,
 * Bluetooth enable). It sends the Bluetooth state and ACL broadcasts and plays media files.
 *
 * <p>Run: {@code stubs/host/device.sh [script]} (the script from a file, or standard input). One
 * command a line; each returns once the windows it opened are laid out, and then prints what
 * changed ({@code screen} prints the whole screen):
 * <pre>
 * screen                      the activity, the visible views of its window and of dialogs/popups, new toasts
 * tap &lt;id name or text&gt;      a finger on a view of the top window (a list row's own clickable view, else the row)
 * type &lt;id name&gt; &lt;text&gt;      sets an input's text ($sms: the code of the last SMS the phone got)
 * key &lt;id name&gt;              presses the keyboard's action key of an input (search, done, ... as it asks)
 * swipe &lt;id name&gt; left|right  turns a pager one page
 * touch &lt;id name&gt; &lt;x&gt; &lt;y&gt;     a finger put down and lifted at x, y (0..1 of the view's width, height)
 * pull [id name]              pull to refresh
 * back                        the back key (down and up) to the top window
 * launch                      the app's launcher icon: brings the app back from the background
 * wait &lt;seconds&gt;              lets that time pass for the app (and for the work around it)
 * shot &lt;file.png&gt; | quit
 * camera &lt;image&gt; | gallery &lt;image&gt;   the picture the next camera or gallery request gets
 * deny &lt;permission&gt;           the next requests of this permission are refused
 * board on|off | board battery &lt;0..255&gt; | board pen &lt;stroke file&gt; | board button next|clear
 * board offline &lt;stroke file&gt; (a note stored on the board for sync) | board swap &lt;address&gt; (another board, off)
 * bluetooth on|off            the phone's Bluetooth switch (an app's enable request is allowed)
 * sms                         the last code the server stand-in sent, with its number
 * session end                 the server ends the phone's sessions, as sessions that time out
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
    private Bitmap screen; // the frame a phone would show; only its drawing matters here

    @Test
    public void run() throws Exception {
        // A common phone's screen (Robolectric's default is 320x470 dp).
        RuntimeEnvironment.setQualifiers("w360dp-h780dp-xxhdpi");
        // Frames come at the display's pace as the clock moves (Robolectric's default runs each at once and moves the clock).
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        server = NotesServer.start();
        System.setProperty("notes.baseUrl", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // As on a phone, unbindService does not call onServiceDisconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        BoardStandIn.hostPenService(app);
        board = BoardStandIn.install(app, "A5-Board", "AA:BB:CC:DD:EE:01");
        grantAll();
        pacedMicrophone();
        ShadowMediaPlayer.setMediaInfoProvider(Device::mediaInfo);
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
                tap(find(arg, topWindow()));
                settle(500);
                break;
            case "type": {
                View v = find(w[1]);
                String text = w.length > 2 ? w[2] : "";
                ((TextView) v).setText("$sms".equals(text) ? server.lastSms().split(" ")[1] : text);
                settle(200);
                break;
            }
            case "key": {
                TextView input = (TextView) find(arg);
                int action = input.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                input.onEditorAction(action > EditorInfo.IME_ACTION_NONE ? action : EditorInfo.IME_ACTION_DONE);
                settle(500);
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
            case "launch":
                if (top() != null && shadowOf(top()).isTaskMovedToBack()) {
                    org.robolectric.util.ReflectionHelpers.setField(shadowOf(top()), "isTaskMovedToBack", false);
                    top().getWindow().getDecorView().setVisibility(View.VISIBLE);
                    stack.peek().controller.restart().resume();
                }
                settle(500);
                break;
            case "bluetooth":
                bluetooth("on".equals(arg));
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
            case "session":
                if (!"end".equals(arg)) throw new IllegalArgumentException("session " + arg);
                server.endSessions();
                say("session", "the server ended the phone's sessions");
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
            case "swap":
                board.switchOff();
                board = BoardStandIn.install(app, "A5-Board", arg);
                break;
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
        if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (Screen s : stack) {
                if (s.controller.get().getClass() == cls) {
                    bringForward(s, intent);
                    return;
                }
            }
        }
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

    /** singleTask: the running instance comes forward with the new intent; the activities above it finish. */
    private void bringForward(Screen target, Intent intent) {
        while (stack.peek() != target) {
            Screen above = stack.peek();
            above.controller.get().finish();
            end(above);
        }
        target.controller.newIntent(intent).restart().resume();
    }

    /** Removes a finished activity from the stack (wherever it is) and hands its result back. */
    private void drop(Activity finished) {
        for (Screen s : new ArrayList<>(stack)) {
            if (s.controller.get() != finished) continue;
            boolean wasTop = end(s);
            if (wasTop && !stack.isEmpty()) stack.peek().controller.restart().resume();
        }
    }

    /** Takes a finished activity off the stack, destroys it and hands its result back; true when it was on top. */
    private boolean end(Screen s) {
        boolean wasTop = stack.peek() == s;
        stack.remove(s);
        ShadowActivity shadow = shadowOf(s.controller.get());
        if (wasTop) s.controller.pause().stop();
        s.controller.destroy();
        if (s.caller != null && s.requestCode >= 0) {
            shadowOf(s.caller).receiveResult(s.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        return wasTop;
    }

    /**
     * Lets the clock, the main looper and the background work run, and follows what they start:
     * at least millis pass on the app's clock and on the wall clock, and every window shown is laid out.
     */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        long appEnd = android.os.SystemClock.uptimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
            while (follow()) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            frame();
        } while (System.currentTimeMillis() < end || android.os.SystemClock.uptimeMillis() < appEnd
                || roots().stream().anyMatch(root -> !root.isLaidOut()));
    }

    /** As a phone does after a change: draws each window whose views were invalidated (the screen itself is not kept). */
    private void frame() {
        for (View root : roots()) {
            if (root.isDirty() && root.getWidth() > 0 && root.getHeight() > 0) {
                if (screen == null || screen.getWidth() != root.getWidth() || screen.getHeight() != root.getHeight()) {
                    screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                draw(root, screen);
            }
        }
    }

    /** Draws a window as its view root does, at the clock's drawing time (view animations read it). */
    private static void draw(View root, Bitmap into) {
        Object attachInfo = org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) {
            org.robolectric.util.ReflectionHelpers.setField(attachInfo, "mDrawingTime", android.os.SystemClock.uptimeMillis());
        }
        root.draw(new Canvas(into));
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
        board.noticeClosedLink();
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

    /** The Bluetooth switch: the adapter's state, the board's link and the state-change broadcasts. */
    private void bluetooth(boolean on) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter.isEnabled() == on) return;
        if (!on) board.hostBluetooth(false);
        shadowOf(adapter).setEnabled(on);
        if (on) board.hostBluetooth(true);
        int[] states = on ? new int[]{BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_TURNING_ON, BluetoothAdapter.STATE_ON}
                : new int[]{BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF};
        for (int i = 1; i < 3; i++) {
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, states[i - 1]).putExtra(BluetoothAdapter.EXTRA_STATE, states[i]));
        }
        say("bluetooth", on ? "on" : "off");
    }

    /** A media file's real duration, read by JavaCV's grabber; none (the player fails) when it is no media. */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(org.robolectric.shadows.util.DataSource source) {
        String s = org.robolectric.util.ReflectionHelpers.getField(source, "dataSource");
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(s.startsWith("file:") ? Uri.parse(s).getPath() : s)) {
            grabber.start();
            return new ShadowMediaPlayer.MediaInfo((int) (grabber.getLengthInTime() / 1000), 0);
        } catch (Exception e) {
            return null;
        }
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
        } else if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(action)) {
            bluetooth(true);
            code = Activity.RESULT_OK;
        } else if (Intent.ACTION_CHOOSER.equals(action) || Intent.ACTION_SEND.equals(action)) {
            Intent send = Intent.ACTION_CHOOSER.equals(action) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
            shared.add(handedOver(send));
            say("shared", shared.get(shared.size() - 1));
        } else {
            say("system", "no app for " + intent);
        }
        if (requestCode >= 0 && caller != null) shadowOf(caller).receiveResult(intent, code, result);
    }

    /** What a share hands over: the app it is addressed to (if any), the type, the file and the text. */
    private static String handedOver(Intent send) {
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        return (send.getPackage() == null ? "" : "to " + send.getPackage() + " ") + send.getType() + " "
                + send.getParcelableExtra(Intent.EXTRA_STREAM) + (text == null ? "" : " \"" + text.replace('\n', ' ') + "\"");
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

    /** The window in front (a dialog or popup while one shows): it alone takes taps and keys. */
    private List<View> topWindow() {
        List<View> roots = roots();
        return roots.subList(Math.max(0, roots.size() - 1), roots.size());
    }

    private boolean visible(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    private View find(String key) {
        return find(key, roots());
    }

    private View find(String key, List<View> roots) {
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

    /** As a finger: the first clickable view from v up takes the tap (a disabled one ignores it), else the list row. */
    private void tap(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.isClickable()) {
                if (c.isEnabled()) c.performClick();
                else say("tap", "disabled");
                return;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        say("tap", "nothing there takes a tap");
    }

    /** The back key, down and up, to the top window; an activity that moves its task to the back leaves the front. */
    private void back() {
        for (View window : topWindow()) {
            long t = android.os.SystemClock.uptimeMillis();
            window.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            if (top() != null && shadowOf(top()).isTaskMovedToBack()) {
                stack.peek().controller.pause().stop();
                window.setVisibility(View.INVISIBLE);
                say("home", "the app went to the background");
                return;
            }
            window.dispatchKeyEvent(new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        }
    }

    private void shot(File file) throws Exception {
        List<View> roots = roots();
        View root = roots.get(roots.size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        draw(root, bitmap);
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
