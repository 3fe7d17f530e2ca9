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
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solmera.who.AppTest;
import com.solmera.who.R;
import com.solmera.who.model.TagModel;
import com.solmera.who.ui.contacts.manager.ContactManager;
import com.solmera.who.ui.home.MainTabActivity;
import com.solmera.who.util.SingletonManager;
import com.solmera.who.widget.TagLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The friends jobs (J20-J28) as a user reaches them from the friends tab, against the stand-in. */
public class FriendsFlowTest extends AppTest {
    private JsonObject ann, bea, cal;

    @Before
    public void users() throws Exception {
        SingletonManager.clearInstances();
        ann = user("13800000001", "Ann", 2);
        bea = user("13800000002", "Bea", 2);
        cal = user("13800000003", "Cal", 1);
        at(ann, 39.900);
        at(bea, 39.901);
        at(cal, 39.905);
        call(ann, "contacts/upload", "phones", "13800000002");
        call(bea, "contacts/upload", "phones", "13800000003");
        call(cal, "contacts/upload", "phones", "13800000002");
        call(cal, "label/add", "fid", id(bea), "name", "kind");
        call(bea, "label/add", "fid", id(cal), "name", "funny");
    }

    @Test
    public void browseWithGenderAndTagFiltersAndPaging() throws Exception {
        for (int i = 10; i < 20; i++) at(user("138000000" + i, "Man" + i, 1), 39.91 + i / 1000.0);
        final FriendsFragment friends = friendsTab(startApp(ann), "13800000002");
        // first visit: friends and friends of friends, any sex, with their tags on top
        await(rows(friends, "Bea", "Cal"));
        assertEquals(app.getString(R.string.your_friend_s_friend), text(friends.getView(), R.id.txt_indicater));
        assertTrue(friends.layoutHolder.headerView.getTagNames().containsAll(java.util.Arrays.asList("kind", "funny")));
        // picking the tag "kind" keeps only Bea; tapping its chip drops the filter again
        friends.layoutHolder.headerView.views.pager.setCurrentItem(friends.layoutHolder.headerView.getTagNames().indexOf("kind"));
        label(friends, "kind").performClick();
        await(rows(friends, "Bea"));
        TagLayout chips = friends.layoutHolder.headerView.views.tagLayout;
        assertEquals("kind", chips.getTagList().get(0).name);
        chips.getChildAt(0).performClick();
        await(rows(friends, "Bea", "Cal"));
        // the filter: men nearby, nearest first, ten a page, then the rest from "Load more"
        friends.getActivity().findViewById(R.id.tex_left).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.tv_search_nearby).performClick();
        filter.findViewById(R.id.tv_search_man).performClick();
        filter.findViewById(R.id.btn_sure).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return names(friends).size() == 10 && names(friends).get(0).equals("Cal");
            }
        });
        assertFalse(names(friends).contains("Bea"));
        assertEquals(app.getString(R.string.load_more), friends.layoutHolder.footerView.getText().toString());
        friends.layoutHolder.footerView.performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return names(friends).size() == 11;
            }
        });
        assertEquals("Man19", names(friends).get(10));
        assertEquals(0, friends.layoutHolder.listView.getFooterViewsCount());
    }

    @Test
    public void tagSearchFiltersByThePickedTag() throws Exception {
        MainTabActivity tabs = startApp(ann);
        final FriendsFragment friends = friendsTab(tabs, "13800000002");
        await(rows(friends, "Bea", "Cal"));
        // the search box slides up and opens the tag search over the tags on top
        friends.layoutHolder.searchBox.getEmptyView().performClick();
        com.solmera.who.ui.contacts.ui.ActivitySearch search = next(tabs, com.solmera.who.ui.contacts.ui.ActivitySearch.class);
        TagSearchFragment tags = (TagSearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        tags.searchBox.getEditText().setText("fun");
        TagLayout found = (TagLayout) tags.rootView.findViewById(R.id.friend_list_tag);
        assertEquals(1, found.getChildCount());
        assertEquals("funny", ((TextView) found.getChildAt(0)).getText().toString());
        tags.searchBox.getEditText().setText("zz");
        assertEquals(View.VISIBLE, tags.rootView.findViewById(R.id.img_noresult).getVisibility());
        tags.searchBox.getEditText().setText("f");
        found.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        shadowOf(tabs).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        await(rows(friends, "Cal"));
        assertEquals("funny", friends.layoutHolder.headerView.views.tagLayout.getTagList().get(0).name);
    }

    // ---- helpers ----

    private static String id(JsonObject user) {
        return user.get("uid").getAsString();
    }

    private void at(JsonObject user, double lat) throws Exception {
        call(user, "user/setinfo", "lat_radians", "" + lat, "lon_radians", "116.4");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The phone book the app reads (ContactsContract), uploaded as the contacts tab does, then the friends tab. */
    private FriendsFragment friendsTab(final MainTabActivity tabs, String... phones) throws Exception {
        PhoneBook.phones = phones;
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        final ContactManager contacts = ContactManager.getInstance(tabs);
        contacts.startUpload(tabs);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !contacts.isRunning();
            }
        });
        tabs.findViewById(R.id.tab_friends).performClick();
        return (FriendsFragment) tabs.getSupportFragmentManager().findFragmentByTag("tab1");
    }

    /** The nicknames the list shows, as its rows are drawn. */
    private static List<String> names(FriendsFragment friends) {
        List<String> names = new ArrayList<String>();
        ListView list = friends.layoutHolder.listView;
        for (int i = 0; i < friends.layoutHolder.adapter.getCount(); i++)
            names.add(text(friends.layoutHolder.adapter.getView(i, null, list), R.id.tv_nickname));
        return names;
    }

    private static Callable<Boolean> rows(final FriendsFragment friends, final String... expected) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return !friends.loading && names(friends).equals(java.util.Arrays.asList(expected));
            }
        };
    }

    /** The page of a header tag, as the pager shows it. */
    private static View label(FriendsFragment friends, String name) {
        android.view.ViewGroup pager = friends.layoutHolder.headerView.views.pager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView label = (TextView) pager.getChildAt(i).findViewById(R.id.txt_label);
            if (label.getText().toString().equals(name)) return label;
        }
        throw new AssertionError("no tag page " + name);
    }

    /** A phone book of the numbers in `phones`. */
    public static class PhoneBook extends ContentProvider {
        static String[] phones = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < phones.length; i++) c.addRow(new Object[] {i + 1, "Friend" + i, phones[i]});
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
