/*
 * Drives the friends features through the app's screens, checking both the views and the server
 * side. users() creates three accounts at slightly different latitudes, uploads their contacts and
 * tags them. The first user's phone book reaches the second directly and the third through her.
 * Each test starts the app signed in and feeds a phone book through the PhoneBook provider in
 * friendsTab. It then acts on the friends, detail, tag search, contacts and me screens. Server
 * state is read through call() and api.getStore(). Background loads are waited on with await, with
 * conditions such as rows() that also require the fragment's loading flag to be clear.
 */
package com.solmera.who.ui.friends;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solmera.who.AppTest;
import com.solmera.who.R;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.Contact;
import com.solmera.who.model.SessionInfo;
import com.solmera.who.ui.anonywall.persion.DynamicPersionAc;
import com.solmera.who.ui.chat.ChatAc;
import com.solmera.who.ui.contacts.manager.ContactManager;
import com.solmera.who.ui.contacts.ui.ActivitySearch;
import com.solmera.who.ui.contacts.ui.ContactsFragment;
import com.solmera.who.ui.home.MainTabActivity;
import com.solmera.who.widget.SearchBoxLayout;
import com.solmera.who.widget.TagLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The friends jobs as a user reaches them from the friends tab, against the stand-in. */
public class FriendsFlowTest extends AppTest {
    /**
     * The phone book is kept as flat name and number pairs, which PhoneBook reads two at a time.
     */
    private static final String[] BOOK = {"Bea Li", "13800000002"};
    private JsonObject ann, bea, cal;

    @Before
    public void users() throws Exception {
        // The last argument is the sex the store keeps; later asserts read 2 as woman and 1 as
        // man.
        ann = user("13800000001", "Ann", 2);
        bea = user("13800000002", "Bea", 2);
        cal = user("13800000003", "Cal", 1);
        // The three users are 0.001 and 0.005 degrees of latitude apart at the same longitude. One
        // thousandth of a degree is about 111 m, which is why the detail page shows a distance
        // starting with "111".
        at(ann, 39.900);
        at(bea, 39.901);
        at(cal, 39.905);
        // The first user's contacts hold the second, who holds the third, and the third holds the
        // second. This makes the third a friend of a friend to the first.
        call(ann, "contacts/upload", "phones", "13800000002");
        call(bea, "contacts/upload", "phones", "13800000003");
        call(cal, "contacts/upload", "phones", "13800000002");
        // Each of the two gets one tag from the other: "kind" on Bea and "funny" on Cal.
        call(cal, "label/add", "fid", id(bea), "name", "kind");
        call(bea, "label/add", "fid", id(cal), "name", "funny");
    }

    @Test
    public void browseWithGenderAndTagFiltersAndPaging() throws Exception {
        // Ten men, Man10 to Man19, are placed at 39.920 to 39.929, all farther than Cal at 39.905.
        // Sorted by distance, that is eleven men: Cal and Man10 to Man18 on the first page of ten,
        // then Man19 on the next.
        for (int i = 10; i < 20; i++) at(user("138000000" + i, "Man" + i, 1), 39.91 + i / 1000.0);
        final FriendsFragment friends = friendsTab(startApp(ann), BOOK);
        // first visit: friends and friends of friends, any sex, with their tags on top
        await(rows(friends, "Bea", "Cal"));
        assertEquals(app.getString(R.string.your_friend_s_friend), text(friends.getView(), R.id.txt_indicater));
        // The tag header gathers the tags of everyone listed, from both users.
        assertTrue(friends.layoutHolder.headerView.getTagNames().containsAll(Arrays.asList("kind", "funny")));
        // picking the tag "kind" keeps only Bea; tapping its chip drops the filter again
        friends.layoutHolder.headerView.views.pager.setCurrentItem(friends.layoutHolder.headerView.getTagNames().indexOf("kind"));
        label(friends, "kind").performClick();
        await(rows(friends, "Bea"));
        TagLayout chips = friends.layoutHolder.headerView.views.tagLayout;
        assertEquals("kind", chips.getTagList().get(0).name);
        // A tap on the chosen tag's chip removes the filter, and both rows return.
        chips.getChildAt(0).performClick();
        await(rows(friends, "Bea", "Cal"));
        // the filter marks friends of friends; OK with only "woman" picked keeps them, with her tags alone on top
        friends.getActivity().findViewById(R.id.tex_left).performClick();
        // The filter opens as a dialog; the latest one is taken to be it.
        Dialog filter = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, filter.findViewById(R.id.tv_search_friend_s_friends_flag).getVisibility());
        filter.findViewById(R.id.tv_search_woman).performClick();
        filter.findViewById(R.id.btn_sure).performClick();
        await(rows(friends, "Bea"));
        // With only "woman" picked, Bea is the one row left, and only her tag "kind" remains in
        // the header.
        assertEquals(app.getString(R.string.your_friend_s_friend), text(friends.getView(), R.id.txt_indicater));
        assertEquals(Arrays.asList("kind"), friends.layoutHolder.headerView.getTagNames());
        // the filter: men nearby, nearest first, ten a page, then the rest from "Load more"
        friends.getActivity().findViewById(R.id.tex_left).performClick();
        filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.tv_search_nearby).performClick();
        filter.findViewById(R.id.tv_search_man).performClick();
        filter.findViewById(R.id.btn_sure).performClick();
        // The first page holds ten rows, with the nearest man, Cal, first.
        await(() -> names(friends).size() == 10 && names(friends).get(0).equals("Cal"));
        assertFalse(names(friends).contains("Bea"));
        // The footer offers more only while a full page came back.
        assertEquals(app.getString(R.string.load_more), friends.layoutHolder.footerView.getText().toString());
        friends.layoutHolder.footerView.performClick();
        await(() -> names(friends).size() == 11);
        assertEquals("Man19", names(friends).get(10));
        // After the last page, the footer is removed from the list.
        assertEquals(0, friends.layoutHolder.listView.getFooterViewsCount());
        // 21 friends of friends tagged "x": after two pages, picking "x" pages it from its start
        List<String> phones = new ArrayList<String>();
        // Phones 10 to 30 make 21 numbers; accounts 10 to 19 exist already, and 20 to 30 are
        // created here.
        for (int i = 10; i <= 30; i++) {
            if (i >= 20) user("138000000" + i, "Man" + i, 1);
            phones.add("138000000" + i);
        }
        call(bea, "contacts/upload", "phones", String.join(",", phones));
        // Bea tags every one of them "x", so all 21 share that tag.
        for (String phone : phones) call(bea, "label/add", "fid", "" + api.getStore().userByPhone(phone).uid, "name", "x");
        friends.getActivity().findViewById(R.id.tex_left).performClick();
        filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.tv_search_friend_s_frineds).performClick();
        filter.findViewById(R.id.tv_search_all).performClick();
        filter.findViewById(R.id.btn_sure).performClick();
        // The loading flag is checked too, so a half-finished load cannot match a count of ten.
        await(() -> !friends.loading && names(friends).size() == 10);
        friends.layoutHolder.footerView.performClick();
        await(() -> !friends.loading && names(friends).size() == 20);
        friends.layoutHolder.headerView.views.pager.setCurrentItem(friends.layoutHolder.headerView.getTagNames().indexOf("x"));
        // Picking a tag restarts paging at ten rows instead of adding to the twenty already shown.
        label(friends, "x").performClick();
        await(() -> !friends.loading && names(friends).size() == 10);
        friends.layoutHolder.footerView.performClick();
        await(() -> !friends.loading && names(friends).size() == 20);
    }

    @Test
    public void tagSearchFiltersByThePickedTag() throws Exception {
        MainTabActivity tabs = startApp(ann);
        final FriendsFragment friends = friendsTab(tabs, BOOK);
        await(rows(friends, "Bea", "Cal"));
        // a tap on the search box slides it up and opens the tag search over the tags on top
        tap(tabs, friends.layoutHolder.searchBox);
        ActivitySearch search = next(tabs, ActivitySearch.class);
        TagSearchFragment tags = (TagSearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Setting the text filters the tags at once: only "funny" contains "fun".
        tags.searchBox.getEditText().setText("fun");
        final TagLayout found = (TagLayout) tags.rootView.findViewById(R.id.friend_list_tag);
        assertEquals(1, found.getChildCount());
        assertEquals("funny", ((TextView) found.getChildAt(0)).getText().toString());
        // the box leaves the results room to show the tags, and a tap on its clear icon reaches it
        await(() -> found.getChildAt(0).getGlobalVisibleRect(new Rect()));
        // the whole tag shows, none of it clipped
        Rect shown = new Rect();
        found.getChildAt(0).getGlobalVisibleRect(shown);
        // Width and height are compared as one string, so a failure shows both sizes.
        assertEquals(found.getChildAt(0).getWidth() + "x" + found.getChildAt(0).getHeight(), shown.width() + "x" + shown.height());
        // The clear icon is tapped through the window; a hit on it empties the box.
        tap(search, tags.searchBox.getCancelView());
        assertEquals("", tags.searchBox.getEditText().getText().toString());
        tags.searchBox.getEditText().setText("zz");
        // A query matching no tag shows the no-result image.
        assertEquals(View.VISIBLE, tags.rootView.findViewById(R.id.img_noresult).getVisibility());
        tags.searchBox.getEditText().setText("f");
        // "f" matches "funny" alone, so child 0 is that tag; picking it finishes the search.
        found.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        shadowOf(tabs).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // Only Cal carries "funny", so the list narrows to him, with the tag shown as the chosen
        // chip.
        await(rows(friends, "Cal"));
        assertEquals("funny", friends.layoutHolder.headerView.views.tagLayout.getTagList().get(0).name);
    }

    @Test
    public void friendDetailTagsPostsAndChat() throws Exception {
        // Bea posts once, so her detail page shows a count of 1 and this text as her latest post.
        call(bea, "circle/add", "msg", "hello wall");
        MainTabActivity tabs = startApp(ann);
        final FriendsFragment friends = friendsTab(tabs, BOOK);
        await(rows(friends, "Bea", "Cal"));
        // Row 0 is Bea, the first row the list shows.
        row(friends, 0).performClick();
        final DetailInfoBaseAc detail = next(tabs, DetailInfoBaseAc.class);
        final FriendDetailFragment f = detailOf(detail);
        final View v = f.rootView;
        assertEquals("Bea", text(v, R.id.tv_nickName));
        assertEquals(app.getString(R.string.address_book_friend), text(v, R.id.tv_info));
        assertTrue(text(v, R.id.tv_distance).startsWith("111"));
        assertEquals("kind", f.tagLayout.getTagList().get(0).name);
        assertEquals("1", text(v, R.id.tv_number));
        assertEquals("hello wall", text(v, R.id.tv_content));
        // a phone book friend gets one tag from me
        assertEquals(View.VISIBLE, f.putTagLayout.getVisibility());
        f.putTagLayout.getEditText().setText("sweet");
        // A tag put from the detail page replaces the editor with a line naming the tag.
        f.putTagLayout.findViewById(R.id.put_tag_btn).performClick();
        await(() -> f.deleteTagView.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.the_tag_you_put_for_friend, "sweet"), f.deleteTagView.getText().toString());
        assertEquals(View.GONE, f.putTagLayout.getVisibility());
        assertEquals("sweet", mine(ann, bea));
        // deleting it, after confirming, brings the editor back
        f.deleteTagView.performClick();
        // Deleting asks for confirmation first; the dialog's right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.tex_right).performClick();
        await(() -> f.putTagLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, f.deleteTagView.getVisibility());
        // Only the "kind" tag from Cal remains on her.
        assertEquals(1, f.tagLayout.getTagList().size());
        assertNull(mine(ann, bea));
        // the stored user no longer holds the deleted tag
        assertEquals(1, UserDao.getInstance(app).queryUser(bea.get("uid").getAsLong()).getLabelList().size());
        // the latest post opens her posts; send message opens the chat with her
        v.findViewById(R.id.vg_dynamic).performClick();
        assertEquals(DynamicPersionAc.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        v.findViewById(R.id.tv_sendmsg).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatAc.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with a SessionInfo carrying her uid.
        assertEquals(bea.get("uid").getAsLong(), ((SessionInfo) chat.getParcelableExtra("this")).id);
    }

    @Test
    public void followCommonFriendsAndAttentionList() throws Exception {
        MainTabActivity tabs = startApp(ann);
        FriendsFragment friends = friendsTab(tabs, BOOK);
        await(rows(friends, "Bea", "Cal"));
        // Row 1 is Cal, who is reached only through Bea.
        row(friends, 1).performClick();
        DetailInfoBaseAc detail = next(tabs, DetailInfoBaseAc.class);
        final FriendDetailFragment f = detailOf(detail);
        // Cal is a friend of my friend Bea: named after her as in my phone book; no tag editor for him
        assertEquals(Html.fromHtml(app.getString(R.string.common_friends, "Bea Li", "")).toString(), text(f.rootView, R.id.tv_info));
        assertEquals(View.GONE, f.rootView.findViewById(R.id.mPutTagLayout).getVisibility());
        // the common friends line lists Bea
        f.rootView.findViewById(R.id.tv_info).performClick();
        FriendsCommonFriendsAc common = next(detail, FriendsCommonFriendsAc.class);
        ListView list = (ListView) common.findViewById(R.id.list);
        // Bea is the one common friend, listed under her phone book name, with her tag.
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView builds a fresh row that can be inspected off screen.
        View beaRow = list.getAdapter().getView(0, null, list);
        assertEquals("Bea Li", text(beaRow, R.id.txt_info));
        assertEquals("kind", ((TagLayout) beaRow.findViewById(R.id.tag_example_layout)).getTagList().get(0).name);
        // follow, then unfollow
        final View follow = f.rootView.findViewById(R.id.ll_follow);
        // The same view toggles: follow, then unfollow, then follow again. The final follow leaves
        // Cal in the attention list checked below.
        follow.performClick();
        await(visible(f.rootView, R.id.tv_cancel_follow));
        assertEquals(app.getString(R.string.follow_success), toastText());
        // The store's follows set is checked directly after each toggle.
        assertTrue(api.getStore().user(ann.get("uid").getAsLong()).follows.contains(cal.get("uid").getAsLong()));
        follow.performClick();
        await(visible(f.rootView, R.id.tv_follow));
        assertTrue(api.getStore().user(ann.get("uid").getAsLong()).follows.isEmpty());
        follow.performClick();
        await(visible(f.rootView, R.id.tv_cancel_follow));
        // the contacts tab's second page lists the people I follow; a row opens their detail
        tabs.findViewById(R.id.tab_contacts).performClick();
        ((ViewPager) tabs.findViewById(R.id.view_pager_contact)).setCurrentItem(1);
        // "tab2" is the contacts fragment; its second page lists the people followed.
        final ContactsFragment contacts = (ContactsFragment) tabs
                .getSupportFragmentManager().findFragmentByTag("tab2");
        // The page loads asynchronously, so the test waits until it is resumed and shows exactly
        // one row.
        await(() -> contacts.tagPage != null && contacts.tagPage.isResumed() && ((ListView) contacts.tagPage.getView().findViewById(R.id.list)).getAdapter().getCount() == 1);
        ListView attention = (ListView) contacts.tagPage.getView().findViewById(R.id.list);
        View calRow = attention.getAdapter().getView(0, null, attention);
        assertEquals("Cal", text(calRow, R.id.tv_nickname));
        calRow.performClick();
        assertEquals("Cal", text(detailOf(next(tabs, DetailInfoBaseAc.class)).rootView, R.id.tv_nickName));
    }

    @Test
    public void friendsToTagSearchAndGuidedWalk() throws Exception {
        // Dee is registered without a sex, which makes the walk ask for hers.
        JsonObject dee = register("13800000004");
        call(dee, "user/setinfo", "nickname", "Dee");
        MainTabActivity tabs = startApp(ann);
        friendsTab(tabs, "Bea Li", "13800000002", "Dee Wu", "13800000004");
        // The title's right button opens the list of friends still to tag.
        tabs.findViewById(R.id.tex_right).performClick();
        FriendsListActivity toTag = next(tabs, FriendsListActivity.class);
        View page = toTag.getSupportFragmentManager().findFragmentByTag("FriendsListFragment").getView();
        ListView list = (ListView) page.findViewById(R.id.contact_list_view);
        // The rows come after the header views, so positions and counts are offset by the header
        // count.
        int headers = list.getHeaderViewsCount();
        assertEquals(2, list.getCount() - headers);
        // The last header reads can_still_put_tag with "2" and "2": two of two still untagged.
        assertEquals(app.getString(R.string.can_still_put_tag, "2", "2"),
                ((TextView) ((HeaderViewListAdapter) list.getAdapter()).getView(headers - 1, null, list)).getText().toString());
        // the search finds Dee and starts the walk at her
        ((SearchBoxLayout) page.findViewById(R.id.search_box_view)).getEmptyView().performClick();
        // The search box's empty view starts the search activity.
        ActivitySearch search = next(toTag, ActivitySearch.class);
        ((SearchBoxLayout) search.findViewById(R.id.search_box_view)).getEditText().setText("Dee");
        ListView found = (ListView) search.findViewById(R.id.list);
        assertEquals(1, found.getCount());
        // The found row starts the detail at Dee's place in the walk, shown as "2/2", and the
        // search finishes.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        assertTrue(search.isFinishing());
        DetailInfoBaseAc fromSearch = next(search, DetailInfoBaseAc.class);
        assertEquals("2/2", text(fromSearch.getWindow().getDecorView(), R.id.tex_middle));
        assertEquals("Dee", text(detailOf(fromSearch).rootView, R.id.tv_nickName));
        // the walk from the list: Bea first; a tag moves on to Dee
        list.performItemClick(list.getAdapter().getView(headers, null, list), headers, 0);
        final DetailInfoBaseAc walk = next(toTag, DetailInfoBaseAc.class);
        final View bar = walk.getWindow().getDecorView();
        assertEquals("1/2", text(bar, R.id.tex_middle));
        final FriendDetailFragment first = detailOf(walk);
        assertEquals("Bea", text(first.rootView, R.id.tv_nickName));
        assertEquals(app.getString(R.string.skip), text(bar, R.id.tex_right));
        first.putTagLayout.getEditText().setText("nice");
        first.putTagLayout.findViewById(R.id.put_tag_btn).performClick();
        // The walk moves on by swapping in a new detail fragment, so the test waits for both the
        // counter and a different fragment instance.
        await(() -> "2/2".equals(text(bar, R.id.tex_middle)) && walk.getSupportFragmentManager().findFragmentByTag("detail") != first);
        assertEquals("nice", mine(ann, bea));
        // Dee's sex is unknown to me, so I am asked for it first
        final FriendDetailFragment second = detailOf(walk);
        assertEquals("Dee", text(second.rootView, R.id.tv_nickName));
        // The sex dialog opens before tagging, because Dee's sex is unknown.
        assertTrue(second.sexDialog.isShowing());
        // refused while I am signed in elsewhere: the dialog stays for another try
        call(ann, "user/login", "phone", "13800000001", "pwd", "secret1");
        second.sexDialog.findViewById(R.id.linear_woman).performClick();
        // The title progress disappears once the refused request returns.
        await(() -> walk.findViewById(R.id.title_progress).getVisibility() == View.GONE);
        assertTrue(second.sexDialog.isShowing());
        // The app's token is put back in the store, so the retry is accepted.
        api.getStore().user(ann.get("uid").getAsLong()).token = ann.get("token").getAsString();
        second.sexDialog.findViewById(R.id.linear_woman).performClick();
        // The fragment sets sexDialog to null once the sex is saved.
        await(() -> second.sexDialog == null);
        assertEquals(2, call(ann, "user/detail", "fid", id(dee), "field", "1").getAsJsonObject("result").get("sex").getAsInt());
        // On the last friend, the right button reads "finish".
        assertEquals(app.getString(R.string.finish), text(bar, R.id.tex_right));
        // back to Bea, now tagged: "next" instead of "skip"
        bar.findViewById(R.id.tex_left).performClick();
        // Going back to Bea, who is now tagged, labels the button "next" instead of "skip".
        assertEquals("1/2", text(bar, R.id.tex_middle));
        assertEquals(app.getString(R.string.friends_next), text(bar, R.id.tex_right));
        bar.findViewById(R.id.tex_right).performClick();
        // This is Dee's page again; tagging her, the last friend, finishes the walk.
        final FriendDetailFragment last = detailOf(walk);
        last.putTagLayout.getEditText().setText("calm");
        last.putTagLayout.findViewById(R.id.put_tag_btn).performClick();
        await(() -> walk.isFinishing());
        assertEquals("calm", mine(ann, dee));
        // back on the list, both are tagged and neither is listed
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(toTag);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(toTag);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.can_still_put_tag, "0", "2"),
                ((TextView) ((HeaderViewListAdapter) list.getAdapter()).getView(headers - 1, null, list)).getText().toString());
        assertEquals(0, list.getCount() - headers);
    }

    @Test
    public void nearbyWithoutFriendsInThePhoneBook() throws Exception {
        MainTabActivity tabs = startApp(ann);
        // friendsTab is called with no entries, so the phone book is empty.
        final FriendsFragment friends = friendsTab(tabs);
        // none of my phone book is here: the panel offers people nearby
        final View offer = friends.getView().findViewById(R.id.tex_button);
        // With no friends, a panel offering people nearby appears once loading ends.
        await(() -> !friends.loading && offer.isShown());
        offer.performClick();
        await(rows(friends, "Bea", "Cal"));
        assertFalse(offer.isShown());
        // coming back to the app leaves them uncovered
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(tabs);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(tabs);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offer.isShown());
    }

    @Test
    public void myTagsInfoAndNickname() throws Exception {
        // Bea tags Ann "brave", so the me tab shows one tag.
        call(bea, "label/add", "fid", id(ann), "name", "brave");
        final MainTabActivity tabs = startApp(ann);
        tabs.findViewById(R.id.tab_me).performClick();
        // "tab3" is the me tab.
        final View me = tabs.getSupportFragmentManager().findFragmentByTag("tab3").getView();
        final TagLayout myTags = (TagLayout) me.findViewById(R.id.tag_layout);
        await(() -> myTags.getTagList().size() == 1);
        assertEquals("brave", myTags.getTagList().get(0).name);
        me.findViewById(R.id.me_headView).performClick();
        final MyTagAc info = next(tabs, MyTagAc.class);
        final MyTagFragment page = (MyTagFragment) info.getSupportFragmentManager().findFragmentByTag("mytagfragment");
        final View v = page.rootView;
        assertEquals("Ann", text(v, R.id.tv_nickname));
        assertEquals(app.getString(R.string.women), text(v, R.id.tv_sex));
        // sex from the action sheet
        v.findViewById(R.id.vg_sex).performClick();
        // The sheet's entry with this id sets the sex to man, as the wait and the store check
        // after it show.
        ShadowDialog.getLatestDialog().findViewById(1366).performClick();
        await(() -> text(v, R.id.tv_sex).equals(app.getString(R.string.man)));
        assertEquals(1, api.getStore().user(ann.get("uid").getAsLong()).sex);
        // avatar picker: the third avatar
        v.findViewById(R.id.vg_head_img).performClick();
        final Dialog picker = ShadowDialog.getLatestDialog();
        final ViewGroup pager = (ViewGroup) picker.findViewById(R.id.pager_view);
        // The avatar pages fill in asynchronously, so the test waits for the first page.
        await(() -> pager.getChildCount() > 0);
        GridView grid = (GridView) pager.getChildAt(0).findViewById(R.id.gridview);
        // Position 2, the third avatar, is stored as "head/3.png".
        grid.getAdapter().getView(2, null, grid).performClick();
        assertFalse(picker.isShowing());
        await(() -> "head/3.png".equals(api.getStore().user(ann.get("uid").getAsLong()).pic));
        // my type opens its rows
        v.findViewById(R.id.vg_my_type).performClick();
        MyTypeAc type = next(info, MyTypeAc.class);
        assertEquals(app.getString(R.string.my_type), text(type.getWindow().getDecorView(), R.id.tex_middle));
        assertNotNull(type.findViewById(R.id.vg_height));
        // nickname; an empty one is refused
        v.findViewById(R.id.vg_nickname).performClick();
        final FriendsRemarkAc nick = next(info, FriendsRemarkAc.class);
        FriendsRemarkFragment edit = (FriendsRemarkFragment) nick.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG");
        // A nickname of only a space counts as empty and is refused; the screen stays open.
        edit.remarkEdit.setText(" ");
        edit.saveButton.performClick();
        assertEquals(app.getString(R.string.nickname_cannot_be_empty), toastText());
        assertFalse(nick.isFinishing());
        edit.remarkEdit.setText("Annie");
        edit.saveButton.performClick();
        await(() -> nick.isFinishing());
        // The result is handed back by hand so the info page shows the new nickname.
        shadowOf(info).receiveResult(nick.getIntent(), shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("Annie", text(v, R.id.tv_nickname));
        assertEquals("Annie", api.getStore().user(ann.get("uid").getAsLong()).nickname);
    }

    @Test
    public void remarkAndRefusals() throws Exception {
        MainTabActivity tabs = startApp(ann);
        FriendsFragment friends = friendsTab(tabs, BOOK);
        await(rows(friends, "Bea", "Cal"));
        row(friends, 0).performClick();
        final DetailInfoBaseAc detail = next(tabs, DetailInfoBaseAc.class);
        final FriendDetailFragment f = detailOf(detail);
        // an empty tag is refused, and nothing is sent
        f.putTagLayout.getEditText().setText("  ");
        f.putTagLayout.findViewById(R.id.put_tag_btn).performClick();
        assertEquals(app.getString(R.string.label_cannot_be_empty), toastText());
        assertNull(mine(ann, bea));
        // a second tag on Bea (the first put from elsewhere meanwhile) is refused by the server
        call(ann, "label/add", "fid", id(bea), "name", "kind");
        f.putTagLayout.getEditText().setText("tall");
        f.putTagLayout.findViewById(R.id.put_tag_btn).performClick();
        // The button is re-enabled once the failed request returns.
        await(() -> f.putTagLayout.findViewById(R.id.put_tag_btn).isEnabled());
        // The server's refusal shows net_error and leaves the earlier tag and the list unchanged.
        assertEquals(app.getString(R.string.net_error), toastText());
        assertEquals("kind", mine(ann, bea));
        assertEquals(1, f.tagLayout.getTagList().size());
        // a remark on Bea; an empty one is refused
        detail.findViewById(R.id.tex_right).performClick();
        final FriendsRemarkAc remark = next(detail, FriendsRemarkAc.class);
        assertEquals("Remark", text(remark.getWindow().getDecorView(), R.id.tex_middle));
        FriendsRemarkFragment edit = (FriendsRemarkFragment) remark.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG");
        // Saving with an empty remark is refused with note_cannot_be_empty.
        edit.saveButton.performClick();
        assertEquals(app.getString(R.string.note_cannot_be_empty), toastText());
        assertFalse(remark.isFinishing());
        edit.remarkEdit.setText("Bea from school");
        edit.saveButton.performClick();
        await(() -> remark.isFinishing());
        shadowOf(detail).receiveResult(remark.getIntent(), shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertEquals("Bea from school", text(f.rootView, R.id.tv_nickName));
        // The remark is stored on the server as the info's note.
        assertEquals("Bea from school", call(ann, "user/detail", "fid", id(bea), "field", "16")
                .getAsJsonObject("result").getAsJsonObject("info").get("note").getAsString());
        // back on the list, her row shows the remark
        shadowOf(tabs).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        await(rows(friends, "Bea from school", "Cal"));
    }

    @Test
    public void othersTagsAndImpressionFlow() throws Exception {
        // No screen opens these two yet: they are started with the extras their callers would pass.
        JsonObject dee = register("13800000004");
        call(dee, "user/setinfo", "nickname", "Dee");
        MainTabActivity tabs = startApp(ann);
        friendsTab(tabs, "Bea Li", "13800000002", "Dee Wu", "13800000004");
        // The contacts keep the phone book's order: Bea at 0, Dee at 1.
        ArrayList<Contact> book = new ArrayList<Contact>(ContactManager.getInstance(app).getContacts());
        // Bea's tags from others, her sex known; the chat button opens a chat with her
        OthersTagAc others = Robolectric.buildActivity(OthersTagAc.class,
                new Intent(tabs, OthersTagAc.class).putExtra("contact", book.get(0))).setup().get();
        // The activity's fragment is found by its tag; tagListResult is non-null once the tags
        // have loaded.
        final OthersTagFragment o = (OthersTagFragment) others.getSupportFragmentManager().findFragmentByTag("otherstagfragment");
        await(() -> o.tagListResult != null);
        assertEquals("kind", o.tagListLayout.getTagList().get(0).name);
        assertEquals(View.VISIBLE, others.findViewById(R.id.tag_choosed_sex_layout).getVisibility());
        others.findViewById(R.id.send_anony_message_btn).performClick();
        assertEquals(ChatAc.class.getName(), shadowOf(others).getNextStartedActivity().getComponent().getClassName());
        // Dee's sex is unknown: gender first, then one tag; a second one is refused
        final ImpressionLabelActivity impression = Robolectric.buildActivity(ImpressionLabelActivity.class,
                new Intent(tabs, ImpressionLabelActivity.class).putParcelableArrayListExtra("contactList", book)
                        .putExtra("clickedPosition", 1).putExtra("canPutTag", 2)).setup().get();
        // With Dee's sex unknown, the gender page is shown first.
        final GenderSelectFragment gender = (GenderSelectFragment) impression.getSupportFragmentManager().findFragmentByTag("SelectGenderFragment");
        await(() -> gender.isVisible());
        assertEquals("Dee Wu", gender.nameText.getText().toString());
        // The gender button saves sex 2 on the server and moves on to the tag page.
        gender.beautyGirlButton.performClick();
        final FriendsTagFragment tag = (FriendsTagFragment) impression.getSupportFragmentManager().findFragmentByTag("FriendsFragmentPutTag");
        await(() -> tag.isVisible());
        assertEquals(2, call(ann, "user/detail", "fid", id(dee), "field", "1").getAsJsonObject("result").get("sex").getAsInt());
        tag.putTagLayout.getEditText().setText("calm");
        tag.putTagLayout.findViewById(R.id.put_tag_btn).performClick();
        await(() -> tag.deleteTagText.getVisibility() == View.VISIBLE);
        // After the first tag, the title shows "(1/2)".
        assertEquals("(1/2)", text(impression.getWindow().getDecorView(), R.id.tex_right));
        assertEquals("calm", mine(ann, dee));
        tag.putTagLayout.getEditText().setText("loud");
        tag.putTagLayout.findViewById(R.id.put_tag_btn).performClick();
        // A second tag on the same person is refused on the device with only_can_put_once.
        assertEquals(app.getString(R.string.only_can_put_once), toastText());
        assertEquals("calm", mine(ann, dee));
    }

    // ---- helpers ----

    /** startApp, with the owner's row a login leaves in the app's database (signIn keeps only the preferences). */
    private static String id(JsonObject user) {
        // Returns the uid as a string, the form the call() parameters take.
        return user.get("uid").getAsString();
    }

    private void at(JsonObject user, double lat) throws Exception {
        // Longitude is always 116.4, so distances between users differ only by the latitude given.
        call(user, "user/setinfo", "lat_radians", "" + lat, "lon_radians", "116.4");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A phone book (name, number, ...) the app reads, uploaded as the contacts tab does; then the friends tab. */
    private FriendsFragment friendsTab(final MainTabActivity tabs, String... book) throws Exception {
        // The entries are set before the provider is registered, since query reads them on each
        // call.
        PhoneBook.entries = book;
        // The provider is registered under the ContactsContract authority, so the app's contact
        // queries reach it; READ_CONTACTS is granted to match.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        final ContactManager contacts = ContactManager.getInstance(tabs);
        // The upload runs in the background; the tab is opened only after it ends, so the friends
        // list sees the new contacts.
        contacts.startUpload(tabs);
        await(() -> !contacts.isRunning());
        tabs.findViewById(R.id.tab_friends).performClick();
        return (FriendsFragment) tabs.getSupportFragmentManager().findFragmentByTag("tab1");
    }

    /** The tag `me` put on `friend`, as the server has it. */
    private String mine(JsonObject me, JsonObject friend) throws Exception {
        // Returns null when the result has no "string" member, meaning no tag is stored.
        JsonObject r = call(me, "user/detail", "fid", id(friend), "field", "4").getAsJsonObject("result");
        return r.has("string") ? r.get("string").getAsString() : null;
    }

    /** The detail page once its user is shown. */
    private static FriendDetailFragment detailOf(DetailInfoBaseAc detail) throws Exception {
        // Runs the pending transactions so that the detail fragment is attached before it is
        // looked up by tag.
        detail.getSupportFragmentManager().executePendingTransactions();
        final FriendDetailFragment f = (FriendDetailFragment) detail.getSupportFragmentManager().findFragmentByTag("detail");
        // userResult is non-null once the detail's user has loaded.
        await(() -> f.userResult != null);
        return f;
    }

    private static Callable<Boolean> visible(final View root, final int id) {
        // Visibility is looked up again on each call, so it works as an await condition.
        return () -> root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A finger's tap at the middle of the view, through the window as a person's tap goes. */
    private static void tap(Activity activity, View view) {
        // The middle point is computed in window coordinates, which the decor view expects. DOWN
        // at time 0 and UP at 10 ms at the same point make a tap. Idling then runs any click
        // handlers posted to the main looper.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View decor = activity.getWindow().getDecorView();
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(FriendsFragment friends, int i) {
        // Builds the row fresh from the adapter with no recycled view, so it shows the current
        // data.
        return friends.layoutHolder.adapter.getView(i, null, friends.layoutHolder.listView);
    }

    /** The nicknames the list shows, as its rows are drawn. */
    private static List<String> names(FriendsFragment friends) {
        List<String> names = new ArrayList<String>();
        ListView list = friends.layoutHolder.listView;
        // The loop counts the adapter's items, not the list's, so header and footer views are left
        // out.
        for (int i = 0; i < friends.layoutHolder.adapter.getCount(); i++)
            names.add(text(friends.layoutHolder.adapter.getView(i, null, list), R.id.tv_nickname));
        return names;
    }

    private static Callable<Boolean> rows(final FriendsFragment friends, final String... expected) {
        // The list must also be done loading, so an interim list cannot match.
        return () -> !friends.loading && names(friends).equals(Arrays.asList(expected));
    }

    /** The page of a header tag, as the pager shows it. */
    private static View label(FriendsFragment friends, String name) {
        // Only the pages the pager has created as children are searched; a tag whose page is not
        // built yet throws.
        ViewGroup pager = friends.layoutHolder.headerView.views.pager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView label = (TextView) pager.getChildAt(i).findViewById(R.id.txt_label);
            if (label.getText().toString().equals(name)) return label;
        }
        throw new AssertionError("no tag page " + name);
    }

    /** The phone book (ContactsContract) of the names and numbers in `entries`. */
    public static class PhoneBook extends ContentProvider {
        /**
         * The empty default gives a phone book with no contacts.
         */
        static String[] entries = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            // Each entry pair becomes one row: id, name, number. Four entries give ids 1 and 3.
            // Each row has three values, so the app's projection must list three columns or addRow
            // throws. An odd entry count would overrun the array.
            for (int i = 0; i < entries.length; i += 2) c.addRow(new Object[] {i + 1, entries[i], entries[i + 1]});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
