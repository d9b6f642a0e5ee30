// Start example (the Android host's part under Robolectric, not a test); see the class comment.
package com.meldemex.hongbao.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldemex.hongbao.MainActivity;
import com.meldemex.hongbao.server.HongbaoServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start example: the Android host's part under Robolectric, not a test. Starts the backend stand-in
 * on a free loopback port, points the hongbao.api setting at it, launches MainActivity as the
 * launcher would, then acts on typed lines from standard input:
 * tap TEXT|ID, type ID TEXT, scroll ID, pull ID, back, wait MS, quit.
 * Run: mvn -q test-compile exec:java < lines.txt
 */
@RunWith(RobolectricTestRunner.class)
public class HostMain {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private String lastToast;

    public static void main(String[] args) {
        HongbaoServer server = HongbaoServer.start(0);
        System.setProperty("hongbao.api", server.baseUrl());
        boolean ok = JUnitCore.runClasses(HostMain.class).wasSuccessful();
        server.stop();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        stack.push(Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup());
        settle();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            String[] p = line.split("\\s+", 3);
            String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
            try {
                switch (p[0]) {
                    case "tap": tap(find(arg)); break;
                    case "type": ((EditText) find(p[1])).setText(p.length > 2 ? p[2] : ""); break;
                    case "scroll": scroll(find(arg)); break;
                    case "pull": pull((SwipeRefreshLayout) find(arg)); break;
                    case "back": back(); break;
                    case "wait": passTime(Long.parseLong(arg)); break;
                    default: throw new IllegalArgumentException("unknown command: " + p[0]);
                }
                settle();
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
            print();
        }
    }

    /** Lets real time pass for network replies while the main looper runs what they post. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idle();
            followActivities();
        }
    }

    private void passTime(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
    }

    /** Starts what the app asked to start and returns from what finished, as the system would. */
    private void followActivities() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // Here the old activity is paused and stopped before the new one is set up,
                // whereas Android pauses it, brings the new one up to resumed, and only then stops
                // the old one.
                stack.peek().pause().stop();
                stack.push(Robolectric.buildActivity(cls, next).setup());
            } catch (ClassNotFoundException e) {
                System.out.println("error: no activity " + next);
            }
        }
        Activity top = stack.peek().get();
        if (top.isFinishing() && stack.size() > 1) {
            ActivityController<? extends Activity> done = stack.pop();
            // The finished activity is destroyed before its parent starts, unlike Android, which
            // starts and resumes the parent first and then stops and destroys the finished one;
            // the result still arrives between start and resume, as on Android.
            done.pause().stop().destroy();
            ActivityController<? extends Activity> parent = stack.peek();
            parent.start();
            try {
                shadowOf(parent.get()).receiveResult(done.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started without startActivityForResult
            }
            parent.resume();
        }
    }

    /** What the screen shows: the top activity's window and the dialogs over it, bottom first. */
    private List<View> screen() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View decor = stack.peek().get().getWindow().getDecorView();
        List<View> shown = new ArrayList<>();
        for (int i = Math.max(0, windows.indexOf(decor)); i < windows.size(); i++) {
            Context owner = windows.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            // a dialog of an activity that is in the background is not on the screen
            if (windows.get(i).isShown() && (owner == stack.peek().get() || !(owner instanceof Activity))) shown.add(windows.get(i));
        }
        if (shown.isEmpty()) shown.add(decor);
        return shown;
    }

    private View topWindow() {
        List<View> shown = screen();
        return shown.get(shown.size() - 1);
    }

    private void print() {
        System.out.println("== " + stack.peek().get().getClass().getSimpleName());
        for (View w : screen()) {
            if (w != stack.peek().get().getWindow().getDecorView()) System.out.println("-- dialog");
            dump(w);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) System.out.println("toast: " + toast);
        lastToast = toast;
    }

    private void dump(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() == 0 && v instanceof EditText) t = "(" + ((EditText) v).getHint() + ")";
            System.out.println("  " + t.toString().replace('\n', ' ') + (id == null ? "" : "  [" + id + "]"));
        } else if (id != null && !(v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0)) {
            System.out.println("  [" + id + "]");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i));
        }
    }

    private String idName(View v) {
        if (v.getId() <= 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private View find(String key) {
        List<View> all = new ArrayList<>();
        List<View> shown = screen();
        for (int i = shown.size() - 1; i >= 0; i--) collect(shown.get(i), all);
        for (View v : all) if (key.equals(idName(v))) return v;
        for (View v : all) if (v instanceof TextView && key.contentEquals(((TextView) v).getText())) return v;
        for (View v : all) if (v instanceof TextView && ((TextView) v).getText().toString().contains(key)) return v;
        throw new IllegalArgumentException("nothing on screen matches: " + key);
    }

    private void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** A finger's tap: down and up at the view's centre, through the window, so touch listeners run too. */
    private void tap(View v) {
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            // A list item gets performItemClick directly rather than a touch, so touch listeners
            // on list items don't run, unlike with a real finger.
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        // A view with no size could not be touched on a device; here the nearest clickable view
        // from it upward is clicked instead.
        if (v.getWidth() == 0) {
            View c = v;
            while (!c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
            c.performClick();
            return;
        }
        // a finger scrolls the view into sight first
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Scrolls a list to its end as a finger would, so its scroll listener sees the scroll and the stop. */
    private void scroll(View v) throws InterruptedException {
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
            passTime(2000);
        } else if (v instanceof ScrollView) {
            ((ScrollView) v).fullScroll(View.FOCUS_DOWN);
        } else if (v instanceof NestedScrollView) {
            ((NestedScrollView) v).fullScroll(View.FOCUS_DOWN);
        } else {
            throw new IllegalArgumentException("not a list: " + idName(v));
        }
    }

    /** Pull to refresh: the spinner shows and the layout's refresh listener is told, as after a pull. */
    private void pull(SwipeRefreshLayout layout) {
        try {
            // Android calls the refresh listener only after a pull gesture, and setRefreshing
            // alone does not call it; here the spinner is set and the listener is read by
            // reflection and called directly, with no touch.
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void back() {
        View root = topWindow();
        if (root != stack.peek().get().getWindow().getDecorView()) {
            root.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else {
            // The activity's onBackPressed is called directly, so its onKeyDown and onKeyUp
            // overrides never see this back press, unlike a real back key.
            stack.peek().get().onBackPressed();
        }
    }
}
