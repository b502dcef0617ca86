package jp.selvedex.avsoft.android.btapp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import jp.selvedex.avsoft.android.btapp.player.PlayerService;

/**
 * The host's part of starting the app under Robolectric (not a test; see README "Start"):
 * binds PlayerService to the Application as the system would, launches SplashActivity, follows each
 * activity the app starts, runs the looper, prints each screen reached and saves a PNG of the last one.
 * Steps (-Dsteps="step;step;..."): click:ID, tap:LISTID:ROW, longpress:LISTID:ROW, menu:TITLE,
 * dialog:BUTTON-OR-ITEM-TEXT, type:ID:TEXT, back, wait:SECONDS.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Object lastDialog;

    @Test
    public void start() throws Exception {
        BTAppApplication app = (BTAppApplication) RuntimeEnvironment.getApplication();
        // Screen frames come with the clock (16 ms apart), as on a device: the portal's looping
        // animations then leave the looper idle between frames.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        StartHost.prepare(app);
        Intent serviceIntent = new Intent(app, PlayerService.class);
        PlayerService service = Robolectric.buildService(PlayerService.class, serviceIntent).create().startCommand(0, 1).get();
        app.serviceConnection.onServiceConnected(new ComponentName(app, PlayerService.class), service.onBind(serviceIntent));
        run(1);

        launch(new Intent(app, SplashActivity.class));
        run(8);
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            System.out.println("== step: " + step.trim());
            act(step.trim());
            run(2);
        }
        savePng();
    }

    /** Lets the main looper and background tasks run for the given seconds (app time follows real time), following new activities. */
    private void run(int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
        }
        printScreen();
    }

    private void launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        c.setup();
    }

    private void follow() throws Exception {
        Intent next;
        while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(top().getPackageName())) {
                System.out.println("-- outside intent: " + next);
                continue;
            }
            if (top().isFinishing()) {
                ActivityController<? extends Activity> old = stack.remove(stack.size() - 1);
                old.pause().stop().destroy();
                launch(next);
            } else {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                below.pause().stop();
                launch(next);
            }
        }
        for (int i = stack.size() - 2; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                stack.remove(i).destroy();
            }
        }
        if (!stack.isEmpty() && top().isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).restart().resume();
            }
        }
        if ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            launch(next);
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void act(String step) throws Exception {
        String[] p = step.split(":", 3);
        Activity a = top();
        Dialog d = ShadowDialog.getLatestDialog();
        switch (p[0]) {
            case "click":
                viewById(a, p[1]).performClick();
                break;
            case "tap":
            case "longpress": {
                ListView list = (ListView) viewById(a, p[1]);
                int row = Integer.parseInt(p[2]);
                // The row view is built fresh by the adapter rather than taken from the list's
                // laid-out children, so the listener gets a view that is not attached to the list,
                // unlike a tap on a device, which passes the on-screen child.
                View v = list.getAdapter().getView(row, null, list);
                if (p[0].equals("tap")) {
                    list.performItemClick(v, row, list.getAdapter().getItemId(row));
                } else {
                    AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
                    if (l != null) {
                        l.onItemLongClick(list, v, row, list.getAdapter().getItemId(row));
                    } else {
                        // With no long-click listener, the context menu opens for the child at
                        // index row. Children are counted from the first visible row, not from the
                        // adapter's first item, and the list itself is used when there are fewer
                        // children.
                        list.showContextMenuForChild(list.getChildCount() > row ? list.getChildAt(row) : list);
                    }
                }
                break;
            }
            case "menu":
                pickMenuItem(a, p[1]);
                break;
            case "dialog":
                clickDialog(d, p[1]);
                break;
            case "type":
                ((EditText) (d != null && d.isShowing() && find(d.getWindow().getDecorView(), p[1]) != null
                        ? find(d.getWindow().getDecorView(), p[1]) : viewById(a, p[1]))).setText(p[2]);
                break;
            case "back":
                if (d != null && d.isShowing()) {
                    // The dialog's back handling is called directly, so the back key event never
                    // reaches any OnKeyListener the dialog has, unlike a device's back key.
                    d.onBackPressed();
                } else {
                    // as a device delivers it: the activity decides what the key does
                    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "wait":
                run(Integer.parseInt(p[1]));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Opens the options menu as the framework does and picks the item with the title. */
    private static void pickMenuItem(Activity a, String title) {
        // Each pick builds a new menu and runs onCreateOptionsMenu again, whereas Android keeps
        // the activity's options menu between openings. The result of onPrepareOptionsMenu is
        // ignored, so an item is picked even when Android would not show the menu.
        android.view.Menu menu = new android.widget.PopupMenu(a, a.getWindow().getDecorView()).getMenu();
        a.onCreateOptionsMenu(menu);
        a.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (String.valueOf(menu.getItem(i).getTitle()).equals(title)) {
                a.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
                return;
            }
        }
        throw new IllegalArgumentException("no menu item " + title);
    }

    private static void clickDialog(Dialog d, String label) {
        if (d instanceof AlertDialog) {
            AlertDialog ad = (AlertDialog) d;
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button b = ad.getButton(which);
                if (b != null && b.getVisibility() == View.VISIBLE && label.contentEquals(b.getText())) {
                    b.performClick();
                    return;
                }
            }
            ListView items = ad.getListView();
            for (int i = 0; items != null && i < items.getAdapter().getCount(); i++) {
                View row = items.getAdapter().getView(i, null, items);
                StringBuilder rowText = new StringBuilder();
                texts(row, rowText);
                if (label.equals(String.valueOf(items.getAdapter().getItem(i))) || rowText.toString().contains("  " + label + "\n")) {
                    items.performItemClick(row, i, i);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no dialog button or item " + label);
    }

    private static View viewById(Activity a, String name) {
        View v = find(a.getWindow().getDecorView(), name);
        if (v == null) {
            throw new IllegalArgumentException("no view " + name + " on " + a.getClass().getSimpleName());
        }
        return v;
    }

    private static View find(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    private void printScreen() {
        if (stack.isEmpty()) {
            if (lastDialog != null) {
                System.out.println("== no screen: every activity of the app has finished");
                lastDialog = null;
            }
            return;
        }
        Activity a = top();
        StringBuilder sb = new StringBuilder("== screen: " + a.getClass().getSimpleName() + (a.isFinishing() ? " (finishing)" : "") + "\n");
        texts(a.getWindow().getDecorView(), sb);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            sb.append("  [dialog]\n");
            texts(d.getWindow().getDecorView(), sb);
        }
        String s = sb.toString();
        if (!s.equals(lastDialog)) {
            System.out.print(s);
            lastDialog = s;
        }
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append("  ").append(v instanceof Button ? "[" + ((TextView) v).getText() + "]" : ((TextView) v).getText()).append('\n');
        }
        if (v instanceof ListView) {
            sb.append("  (list ").append(((ListView) v).getCount()).append(" rows)\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private void savePng() throws Exception {
        if (stack.isEmpty()) {
            return;
        }
        View root = top().getWindow().getDecorView();
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(System.getProperty("png", "target/start-last-screen.png"));
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("== saved " + out.getAbsolutePath());
    }
}
