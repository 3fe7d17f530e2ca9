/*
 * Exercises the wall's menus and its side screens through Robolectric, creating users, posts and
 * comments through the WallTest helpers and then checking both the screens and the server store.
 * Menu items are reached by clicking view ids in the latest dialog or popup. Their effects are
 * checked against a report list read from the store by reflection and against post and comment
 * state fetched back from the API. The other tests cover the daily topic screen's rank and prizes,
 * one user's post list, a label item's tags, and the danmu view with its switch.
 */
package com.solmera.who.ui.anonywall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solmera.who.R;
import com.solmera.who.base.MessageDialog;
import com.solmera.who.ui.anonywall.adapter.DynamicLabelItem;
import com.solmera.who.ui.anonywall.detail.DynamicDetailAc;
import com.solmera.who.ui.anonywall.detail.DynamicLabelInfoAc;
import com.solmera.who.ui.anonywall.persion.DynamicPersionAc;
import com.solmera.who.ui.anonywall.publish.PublishAnonyActivity;
import com.solmera.who.ui.friends.DetailInfoBaseAc;
import com.solmera.who.widget.DanmuView;

import backend.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Comment and post menus, daily topic, someone's posts, label detail, danmu. */
public class WallMenuFlowTest extends WallTest {

    @SuppressWarnings("unchecked")
    private List<Store.Report> reports() throws Exception {
        // Reads the store's reports field by reflection; each call returns the field's current
        // value, so it sees reports added since the last call.
        Field f = Store.class.getDeclaredField("reports");
        f.setAccessible(true);
        return (List<Store.Report>) f.get(api.getStore());
    }

    /** Opens the menu of the post's row. */
    private void more(ListView lv, String post) throws Exception {
        // Clicks the more icon inside the row found for the post text.
        row(lv, false, post).findViewById(R.id.anony_head_more_imv).performClick();
    }

    @Test
    public void postMenuReportsCollectsSharesAndDeletesOwnPost() throws Exception {
        twoUsers();
        JsonObject p = post(ann, "buy now");
        JsonObject mine = post(bob, "my own");
        open(bob);
        main.findViewById(R.id.tex_enter_right).performClick();
        final ListView lv = list(wall());
        // report as an ad, then as other with a reason
        more(lv, "buy now");
        // Bob's menu on Ann's post has no item 779, which does appear on his own post further
        // down.
        assertNull(ShadowDialog.getLatestDialog().findViewById(779));
        pick(778);
        pick(-10001);
        // Reports are stored asynchronously, so the test waits for the first one before it files
        // the second.
        await(() -> reports().size() == 1);
        more(lv, "buy now");
        pick(778);
        pick(-10003);
        MessageDialog reason = (MessageDialog) ShadowDialog.getLatestDialog();
        reason.getInputField().setText("spam links");
        reason.findViewById(R.id.tex_right).performClick();
        // Both counts reach 2 together: one toast per report, and the second report keeps the
        // reason typed into the dialog's input field.
        await(() -> reports().size() == 2 && ShadowToast.shownToastCount() == 2);
        assertEquals(main.getString(R.string.report_success), toastText());
        // The stored types follow the picks in order: 1 for the first report, 3 for the one with a
        // reason.
        assertEquals(1, reports().get(0).type);
        assertEquals(3, reports().get(1).type);
        assertEquals("spam links", reports().get(1).msg);
        // collect, then the menu offers to uncollect
        more(lv, "buy now");
        pick(780);
        // The server's view of the post, as seen by Bob, now has collect set to true.
        await(() -> one(bob, p).getAsJsonObject("result").get("collect").getAsBoolean());
        // the app has the answer too, not just the server
        await(() -> toastText().equals(main.getString(R.string.anony_add_collect_success)));
        more(lv, "buy now");
        // Once the post is collected, the menu lacks item 780, and item 781 undoes the collect.
        assertNull(ShadowDialog.getLatestDialog().findViewById(780));
        pick(781);
        await(() -> !one(bob, p).getAsJsonObject("result").get("collect").getAsBoolean());
        // share opens the share dialog
        more(lv, "buy now");
        pick(777);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The share dialog is now the latest dialog, and its lack of item 777 tells it apart from
        // the menu.
        assertNull(ShadowDialog.getLatestDialog().findViewById(777));
        // one's own post can be deleted
        more(lv, "my own");
        pick(779);
        await(() -> !posts(lv).contains("my own"));
        // After the delete, the API answers with code 812 for that post.
        assertEquals(812, one(bob, mine).get("code").getAsInt());
    }

    @Test
    public void commentMenuCopiesReportsAndLetsThePostOwnerDelete() throws Exception {
        twoUsers();
        JsonObject p = post(ann, "thread");
        // comment returns the new comment's fid, which the report is later matched against.
        int fid = comment(bob, p, "from bob", 0);
        open(ann);
        main.findViewById(R.id.tex_enter_right).performClick();
        // Ann opens her own post, which makes her its owner for the delete below.
        row(list(wall()), false, "thread").performClick();
        DynamicDetailAc detail = opened(DynamicDetailAc.class);
        final ListView lv = detailList(detail);
        await(() -> shownComments(lv).contains("from bob"));
        longPress(lv, row(lv, true, "from bob"));
        // The popup ids stand as they are: the assertions show -39168 copies, -39170 reports and
        // -39169 deletes.
        popup().findViewById(-39168).performClick();
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("from bob", clip.getPrimaryClip().getItemAt(0).getText().toString());
        longPress(lv, row(lv, true, "from bob"));
        popup().findViewById(-39170).performClick();
        pick(-10002);
        await(() -> reports().size() == 1);
        assertEquals(fid, reports().get(0).fid);
        assertEquals(2, reports().get(0).type);
        longPress(lv, row(lv, true, "from bob"));
        popup().findViewById(-39169).performClick();
        await(() -> !shownComments(lv).contains("from bob"));
        assertEquals(Arrays.asList(), comments(p, 1));
    }

    @Test
    public void dailyTopicShowsRankPrizesAndPublishesOnTheTopic() throws Exception {
        twoUsers();
        JsonObject cat = user("13900000003", "Cat", 2);
        JsonObject old = post(ann, "yesterday", "theme_id", "1");
        JsonObject a = post(ann, "ann on topic", "theme_id", "2");
        JsonObject b = post(bob, "bob on topic", "theme_id", "2");
        for (JsonObject q : new JsonObject[] { old, a, b })
            call(cat, "circle/like", "tid", q.get("tid").getAsString(), "aid", q.get("aid").getAsString(), "fid", "0");
        comment(ann, b, "go bob", 0);
        open(cat);
        list(topic()).findViewById(R.id.anony_list_header_back).performClick();
        final DailyTopicAc ac = opened(DailyTopicAc.class);
        // The topic name arrives from the server, so the test waits for it before reading the rest
        // of the header.
        await(() -> text(ac.findViewById(R.id.daily_container), R.id.tv_topic_name).equals("最难忘的一次旅行"));
        assertEquals("Bob", text(ac.findViewById(R.id.daily_container), R.id.tv_first_name));
        assertTrue(text(ac.findViewById(R.id.daily_container), R.id.tv_join_num_1).startsWith("2"));
        assertEquals("Ann", text(ac.findViewById(R.id.daily_container), R.id.tv_second_name));
        assertEquals(ac.getString(R.string.waitting), text(ac.findViewById(R.id.daily_container), R.id.tv_third_name));
        assertTrue(text(ac.findViewById(R.id.daily_container), R.id.tv_introduction).startsWith("每天一个话题"));
        ListView prizes = (ListView) ac.findViewById(R.id.list_prize);
        assertEquals(1, prizes.getCount());
        // The prize row is built straight from the adapter at position 0, without waiting for
        // layout.
        assertEquals("Ann won on 2015-01-01: 电影票两张", ((TextView) prizes.getAdapter().getView(0, null, prizes)).getText().toString());
        // the winner's post opens from the rank
        ac.findViewById(R.id.img_first).performClick();
        final ListView dl = detailList(next(ac, DynamicDetailAc.class));
        await(() -> posts(dl).contains("bob on topic"));
        // publishing on the topic opens the publish screen with the topic
        ac.findViewById(R.id.btn_publish_topic).performClick();
        // The publish intent is only read, not built into a screen; it carries theme id 2 and the
        // topic name wrapped in #, and the topic screen finishes.
        Intent publish = shadowOf(ac).getNextStartedActivity();
        assertEquals(PublishAnonyActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(2, publish.getIntExtra("theme_id", 0));
        assertEquals("#最难忘的一次旅行#", publish.getStringExtra("theme_content"));
        assertTrue(ac.isFinishing());
    }

    @Test
    public void someonesPostsAndMyDynamic() throws Exception {
        twoUsers();
        post(ann, "a1");
        post(ann, "a2");
        post(bob, "b1");
        open(bob);
        main.findViewById(R.id.tex_enter_right).performClick();
        // Clicking the author icon on one of Ann's posts opens her detail screen.
        row(list(wall()), false, "a1").findViewById(R.id.img_icon).performClick();
        final DetailInfoBaseAc friend = opened(DetailInfoBaseAc.class);
        await(() -> "Ann".equals(((TextView) friend.findViewById(R.id.tv_nickName)).getText().toString()));
        friend.findViewById(R.id.vg_dynamic).performClick();
        final DynamicPersionAc hers = next(friend, DynamicPersionAc.class);
        await(() -> posts((ListView) hers.findViewById(R.id.list)).size() == 2);
        // Her list shows the newest post first: a2 before a1.
        assertEquals(Arrays.asList("a2", "a1"), posts((ListView) hers.findViewById(R.id.list)));
        assertEquals("Ann", ((TextView) hers.findViewById(R.id.tex_middle)).getText().toString());
        // "my dynamic" in the wall tab's title bar
        TextView left = (TextView) main.findViewById(R.id.tex_left);
        assertEquals(main.getString(R.string.my_dynamic), left.getText().toString());
        left.performClick();
        final DynamicPersionAc own = opened(DynamicPersionAc.class);
        await(() -> posts((ListView) own.findViewById(R.id.list)).equals(Arrays.asList("b1")));
    }

    @Test
    public void labelPostOpensItsTags() throws Exception {
        twoUsers();
        // A label that Ann adds to Bob puts a DynamicLabelItem into Bob's wall list.
        call(ann, "label/add", "fid", bob.get("uid").getAsString(), "name", "kind");
        open(bob);
        main.findViewById(R.id.tex_enter_right).performClick();
        ListView lv = list(wall());
        int p = 0;
        while (!(lv.getItemAtPosition(p) instanceof DynamicLabelItem)) p++;
        View row = shown(lv, p);
        assertEquals(main.getString(R.string.somebody_just_add_label, "kind"), text(row, R.id.tex_somebody_just_add_label));
        row.performClick();
        final DynamicDetailAc detail = opened(DynamicDetailAc.class);
        final ListView dl = detailList(detail);
        // The test waits until the first detail row carries a tag layout; clicking that row then
        // opens the tag screen.
        await(() -> dl.getChildCount() > 0 && dl.getChildAt(0).findViewById(R.id.tag_layout) != null);
        dl.getChildAt(0).performClick();
        DynamicLabelInfoAc tags = next(detail, DynamicLabelInfoAc.class);
        ViewGroup layout = (ViewGroup) tags.findViewById(R.id.tag_layout);
        assertEquals(1, layout.getChildCount());
        // The child's toString serves as the failure message.
        assertTrue(layout.getChildAt(0).toString(), findText(layout, "kind"));
    }

    private static boolean findText(View v, String s) {
        // Unlike a substring search, this needs the whole text to be equal, and it ignores
        // visibility.
        if (v instanceof TextView) return s.contentEquals(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (findText(((ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }

    @Test
    public void danmuFliesCommentsOverTopicPostsUntilSwitchedOff() throws Exception {
        twoUsers();
        JsonObject p = post(ann, "flying", "theme_id", "2");
        comment(bob, p, "whoosh", 0);
        open(bob);
        final DanmuView danmu = (DanmuView) row(list(topic()), false, "flying").findViewById(R.id.view_danmu);
        // A danmu item shows the comment text joined to the commenter's name with a dash.
        await(() -> findText(danmu, "whoosh-Bob"));
        View toggle = topic().getView().findViewById(R.id.danmu_switch);
        assertTrue(toggle.isSelected());
        toggle.performClick();
        assertFalse(toggle.isSelected());
        // The switch starts on; once it is off, thirty idles of 50 ms each, 1.5 s of looper time,
        // must all find the danmu view empty.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            assertEquals(0, danmu.getChildCount());
        }
        toggle.performClick();
        // Switching the danmu back on brings the comment back.
        await(() -> findText(danmu, "whoosh-Bob"));
    }
}
