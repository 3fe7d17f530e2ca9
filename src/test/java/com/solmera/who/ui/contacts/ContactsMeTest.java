/*
 * Drives the contacts tab, the SMS invite picker, the me tab and the detail editor end to end
 * under Robolectric, against the API backend that AppTest provides. Before each test, setup fills
 * the static PhoneBook provider with four name and number rows, registers it under the contacts
 * authority and grants the read permission, so the app's phone book queries return those rows.
 * Each test starts the app as a user and walks from screen to screen with next(...). Helpers
 * render adapter rows, side bar touches and picked chips to plain strings for comparison, and the
 * tests then check the server's store for what was uploaded or saved.
 */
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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solmera.framework.widget.SideBar;
import com.solmera.who.AppTest;
import com.solmera.who.R;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.LoginModel;
import com.solmera.who.model.TagModel;
import com.solmera.who.ui.WelcomeAc;
import com.solmera.who.ui.contacts.ui.ActivitySearch;
import com.solmera.who.ui.contacts.ui.HeadImgResources;
import com.solmera.who.ui.contacts.ui.MultiContactActivity;
import com.solmera.who.ui.friends.DetailInfoBaseAc;
import com.solmera.who.ui.friends.MyTagAc;
import com.solmera.who.ui.home.MainTabActivity;
import com.solmera.who.ui.me.DetailInfoAc;
import com.solmera.who.ui.me.MyListAc;
import com.solmera.who.ui.setting.SettingActivity;
import com.solmera.who.util.SingletonManager;
import com.solmera.who.widget.SearchBoxLayout;
import com.solmera.who.widget.TagLayout;
import com.tencent.mm.sdk.openapi.b_2;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The contacts tab, the SMS invite picker, the me tab and my details, reached from the tabs. */
public class ContactsMeTest extends AppTest {
    private JsonObject ann;

    @Before
    public void phoneBook() throws Exception {
        SingletonManager.clearInstances();
        ann = user("13800000001", "Ann", 2);
        // The numbers are written in different formats on purpose: "+86 138-0000-0002" and "139
        // 0000 0004" must reach the server as "13800000002" and "13900000004". The contacts test
        // checks this when it compares the uploaded set.
        PhoneBook.rows = new String[][] {{"张三", "+86 138-0000-0002"}, {"Alice", "13800000003"}, {"李四", "13800000009"}, {"王五", "139 0000 0004"}};
        // Registered under ContactsContract.AUTHORITY, so the app's phone book queries go to
        // PhoneBook.query below.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    @Test
    public void contactsTabUploadsThePhoneBookAndSearchesItsUsers() throws Exception {
        // Three of the four phone book numbers get accounts; 13800000009 gets none, so its row
        // never appears in the contacts tab.
        user("13800000002", "Zed", 1);
        user("13800000003", "Alice", 2);
        user("13900000004", "Wu", 1);
        MainTabActivity tabs = startApp(ann);
        final ListView list = contactsTab(tabs);
        assertTrue(rows(list).isEmpty());
        // the refresh button asks first, then uploads the phone book; its users show under their phone book names
        tabs.findViewById(R.id.tex_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_sure).performClick();
        // Rows show phone book names rather than the account names ("Zed" appears as "张三"),
        // grouped by initial letter, and the row for 13800000009 is missing because that number
        // has no account.
        await(() -> rows(list).equals(Arrays.asList("A Alice", "W 王五", "Z 张三")));
        // The server keeps every uploaded number, including 13800000009 without an account, each
        // reduced to bare digits.
        assertEquals(new HashSet<String>(Arrays.asList("13800000002", "13800000003", "13800000009", "13900000004")),
                api.getStore().userByPhone("13800000001").contacts);
        // the side bar holds just the letters in use; touching one selects the first row of its section
        assertEquals(Arrays.asList("Alice", "王五", "张三"), sideBarJumps(list, (SideBar) tabs.findViewById(R.id.contact_side_bar), 3));

        // the search box opens the search over these contacts: by name, pinyin or initials
        ((SearchBoxLayout) tabs.findViewById(R.id.search_box_view)).getEmptyView().performClick();
        ActivitySearch search = next(tabs, ActivitySearch.class);
        EditText box = (EditText) search.findViewById(R.id.mFriendSearchTxt);
        ListView found = (ListView) search.findViewById(R.id.list);
        // Chinese characters, full pinyin and initials must each find the same single row.
        for (String key : new String[] {"张", "zhang", "zs"}) {
            box.setText(key);
            assertEquals(key, Arrays.asList("Z 张三"), rows(found));
        }
        box.setText("xyz");
        assertTrue(rows(found).isEmpty());
        assertEquals(View.VISIBLE, search.findViewById(R.id.img_noresult).getVisibility());
        box.setText("wang");
        found.performItemClick(null, 0, 0);
        // The detail screen receives the account's uid in the "scret" extra, and the search screen
        // finishes once it opens.
        assertEquals(api.getStore().userByPhone("13900000004").uid, next(search, DetailInfoBaseAc.class).getIntent().getLongExtra("scret", 0));
        assertTrue(search.isFinishing());
    }

    @Test
    public void inviteBySmsToSeveralPickedContacts() throws Exception {
        MainTabActivity tabs = startApp(ann);
        // The invite dialog's text is compared with what client/txt returns, so the test waits
        // until WelcomeAc.clientTxt has been filled.
        await(() -> WelcomeAc.clientTxt != null);
        contactsTab(tabs);
        tabs.findViewById(R.id.invite_friend_laytout).performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        JsonObject texts = call(null, "client/txt").getAsJsonObject("result");
        assertEquals(texts.get("invite_content").getAsString(), text(invite.findViewById(R.id.text)));
        invite.findViewById(R.id.tex_right).performClick();
        icon(5).performClick();
        final MultiContactActivity picker = next(tabs, MultiContactActivity.class);
        // the whole phone book, users or not, by pinyin; done with nothing picked sends nothing
        ListView list = (ListView) picker.findViewById(R.id.contact_list_view);
        // Unlike the contacts tab, the picker also lists 李四, whose number has no account, and
        // sorts all four names as A, L, W, Z.
        assertEquals(Arrays.asList("A Alice", "L 李四", "W 王五", "Z 张三"), rows(list));
        while (shadowOf(picker).getNextStartedActivity() != null) ;
        picker.findViewById(R.id.tex_right).performClick();
        assertNull(shadowOf(picker).getNextStartedActivity());
        // List positions count one header row, so position 4 is 张三 and position 1 is Alice; the
        // picked strip keeps them in tap order.
        list.performItemClick(null, 4, 0);
        list.performItemClick(null, 1, 0);
        ViewGroup picked = (ViewGroup) picker.findViewById(R.id.scroll_content);
        assertEquals(Arrays.asList("张三", "Alice"), texts(picked));
        // its search picks from the same list
        ((SearchBoxLayout) picker.findViewById(R.id.search_box_view)).getEmptyView().performClick();
        MultiContactActivity search = next(picker, MultiContactActivity.class);
        ((EditText) search.findViewById(R.id.mFriendSearchTxt)).setText("ww");
        ListView found = (ListView) search.findViewById(R.id.list);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        search.finish();
        // Robolectric does not hand results back by itself, so the search's result code and intent
        // are passed to the picker by hand.
        shadowOf(picker).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals(Arrays.asList("张三", "Alice", "王五"), texts(picked));
        picker.findViewById(R.id.tex_right).performClick();
        Intent sms = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Numbers follow pick order (张三, Alice, 王五), stripped to digits and joined with ';'.
        assertEquals("smsto:13800000002;13800000003;13900000004", sms.getDataString());
        assertEquals(texts.get("sms").getAsString(), sms.getStringExtra("sms_body"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void meTabShowsProfileAndTagsInvitesAndOpensSettings() throws Exception {
        JsonObject bea = user("13800000002", "Bea", 2);
        call(ann, "contacts/upload", "phones", "13800000002");
        call(bea, "contacts/upload", "phones", "13800000001");
        call(bea, "label/add", "fid", ann.get("uid").getAsString(), "name", "kind");
        call(ann, "user/setinfo", "pic", "3");
        MainTabActivity tabs = startApp(ann);
        await(() -> WelcomeAc.clientTxt != null);
        b_2.SENT.clear();
        // invite, tapped before the tags have answered, still goes to the share picker
        synchronized (api.getStore()) {
            tabs.findViewById(R.id.tab_me).performClick();
            // Runs the main looper's pending work so the me tab is shown before invite is tapped.
            shadowOf(Looper.getMainLooper()).idle();
            tabs.findViewById(R.id.vg_invite).performClick();
            icon(3).performClick();
        }
        // Exactly one share must be recorded in b_2.SENT even though the taps happened inside the
        // synchronized block.
        assertEquals(1, b_2.SENT.size());
        meTab(tabs);
        assertEquals(Arrays.asList("kind"), tagNames((TagLayout) tabs.findViewById(R.id.tag_layout)));
        assertEquals(View.GONE, tabs.findViewById(R.id.no_tag_tv).getVisibility());
        // The "pic" value "3" set above must show as avatarResIds[2], which means the stored
        // number is one more than the array index.
        assertEquals(HeadImgResources.avatarResIds[2], shadowOf(((ImageView) tabs.findViewById(R.id.img_headImg)).getDrawable()).getCreatedFromResId());
        // invite goes straight to the share picker; WeChat, which never reports back, leaves no loading showing
        await(() -> WelcomeAc.clientTxt != null);
        // Cleared again so the next check counts only this second share.
        b_2.SENT.clear();
        tabs.findViewById(R.id.vg_invite).performClick();
        icon(3).performClick();
        assertEquals(1, b_2.SENT.size());
        assertNotEquals(View.VISIBLE, tabs.findViewById(R.id.title_progress).getVisibility());
        // its SMS icon opens the SMS invite
        tabs.findViewById(R.id.vg_invite).performClick();
        icon(5).performClick();
        assertEquals(app.getString(R.string.contacts_sms_invite), text(next(tabs, MultiContactActivity.class).findViewById(R.id.tex_middle)));
        tabs.findViewById(R.id.tex_right).performClick();
        next(tabs, SettingActivity.class);
    }

    @Test
    public void myDetailsArePickedFromListsAndSavedOnTheServer() throws Exception {
        // Uses logIn rather than user so the account is saved through UserDao the way the login
        // screen saves it.
        MainTabActivity tabs = meTab(startApp(logIn("13800000001")));
        tabs.findViewById(R.id.me_headView).performClick();
        MyTagAc mine = next(tabs, MyTagAc.class);
        mine.findViewById(R.id.vg_detail_info).performClick();
        final DetailInfoAc details = next(mine, DetailInfoAc.class);
        // a woman's six details, none set yet
        await(() -> app.getString(R.string.unselect).equals(detail(details, 5)));
        assertEquals(app.getString(R.string.unselect), detail(details, 0));
        // Option 35 of 62 on row 0 must show as "175cm", and the server later stores that same
        // string as the height.
        pick(details, 0, 35, 62);
        // Option 3 of 5 on row 2 shows face_array[3] but is stored on the server as face 4, one
        // more than the index; pet is never picked and stays 0.
        pick(details, 2, 3, 5);
        assertEquals("175cm", detail(details, 0));
        assertEquals(app.getResources().getStringArray(R.array.face_array)[3], detail(details, 2));
        details.findViewById(R.id.tex_right).performClick();
        await(() -> details.isFinishing());
        Store.User me = api.getStore().userByPhone("13800000001");
        assertEquals("175cm", me.height);
        assertEquals(4, me.face);
        assertEquals(0, me.pet);
    }

    // ---- helpers ----

    /** Logs in through the API and keeps the account the way the login screen does. */
    private JsonObject logIn(String phone) throws Exception {
        JsonObject login = call(null, "user/login", "phone", phone, "pwd", "secret1").getAsJsonObject("result");
        // The "result" object of user/login is parsed as LoginModel.LoginRespose and saved as the
        // owner user.
        UserDao.getInstance(app).saveOwnerUser(new Gson().fromJson(login, LoginModel.LoginRespose.class));
        return login;
    }

    static MainTabActivity meTab(final MainTabActivity tabs) throws Exception {
        tabs.findViewById(R.id.tab_me).performClick();
        // Waits on the nickname view because the me tab fills it only after loading.
        await(() -> "Ann".equals(text(tabs.findViewById(R.id.me_nickName))));
        return tabs;
    }

    /** Opens the contacts tab; its pager builds the list page on the next layout. */
    private static ListView contactsTab(final MainTabActivity tabs) throws Exception {
        tabs.findViewById(R.id.tab_contacts).performClick();
        await(() -> tabs.findViewById(R.id.contact_list_view) != null);
        return (ListView) tabs.findViewById(R.id.contact_list_view);
    }

    /** An icon of the share picker now showing (3 WeChat, 5 SMS), once its grid is laid out. */
    private static View icon(final int id) throws Exception {
        final Dialog picker = ShadowDialog.getLatestDialog();
        // Waits because the icons exist only after the dialog's grid has been laid out.
        await(() -> picker.findViewById(id) != null);
        return picker.findViewById(id);
    }

    private static String detail(Activity details, int row) {
        return text(details.findViewById(row).findViewById(R.id.tex_content));
    }

    /** Taps a detail row and picks `option` of the `count` its list offers. */
    private static void pick(Activity details, int row, int option, int count) throws Exception {
        details.findViewById(row).performClick();
        MyListAc list = next(details, MyListAc.class);
        ListView options = (ListView) list.findViewById(R.id.myList);
        assertEquals(count, options.getAdapter().getCount());
        // Position and id are passed the same value, so a listener reading either one gets the
        // option's index.
        options.performItemClick(null, option, option);
        // Picking an option must close the list screen at once.
        assertTrue(list.isFinishing());
        shadowOf(details).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    private static List<String> tagNames(TagLayout layout) {
        List<String> names = new ArrayList<String>();
        for (TagModel tag : layout.getTagList()) names.add(tag.name);
        return names;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < group.getChildCount(); i++) texts.add(text(group.getChildAt(i)));
        return texts;
    }

    /** The contact rows a list draws: "letter name" where a section header shows, else the name. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        // Starts after the header views, so any search header row is not read as a contact.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String name = text(row.findViewById(R.id.display_name_text_view));
            // The group header is visible only on the first row of each letter section, which is
            // why rows are written as "letter name" only there.
            boolean header = row.findViewById(R.id.list_group_layout).getVisibility() == View.VISIBLE;
            rows.add(header ? text(row.findViewById(R.id.group_name)) + " " + name : name);
        }
        return rows;
    }

    /** Draws the side bar, touches the middle of each of its `count` rows and collects the name the list selects. */
    private static List<String> sideBarJumps(ListView list, SideBar bar, int count) {
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // Each touch lands in the middle of an equal slice of the bar; for example, with
            // height 300 and count 3, the zones are touched at 50, 150 and 250.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * (i + 0.5f) / count, 0));
            View name = list.getAdapter().getView(list.getSelectedItemPosition(), null, list).findViewById(R.id.display_name_text_view);
            // The selected position can be a header without a name view; it is recorded as
            // "(search header)" so the mismatch shows in the assertion.
            names.add(name == null ? "(search header)" : text(name));
        }
        // Only one finger-up is sent, after all the downs, so the bar sees a single gesture end.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 0, 0));
        return names;
    }

    /** The phone book the app reads (ContactsContract): name and number rows. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Static so setup can assign the rows before Robolectric creates the provider instance.
         */
        static String[][] rows = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            // Values go into the caller's projection by position, so the query must ask for three
            // columns in the order id, name, number; MatrixCursor rejects any other column count.
            // Ids start at 1.
            for (int i = 0; i < rows.length; i++) c.addRow(new Object[] {i + 1, rows[i][0], rows[i][1]});
            return c;
        }

        /**
         * Only query returns data; inserts, updates and deletes change nothing and report nothing
         * done.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
