package com.solmera.who.ui.anonywall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solmera.who.AppTest;
import com.solmera.who.R;
import com.solmera.who.ui.anonywall.adapter.CommentItem;
import com.solmera.who.ui.anonywall.adapter.EntityHolder;
import com.solmera.who.ui.anonywall.adapter.SpaceItem;
import com.solmera.who.widget.InputLayout;
import com.solmera.who.ui.home.MainTabActivity;

import org.robolectric.shadows.ShadowInstrumentation;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The wall tests' users, posts made through the API, and the wall tab and its lists as the app shows them. */
abstract class WallTest extends AppTest {
    protected JsonObject ann, bob;
    protected MainTabActivity main;
    protected AnonyTabsFragment tabs;

    /**
     * Each test runs in touch mode, which the finger gestures below assume.
     */
    @Before
    public void touchMode() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    protected void twoUsers() throws Exception {
        ann = user("13900000001", "Ann", 2);
        bob = user("13900000002", "Bob", 1);
    }

    /** Posts as the user and returns the post as the server sends it. */
    protected JsonObject post(JsonObject u, String msg, String... kv) throws Exception {
        // Request arguments go as key, value pairs: "msg" and the text first, then kv, so kv needs
        // an even length. For example, post(ann, "x", "theme_id", "2") sends msg x and theme_id 2.
        String[] a = new String[kv.length + 2];
        a[0] = "msg";
        a[1] = msg;
        System.arraycopy(kv, 0, a, 2, kv.length);
        assertEquals(0, call(u, "circle/add", a).get("code").getAsInt());
        // The user's first listed post is taken to be the one just made, so circle/user must list
        // newest first.
        return call(u, "circle/user").getAsJsonArray("result").get(0).getAsJsonObject();
    }

    protected JsonObject one(JsonObject u, JsonObject post) throws Exception {
        return call(u, "circle/one", "tid", post.get("tid").getAsString());
    }

    /**
     * A mid of 0 comments on the post; any other mid replies to the comment with that fid. Returns
     * the new comment's fid.
     */
    protected int comment(JsonObject u, JsonObject post, String msg, int mid) throws Exception {
        return call(u, "circle/comment/add", "tid", post.get("tid").getAsString(), "aid", post.get("aid").getAsString(),
                "mid", "" + mid, "msg", msg).getAsJsonObject("result").get("fid").getAsInt();
    }

    /** A page of the post's comments on the server, as "msg" or "msg>mid" for replies. */
    protected List<String> comments(JsonObject post, int page) throws Exception {
        List<String> r = new ArrayList<String>();
        // The comments are read as ann, whoever owns the post.
        JsonArray a = call(ann, "circle/comments", "tid", post.get("tid").getAsString(), "page", "" + page).getAsJsonObject("result").getAsJsonArray("normal");
        for (int i = 0; i < a.size(); i++) {
            JsonObject c = a.get(i).getAsJsonObject();
            r.add(c.get("msg").getAsString() + (c.get("mid").getAsInt() == 0 ? "" : ">" + c.get("mid").getAsInt()));
        }
        return r;
    }

    /** Starts the app as the user and waits until both feeds of the wall tab have loaded. */
    protected void open(JsonObject u) throws Exception {
        main = startApp(u);
        // The wall tab's fragment is tagged "tab0".
        tabs = (AnonyTabsFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        await(() -> tabs.wallFragment != null && wall().adapter != null && !wall().loading && !tabs.topicFragment.loading);
        // Drops the activities started during launch, so the next started activity comes from the
        // test's own taps.
        shadowOf(main).clearNextStartedActivities();
    }

    protected AnonyWallFragment topic() {
        return tabs.topicFragment;
    }

    protected AnonyWallFragment2 wall() {
        return (AnonyWallFragment2) tabs.wallFragment;
    }

    protected static ListView list(Fragment f) {
        return (ListView) f.getView().findViewById(R.id.anony_list);
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The texts of the posts a list holds, in order. */
    protected static List<String> posts(ListView lv) {
        List<String> r = new ArrayList<String>();
        for (int p = 0; p < lv.getCount(); p++) {
            Object it = lv.getItemAtPosition(p);
            // Comment and spacer items are EntityHolders too, so they are left out.
            if (it instanceof EntityHolder && !(it instanceof CommentItem || it instanceof SpaceItem)) r.add(((EntityHolder) it).getEntity().content.msg.toString());
        }
        return r;
    }

    /** The row of the post (or with comments, the comment) with this text, scrolled into view. */
    protected static View row(ListView lv, boolean comment, String msg) throws Exception {
        for (int p = 0; p < lv.getCount(); p++) {
            Object it = lv.getItemAtPosition(p);
            if (comment ? it instanceof CommentItem && msg.equals(((CommentItem) it).getComment().msg.toString())
                    : it instanceof EntityHolder && !(it instanceof CommentItem || it instanceof SpaceItem) && msg.equals(((EntityHolder) it).getEntity().content.msg.toString()))
                return shown(lv, p);
        }
        // fail throws; the return is there only for the compiler.
        fail("no row " + msg);
        return null;
    }

    protected static View shown(final ListView lv, final int p) throws Exception {
        lv.setSelection(p);
        // setSelection only requests a layout. The row exists once layout has run and p lies in
        // the visible range.
        await(() -> !lv.isLayoutRequested() && lv.getFirstVisiblePosition() <= p && p <= lv.getLastVisiblePosition());
        // Children are counted from the first visible position: p 12 with 10 first visible is
        // child 2.
        return lv.getChildAt(p - lv.getFirstVisiblePosition());
    }

    /** A finger held on the row for a long press, then lifted. */
    protected static void longPress(ListView lv, View row) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger stays down for twice the long-press timeout, so the long press fires before
        // the lift.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        // The lift happens at the press point, so the gesture is not a drag.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        await(() -> true);
    }

    /** A finger drag over the view, dy pixels down (negative: up). */
    protected static void drag(View v, float dy) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves 20 ms apart cover dy in equal steps; dy -300 moves 15 px up per step.
        for (int i = 1; i <= 20; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
        // The lift comes 600 ms after the last move and at the same point, so the finger has
        // stopped before it leaves.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
        await(() -> true);
    }

    /** Taps the item with this id in the action sheet showing. */
    protected static void pick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The popup menu showing. */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    protected <T extends Activity> T opened(Class<T> type) throws Exception {
        return next(main, type);
    }

    protected static ListView detailList(Activity detail) {
        return (ListView) detail.findViewById(R.id.anony_detail_lv);
    }

    protected static InputLayout input(Activity detail) {
        return (InputLayout) detail.findViewById(R.id.anony_input_layout);
    }

    /** Types the text into the detail's comment box and taps send. */
    protected static void send(Activity detail, String msg) {
        input(detail).getEditText().setText(msg);
        input(detail).getSendView().performClick();
    }

    /** The comments a detail list shows, in order. */
    protected static List<String> shownComments(ListView lv) {
        List<String> r = new ArrayList<String>();
        for (int p = 0; p < lv.getCount(); p++)
            if (lv.getItemAtPosition(p) instanceof CommentItem) r.add(((CommentItem) lv.getItemAtPosition(p)).getComment().msg.toString());
        return r;
    }
}
