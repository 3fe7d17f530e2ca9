/*
 * Exercises the wall's feeds, post detail, comments, likes and message notices through the app's
 * UI against the API server. Users, posts and comments are made through the API first, then open
 * starts the app as one user so the first load sees that data. Helpers inherited from WallTest
 * read rows, scroll lists and find the activities a tap opens. Server-side results are checked
 * with direct API calls after the UI actions.
 */
package com.solmera.who.ui.anonywall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solmera.who.R;
import com.solmera.who.ui.anonywall.detail.DynamicDetailAc;

import org.junit.Test;

import java.util.Arrays;

/** Feeds, post detail, comments and replies, likes, message notices, and their refusals. */
public class WallFlowTest extends WallTest {

    @Test
    public void feedsShowPostsFromCacheRefreshAndLoadMore() throws Exception {
        twoUsers();
        post(ann, "off topic");
        // Eleven topic posts fill one page of ten and spill one onto the next. The off-topic post
        // appears only on the all-posts page.
        for (int i = 1; i <= 11; i++) post(ann, "topic " + i, "theme_id", "2");
        open(bob);
        // the topic page: today's topic over its posts, newest first, a page at a time
        final ListView tl = list(topic());
        assertEquals("最难忘的一次旅行", text(tl, R.id.tex_subject_content));
        assertEquals(10, posts(tl).size());
        // A topic post's row shows the topic title between # signs before the message.
        assertEquals("#最难忘的一次旅行# topic 11", text(row(tl, false, "topic 11"), R.id.anony_head_content_tv));
        // Drags up to 20 times and stops once the eleventh post arrives. It is topic 1 because the
        // list runs newest first.
        for (int i = 0; i < 20 && posts(tl).size() < 11; i++) drag(tl, -300);
        assertEquals("topic 1", posts(tl).get(10));
        // the all-posts page: scrolling to the end loads the rest
        main.findViewById(R.id.tex_enter_right).performClick();
        final ListView lv = list(wall());
        assertEquals(10, posts(lv).size());
        // There are 12 posts in all, and the one posted before the topic posts is the oldest, so
        // it comes last.
        for (int i = 0; i < 20 && posts(lv).size() < 12; i++) drag(lv, -300);
        assertEquals("off topic", posts(lv).get(11));
        // pulling the list down fetches what is new
        post(ann, "fresh");
        // Drags down until the wall reports loading, then waits for that load to finish with the
        // new post on top.
        for (int i = 0; i < 20 && !wall().loading; i++) drag(lv, 400);
        await(() -> !wall().loading && "fresh".equals(posts(lv).get(0)));
        // the next start shows the feeds kept from the last load while the server can't be reached
        api.stop();
        open(bob);
        assertEquals("fresh", posts(list(wall())).get(0));
        assertEquals(10, posts(list(topic())).size());
    }

    @Test
    public void detailPagesCommentsAndTakesCommentsAndReplies() throws Exception {
        twoUsers();
        JsonObject p = post(ann, "hello");
        // 21 comments, one more than the 20 the detail shows first, so the last one needs
        // scrolling.
        for (int i = 1; i <= 21; i++) comment(ann, p, "c" + i, 0);
        open(bob);
        main.findViewById(R.id.tex_enter_right).performClick();
        row(list(wall()), false, "hello").performClick();
        DynamicDetailAc detail = opened(DynamicDetailAc.class);
        final ListView lv = detailList(detail);
        await(() -> shownComments(lv).size() == 20);
        for (int i = 0; i < 20 && shownComments(lv).size() < 21; i++) drag(lv, -300);
        assertEquals("c21", shownComments(lv).get(20));
        // a comment on the post
        send(detail, "nice");
        await(() -> shownComments(lv).contains("nice"));
        assertEquals(detail.getString(R.string.anony_comment_success), toastText());
        // tapping a comment makes the next one a reply to it
        View c1 = row(lv, true, "c1");
        // Passes the row's own position, as a real tap would.
        lv.performItemClick(c1, lv.getPositionForView(c1), 0);
        assertEquals(detail.getString(R.string.anony_comment_other_comment, 1), input(detail).getEditText().getHint().toString());
        send(detail, "thanks");
        await(() -> shownComments(lv).contains("thanks"));
        assertEquals(Arrays.asList("c21", "nice", "thanks>1"), comments(p, 2));
    }

    @Test
    public void likesPostAndComment() throws Exception {
        twoUsers();
        JsonObject p = post(ann, "like me");
        comment(ann, p, "me too", 0);
        open(bob);
        main.findViewById(R.id.tex_enter_right).performClick();
        final View row = row(list(wall()), false, "like me");
        row.findViewById(R.id.anony_head_prize_tv).performClick();
        await(() -> "1".equals(text(row, R.id.anony_head_prize_tv)));
        assertTrue(row.findViewById(R.id.anony_head_prize_tv).isSelected());
        // The like is checked on the server as well as on screen.
        assertEquals(1, one(ann, p).getAsJsonObject("result").get("like_count").getAsInt());
        // a second like is refused on the spot
        row.findViewById(R.id.anony_head_prize_tv).performClick();
        assertEquals(main.getString(R.string.prize_already), toastText());
        // the comment's heart in the detail
        row.performClick();
        DynamicDetailAc detail = opened(DynamicDetailAc.class);
        final ListView lv = detailList(detail);
        await(() -> shownComments(lv).contains("me too"));
        final View c = row(lv, true, "me too");
        c.findViewById(R.id.anony_detail_item_heart_tv).performClick();
        await(() -> "1".equals(text(row(lv, true, "me too"), R.id.anony_detail_item_heart_tv)));
        // The comment's like count is read back from the normal list of circle/comments.
        assertTrue(call(ann, "circle/comments", "tid", p.get("tid").getAsString()).getAsJsonObject("result")
                .getAsJsonArray("normal").get(0).getAsJsonObject().get("like_count").getAsInt() == 1);
        row(lv, true, "me too").findViewById(R.id.anony_detail_item_heart_tv).performClick();
        assertEquals(main.getString(R.string.prize_already), toastText());
    }

    @Test
    public void noticesBadgeListOpenAndClear() throws Exception {
        twoUsers();
        JsonObject p = post(ann, "news");
        comment(bob, p, "hi", 0);
        // One comment and one like by the other user give the poster two notices, which the badge
        // and the notice row both show.
        call(bob, "circle/like", "tid", p.get("tid").getAsString(), "aid", p.get("aid").getAsString(), "fid", "0");
        open(ann);
        final View badge = main.findViewById(R.id.tab_wall_count);
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", ((android.widget.TextView) badge).getText().toString());
        main.findViewById(R.id.tex_enter_right).performClick();
        View item = list(wall()).findViewById(R.id.new_message_item);
        assertEquals(main.getString(R.string.new_message, 2), text(item, R.id.new_message_tv));
        item.performClick();
        // The notice list was started for a result. The request is kept so a result can be handed
        // back to the tabs later.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        AnonyMessageListActivity messages = opened(AnonyMessageListActivity.class);
        ListView ml = (ListView) messages.findViewById(R.id.list);
        // Footer views are left out so only notice rows are counted.
        assertEquals(2, ml.getCount() - ml.getFooterViewsCount());
        ml.performItemClick(shown(ml, 0), 0, 0);
        DynamicDetailAc detail = next(messages, DynamicDetailAc.class);
        final ListView dl = detailList(detail);
        await(() -> posts(dl).contains("news") && shownComments(dl).contains("hi"));
        // clearing empties the list; back on the tabs the badge is gone
        messages.findViewById(R.id.tex_right).performClick();
        assertEquals(0, ml.getCount() - ml.getFooterViewsCount());
        // The tabs receive the notice list's result as if it had closed, after which both the
        // badge and the notice row must hide.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        await(() -> badge.getVisibility() == View.GONE);
        assertEquals(View.GONE, item.getVisibility());
    }

    @Test
    public void refusesDeletingOthersCommentsAndClosesAGonePost() throws Exception {
        twoUsers();
        JsonObject cat = user("13900000003", "Cat", 2);
        JsonObject p = post(ann, "soon gone");
        comment(cat, p, "from cat", 0);
        // The inner call's return value goes where the other calls pass 0, so the poster's comment
        // answers the viewer's comment.
        comment(ann, p, "re bob", comment(bob, p, "from bob", 0));
        open(bob);
        main.findViewById(R.id.tex_enter_right).performClick();
        row(list(wall()), false, "soon gone").performClick();
        DynamicDetailAc detail = opened(DynamicDetailAc.class);
        final ListView lv = detailList(detail);
        await(() -> shownComments(lv).contains("from cat"));
        // someone else's comment under someone else's post offers no delete; one's own does
        longPress(lv, row(lv, true, "from cat"));
        View menu = popup();
        assertNotNull(menu.findViewById(-39168));
        assertNull(menu.findViewById(-39169));
        longPress(lv, row(lv, true, "from bob"));
        assertNotNull(popup().findViewById(-39169));
        // the post is deleted; its notice opens a detail that closes
        call(ann, "circle/del", "tid", p.get("tid").getAsString(), "aid", p.get("aid").getAsString());
        list(wall()).findViewById(R.id.new_message_item).performClick();
        AnonyMessageListActivity messages = opened(AnonyMessageListActivity.class);
        ListView ml = (ListView) messages.findViewById(R.id.list);
        ml.performItemClick(shown(ml, 0), 0, 0);
        final DynamicDetailAc gone = next(messages, DynamicDetailAc.class);
        await(() -> gone.isFinishing());
    }
}
