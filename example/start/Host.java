/*
 * Drives the app under Robolectric as a scripted phone and prints what a user would see. run feeds
 * step lines to the Host that start returns, and each step acts on the current screen and then
 * calls settle. settle advances the main looper and calls follow, which turns started intents,
 * started services and finishing activities into real lifecycles on the stack kept in activities
 * and callers. The two lists grow and shrink together, so the last entry of callers belongs to the
 * activity that activity() returns. screen reports the visible texts, a showing dialog and any new
 * toast.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.Hippy.Main_Menu.MainMenuActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

/**
 * The start example: plays the phone's part. It starts the stub server, launches MainMenuActivity
 * under Robolectric and plays a user's steps, one a line, from the file named by -Dsteps (or from
 * standard input), printing the texts on screen after each step. Tests drive the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {

    /**
     * Static, so the stub server starts once per process even though each start call builds a new
     * Host; start tests it for null first.
     */
    private static Backend backend;
    /**
     * Back stack of launched activities; the last entry is the current screen. follow pops the top
     * entry, but never the bottom one.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * Parallel to activities: for each activity, the intent it was started for result with, or
     * null. When that activity finishes, follow returns its result to the one below.
     */
    private final List<Intent> callers = new ArrayList<>();
    /**
     * One controller per service class name, so a second start of the same class reuses the
     * created instance and only calls onStartCommand again.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * A for-result intent aimed outside the app, waiting for a pick step to answer it; pickCaller
     * is the activity that started it and receives the result.
     */
    private Intent pendingPick;
    private Activity pickCaller;
    /**
     * Number of toasts screen has already reported, so each toast appears in only one dump.
     */
    private int toasts;
    /**
     * The permission request already answered, compared by identity, so answerPermissions replies
     * to each request only once.
     */
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void run() throws Exception {
        // An empty value for the steps property means steps come from standard input.
        String steps = System.getProperty("steps", "");
        BufferedReader in = new BufferedReader(steps.isEmpty() ? new InputStreamReader(System.in) : new FileReader(steps));
        Host host = start();
        System.out.println(host.screen());
        // Reads to end of input. Blank lines and lines starting with # are skipped; every other
        // line is echoed with "> ", trimmed, run, and followed by a screen dump.
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            host.step(line.trim());
            System.out.println(host.screen());
        }
    }

    /** Starts the stub server once and the app's launcher, signed out. */
    public static Host start() throws Exception {
        // Both properties are set before the first activity is launched.
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("hippy.server", backend.root());
            System.setProperty("hippy.livedata", backend.root() + "broadcasts");
        }
        // The device creates the providers that the manifest declares.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Each call builds a new Host whose stack starts with the launcher. settle then runs the
        // launcher's queued work and follows anything it starts.
        Host host = new Host();
        host.launch(MainMenuActivity.class, null, null);
        host.settle();
        return host;
    }

    public Activity activity() {
        // After start the stack holds at least one entry, because follow only pops when more than
        // one remains.
        return activities.get(activities.size() - 1).get();
    }

    public static Backend backend() {
        return backend;
    }

    private void launch(Class<? extends Activity> cls, Intent intent, Intent caller) {
        // The previous top is paused and stopped but not destroyed, so follow can restart and
        // resume it when the new activity finishes.
        if (!activities.isEmpty()) activities.get(activities.size() - 1).pause().stop();
        // setup runs create, start, post-create, resume and visible, so the new screen is ready to
        // be tapped.
        activities.add(Robolectric.buildActivity(cls, intent).setup());
        callers.add(caller);
    }

    /** One user step: tap, longtap, tapitem, type, scroll (to the end), pull (to refresh), taptext, back, menu, pick, allow, location, wait, shot. */
    public void step(String line) throws Exception {
        // The split keeps at most three words, so the third keeps its spaces, as in "type field
        // some text". taptext, menu and pick instead take the raw line after the command and one
        // space: 8, 5 and 5 characters.
        String[] word = line.split(" ", 3);
        // Any step other than allow first answers a pending permission request with the current
        // grants, which acts as dismissing the dialog.
        if (!word[0].equals("allow")) answerPermissions();
        switch (word[0]) {
            case "tap": view(word[1]).performClick(); break;
            case "longtap": view(word[1]).performLongClick(); break;
            case "tapitem": item((RecyclerView) view(word[1]), Integer.parseInt(word[2])); break;
            // A type step with no text clears the field.
            case "type": ((TextView) view(word[1])).setText(word.length > 2 ? word[2] : ""); break;
            case "scroll": scroll(view(word[1])); break;
            case "pull": pull(view(word[1])); break;
            case "taptext": text(root(), line.substring(8)).performClick(); break;
            case "back": back(activity()); break;
            case "menu": menu(line.substring(5)); break;
            case "pick": pick(new File(line.substring(5))); break;
            case "allow": allow(); break;
            case "location": location(Double.parseDouble(word[1]), Double.parseDouble(word[2])); break;
            // Real time passes here so background network threads can finish; settle then runs
            // what they posted to the main looper.
            case "wait": Thread.sleep(1000); break;
            case "shot": shot(new File(word[1])); break;
            default: throw new IllegalArgumentException("unknown step: " + line);
        }
        // Every step ends by settling, so the next step and the screen dump see the app's
        // reaction.
        settle();
    }

    /** Lets the main looper and the network settle, and follows the activities the app starts or ends. */
    public void settle() {
        // Each round gives 100 ms of looper time and 25 ms of real time. Whenever follow handles
        // an event the counter restarts, so settling ends only after a long run of quiet rounds.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt ends settling at once.
                return;
            }
            if (follow()) i = 0;
        }
    }

    @SuppressWarnings("unchecked")
    private boolean follow() {
        Activity current = activity();
        ShadowActivity shadow = shadowOf(current);
        // Only peeked, not taken, so it is consumed only when it matches the next started intent
        // below.
        ShadowActivity.IntentForResult forResult = shadow.peekNextStartedActivityForResult();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A permission request intent is taken from the queue and ignored here; answerPermissions
        // replies through the activity's last request instead.
        if (next != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            // filterEquals compares action, data, type, class, package and categories but not
            // extras, which is enough to pair the for-result record with the started intent.
            boolean result = forResult != null && forResult.intent.filterEquals(next);
            if (result) shadow.getNextStartedActivityForResult();
            String cls = next.getComponent() == null ? "" : next.getComponent().getClassName();
            // Only activity classes from the app's own package are launched. Any other intent is
            // printed, and if it was started for result it is kept for a pick step.
            if (cls.startsWith("com.ixvonor.Hippy")) {
                try {
                    // A for-result start stores its own intent as the caller entry, so the result
                    // can be routed back when the activity finishes.
                    launch((Class<? extends Activity>) Class.forName(cls), next, result ? next : null);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                if (result) {
                    pendingPick = next;
                    pickCaller = current;
                }
                System.out.println("[intent " + next.getAction() + " " + next.getDataString() + "]");
            }
            return true;
        }
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null) {
            startService(service);
            return true;
        }
        // Requiring more than one entry keeps the bottom activity on the stack even when it is
        // finishing.
        if (current.isFinishing() && activities.size() > 1) {
            ActivityController<? extends Activity> done = activities.remove(activities.size() - 1);
            Intent caller = callers.remove(callers.size() - 1);
            done.pause().stop().destroy();
            ActivityController<? extends Activity> back = activities.get(activities.size() - 1);
            if (caller != null) {
                // The result reaches the caller before the caller is restarted and resumed. A null
                // caller means the finished activity was not started for result.
                shadowOf(back.get()).receiveResult(caller, shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
            }
            back.restart().resume();
            return true;
        }
        return false;
    }

    /** Runs a service the app starts (one instance a class), as the phone does. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        // The intent must name a component; the class is loaded by that name.
        String cls = intent.getComponent().getClassName();
        try {
            // create runs only the first time for each class.
            if (!services.containsKey(cls)) services.put(cls, Robolectric.buildService((Class<? extends Service>) Class.forName(cls), intent).create());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Each start, including the first, delivers onStartCommand with flags 0 and start id 1.
        services.get(cls).get().onStartCommand(intent, 0, 1);
    }

    private View root() {
        // A showing dialog takes precedence, so lookups and taps act on it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return activity().getWindow().getDecorView();
    }

    public View view(String idName) {
        Context context = RuntimeEnvironment.getApplication();
        // The id name is resolved in the app's package; an unknown name yields 0.
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        View view = root().findViewById(id);
        // Falls back to the activity window when a dialog is showing but does not hold the id.
        if (view == null) view = activity().getWindow().getDecorView().findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on screen");
        return view;
    }

    /** Scrolls a view to its end; the phone's next frame then tells the scroll listeners. */
    private void scroll(View view) {
        // 1 << 20 is 1,048,576 pixels. Scrollable views such as RecyclerView stop at their last
        // content.
        view.scrollBy(0, 1 << 20);
        // dispatchOnScrollChanged is not public, so reflection fires the scroll-changed listeners
        // that a drawn frame would.
        ReflectionHelpers.callInstanceMethod(view.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    private void item(RecyclerView list, int position) {
        // The item may be off screen. Scrolling and then settling lets the list lay out its view
        // holder before the lookup.
        list.scrollToPosition(position);
        settle();
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        clickable(item).performClick();
    }

    /**
     * Searches depth first for the first view with a click listener, starting at view itself. If
     * none is found, it returns view only when view has no ViewGroup parent, and null otherwise.
     */
    private View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = clickable(((ViewGroup) view).getChildAt(i));
                if (child != null) return child;
            }
        }
        return view.getParent() instanceof ViewGroup ? null : view;
    }

    /** Back as a device does it: Robolectric's Activity.onBackPressed skips the platform fragments' back stack. */
    private void back(Activity activity) {
        // With an enabled dispatcher callback, onBackPressed runs directly. Otherwise the platform
        // fragment back stack is popped first, and onBackPressed runs only when there was nothing
        // to pop.
        if (((ComponentActivity) activity).getOnBackPressedDispatcher().hasEnabledCallbacks() || !activity.getFragmentManager().popBackStackImmediate()) activity.onBackPressed();
    }

    /** Drags down from the top of a view (pull to refresh). */
    private void pull(View view) {
        // All events share down time t. Moves step 20 px down from y=20 to the height, each at
        // event time t+y, and the up comes at t+1000 on the bottom edge; a 400 px view gets 20
        // moves.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 0, 0));
        for (int y = 20; y <= view.getHeight(); y += 20) view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, view.getHeight(), 0));
        // The phone's frames (Robolectric draws none) run the spinner's animation, whose end tells the refresh listener.
        Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 5; i++) {
            // mDrawingTime is set to now by reflection before each of the five draws, so the
            // animation sees time pass. Each draw is followed by 100 ms of looper time.
            ReflectionHelpers.setField(ReflectionHelpers.getField(view, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            view.draw(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The clickable view that shows a text (a tab, a button without an id). */
    private View text(View view, String text) {
        // A match must be shown and equal the whole text. The search then climbs to the nearest
        // clickable ancestor, or to the topmost view if none is clickable.
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        // Only the outermost call, made on root(), throws. Nested calls return null so that
        // siblings are still searched.
        if (view == root()) throw new IllegalArgumentException("no text " + text + " on screen");
        return null;
    }

    private void menu(String title) {
        // Uses the most recently shown popup and matches items by full title; the click goes
        // straight to the popup's listener.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                return;
            }
        }
        throw new IllegalArgumentException("no menu item " + title);
    }

    private void pick(File file) {
        // The data is a file URI for the absolute path, in the shape a picker result takes.
        Intent data = new Intent().setData(Uri.fromFile(file.getAbsoluteFile()));
        // Delivered with RESULT_OK to the activity that started the external request.
        shadowOf(pickCaller).receiveResult(pendingPick, Activity.RESULT_OK, data);
        pendingPick = null;
    }

    private void allow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Grants every permission the app requests, then answers any pending request so the app
        // sees them granted.
        String[] all = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(all);
        answerPermissions();
    }

    /** Answers the permission dialog still showing, with what is granted (a step other than allow dismisses it). */
    private void answerPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity()).getLastRequestedPermission();
        if (request == null || request == answered) return;
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        // Each result reflects the grant state at this moment.
        for (int i = 0; i < results.length; i++) results[i] = activity().checkSelfPermission(request.requestedPermissions[i]);
        activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void location(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are enabled and given the same fix, stamped now, so listeners on either
        // one receive it.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).simulateLocation(location);
        }
    }

    private void shot(File file) throws Exception {
        View view = root();
        // Draws the root, the dialog if one is showing, into a PNG. PNG is lossless, so the
        // quality of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[shot " + file + "]");
    }

    /** The texts on screen, then the newest toast and dialog. */
    public String screen() {
        // Starts with the activity's simple class name in brackets, followed by its texts in tree
        // order.
        StringBuilder text = new StringBuilder("[" + activity().getClass().getSimpleName() + "]");
        texts(activity().getWindow().getDecorView(), text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) texts(dialog.getWindow().getDecorView(), text.append("\n[dialog]"));
        // A toast is shown only when the count has grown since the last dump.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            text.append("\n[toast] ").append(ShadowToast.getTextOfLatestToast());
        }
        return text.toString();
    }

    private void texts(View view, StringBuilder text) {
        // Hidden views are skipped together with their whole subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // The separator is a space right after a "]" marker and " | " otherwise, giving for
            // example "[MainMenuActivity] A | B".
            text.append(text.charAt(text.length() - 1) == ']' ? " " : " | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
