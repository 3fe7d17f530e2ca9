package com.solmera.who.ui.contacts;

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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solmera.framework.widget.SideBar;
import com.solmera.who.AppTest;
import com.solmera.who.R;
import com.solmera.who.ui.WelcomeAc;
import com.solmera.who.ui.contacts.ui.ActivitySearch;
import com.solmera.who.ui.contacts.ui.MultiContactActivity;
import com.solmera.who.ui.friends.DetailInfoBaseAc;
import com.solmera.who.ui.home.MainTabActivity;
import com.solmera.who.util.SingletonManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J32-J36: the contacts and me tabs, my details and the settings, as a user reaches them from the tabs. */
public class ContactsMeSettingsTest extends AppTest {
    private JsonObject ann;

    @Before
    public void phoneBook() throws Exception {
        SingletonManager.clearInstances();
        ann = user("13800000001", "Ann", 2);
        PhoneBook.rows = new String[][] {{"张三", "+86 138-0000-0002"}, {"Alice", "13800000003"}, {"李四", "13800000009"}, {"王五", "139 0000 0004"}};
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @Test
    public void contactsTabUploadsThePhoneBookAndSearchesItsUsers() throws Exception {
        user("13800000002", "Zed", 1);
        user("13800000003", "Alice", 2);
        user("13900000004", "Wu", 1);
        MainTabActivity tabs = startApp(ann);
        final ListView list = contactsTab(tabs);
        assertTrue(rows(list).isEmpty());
        // the refresh button asks first, then uploads the phone book; its users show under their phone book names
        tabs.findViewById(R.id.tex_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_sure).performClick();
        await(() -> rows(list).equals(Arrays.asList("A Alice", "W 王五", "Z 张三")));
        assertEquals(4, api.getStore().userByPhone("13800000001").contacts.size());
        // the side bar holds just the letters in use
        SideBar bar = (SideBar) tabs.findViewById(R.id.contact_side_bar);
        assertEquals(Arrays.asList("A", "W", "Z"), touchLetters(bar, 3));

        // the search box opens the search over these contacts: by name, pinyin or initials
        ((com.solmera.who.widget.SearchBoxLayout) tabs.findViewById(R.id.search_box_view)).getEmptyView().performClick();
        ActivitySearch search = next(tabs, ActivitySearch.class);
        EditText box = (EditText) search.findViewById(R.id.mFriendSearchTxt);
        ListView found = (ListView) search.findViewById(R.id.list);
        for (String key : new String[] {"张", "zhang", "zs"}) {
            box.setText(key);
            assertEquals(key, Arrays.asList("Z 张三"), rows(found));
        }
        box.setText("xyz");
        assertTrue(rows(found).isEmpty());
        assertEquals(View.VISIBLE, search.findViewById(R.id.img_noresult).getVisibility());
        box.setText("wang");
        found.performItemClick(null, 0, 0);
        assertEquals(api.getStore().userByPhone("13900000004").uid, next(search, DetailInfoBaseAc.class).getIntent().getLongExtra("scret", 0));
        assertTrue(search.isFinishing());
    }

    @Test
    public void inviteBySmsToSeveralPickedContacts() throws Exception {
        WelcomeAc.clientTxt = null;
        MainTabActivity tabs = startApp(ann);
        await(() -> WelcomeAc.clientTxt != null);
        contactsTab(tabs);
        tabs.findViewById(R.id.invite_friend_laytout).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        assertEquals(WelcomeAc.clientTxt.invite_content, text(invite.findViewById(R.id.text)));
        invite.findViewById(R.id.tex_right).performClick();
        smsIcon().performClick();
        final MultiContactActivity picker = next(tabs, MultiContactActivity.class);
        // the whole phone book, users or not, by pinyin
        ListView list = (ListView) picker.findViewById(R.id.contact_list_view);
        assertEquals(Arrays.asList("A Alice", "L 李四", "W 王五", "Z 张三"), rows(list));
        picker.findViewById(R.id.tex_right).performClick();
        assertNull("nothing picked, nothing sent", shadowOf(picker).getNextStartedActivity());
        list.performItemClick(null, 4, 0);
        list.performItemClick(null, 1, 0);
        assertEquals(Arrays.asList("张三", "Alice"), texts((ViewGroup) picker.findViewById(R.id.scroll_content)));
        // its search picks from the same list
        ((com.solmera.who.widget.SearchBoxLayout) picker.findViewById(R.id.search_box_view)).getEmptyView().performClick();
        MultiContactActivity search = next(picker, MultiContactActivity.class);
        ((EditText) search.findViewById(R.id.mFriendSearchTxt)).setText("ww");
        ListView found = (ListView) search.findViewById(R.id.list);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        search.finish();
        shadowOf(picker).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals(Arrays.asList("张三", "Alice", "王五"), texts((ViewGroup) picker.findViewById(R.id.scroll_content)));
        picker.findViewById(R.id.tex_right).performClick();
        Intent sms = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000002;13800000003;13900000004", sms.getDataString());
        assertEquals(WelcomeAc.clientTxt.sms, sms.getStringExtra("sms_body"));
        assertTrue(picker.isFinishing());
    }

    // ---- helpers ----

    /** Opens the contacts tab; its pager builds the list page on the next layout. */
    private static ListView contactsTab(final MainTabActivity tabs) throws Exception {
        tabs.findViewById(R.id.tab_contacts).performClick();
        await(() -> tabs.findViewById(R.id.contact_list_view) != null);
        return (ListView) tabs.findViewById(R.id.contact_list_view);
    }

    /** The SMS icon of the share picker now showing, once its grid is laid out. */
    private static View smsIcon() throws Exception {
        final Dialog picker = ShadowDialog.getLatestDialog();
        await(() -> picker.findViewById(5) != null);
        return picker.findViewById(5);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < group.getChildCount(); i++) texts.add(text(group.getChildAt(i)));
        return texts;
    }

    /** The contact rows a list draws, as "section name" where a section header shows, else the name. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String name = text(row.findViewById(R.id.display_name_text_view));
            boolean header = row.findViewById(R.id.list_group_layout).getVisibility() == View.VISIBLE;
            rows.add(header ? text(row.findViewById(R.id.group_name)) + " " + name : name);
        }
        return rows;
    }

    /** Draws the side bar and touches each of its `count` rows, collecting the letter its popup shows. */
    private static List<String> touchLetters(SideBar bar, int count) {
        bar.draw(new Canvas(Bitmap.createBitmap(Math.max(1, bar.getWidth()), Math.max(1, bar.getHeight()), Bitmap.Config.ARGB_8888)));
        List<String> letters = new ArrayList<String>();
        TextView popup = null;
        for (int i = 0; i < count; i++) {
            float y = bar.getHeight() * (i + 0.5f) / count;
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
            letters.add(popupText(bar));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 0, 0));
        return letters;
    }

    private static String popupText(SideBar bar) {
        try {
            java.lang.reflect.Field f = SideBar.class.getDeclaredField("hintView");
            f.setAccessible(true);
            return text((View) f.get(bar));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A phone book of the given name and number rows. */
    public static class PhoneBook extends ContentProvider {
        static String[][] rows = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < rows.length; i++) c.addRow(new Object[] {i + 1, rows[i][0], rows[i][1]});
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
