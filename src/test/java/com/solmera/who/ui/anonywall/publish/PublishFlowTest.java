/*
 * Drives the anonymous wall's publishing screen from end to end under Robolectric. setUp writes
 * ten JPEGs, serves them through the Media provider, fixes a GPS position at 39.9, 116.4 that the
 * Places geocoder shadow answers for, and signs a user in with startApp. The first test walks the
 * emoji panel, the album's folder and photo activities, the place picker and the send, then reads
 * the stored post's public fields by reflection. Results pass between activities by hand, with
 * each intent copied through a Parcel. The second test checks the refusals: an empty post, a tenth
 * photo, unchecking in the preview, and a topic prefix with nothing after it.
 */
package com.solmera.who.ui.anonywall.publish;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmera.who.R;
import com.solmera.who.base.KnBaseApplication;
import com.solmera.who.ui.chat.expression.ExpressionFragment;
import com.solmera.who.ui.photo.PhotoFloderActivity;
import com.solmera.who.ui.photo.PhotoListActivity;
import com.solmera.who.ui.photo.bean.PhotoInfo;
import com.solmera.who.util.PreferenceUtils;

import com.solmera.who.AppTest;
import com.solmera.who.ui.anonywall.AnonyTabsFragment;
import com.solmera.who.ui.home.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/** A post with emoji, two album photos, a place, on the daily topic; then the refusals. */
@Config(shadows = PublishFlowTest.Places.class)
public class PublishFlowTest extends AppTest {
    /**
     * The signed-in user's JSON as user() returns it; setUp fills it before any test runs.
     */
    private JsonObject ann;
    private MainTabActivity main;
    /**
     * Paths of the ten pictures in creation order, so entry i belongs to the provider row whose id
     * is i + 1.
     */
    private final ArrayList<String> files = new ArrayList<String>();

    /** The places a geocoder knows around 39.9, 116.4. */
    @org.robolectric.annotation.Implements(android.location.Geocoder.class)
    public static class Places {
        /**
         * Returning true tells callers of Geocoder.isPresent() that a geocoder exists, so the app
         * goes on to ask it for places.
         */
        @org.robolectric.annotation.Implementation
        protected static boolean isPresent() { return true; }

        /**
         * Only a point within 0.01 degrees of 39.9, 116.4 on both axes gets the single address.
         * For example, 39.905 matches but 39.92 gets an empty list.
         */
        @org.robolectric.annotation.Implementation
        protected java.util.List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setFeatureName("Coffee House");
            a.setAddressLine(0, "1 Long Street, Beijing");
            return Math.abs(lat - 39.9) < 0.01 && Math.abs(lng - 116.4) < 0.01 ? Arrays.asList(a) : new ArrayList<Address>();
        }
    }

    /** The device's pictures, as MediaStore gives them. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric, not the test, creates the provider instance; setUp must
         * assign it before any query runs.
         */
        static String[][] rows;
        public boolean onCreate() { return true; }
        /**
         * The uri, selection and sort order are ignored, so every query returns all rows. Each row
         * must have exactly as many values as the caller's projection has columns, or
         * MatrixCursor.addRow throws.
         */
        public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] r : rows) c.addRow(r);
            return c;
        }
        /**
         * The provider is read-only: type, insert, delete and update all return null or 0 and
         * change nothing.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // Storage is reported as mounted before any activity that reads pictures starts.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File dir = new File(app.getCacheDir(), "dcim");
        dir.mkdirs();
        // There is one row per picture: id, path, "77" and the bucket name "Camera". Because all
        // ten share one bucket, the folder list later shows exactly one folder.
        String[][] rows = new String[10][];
        for (int i = 0; i < 10; i++) {
            File f = new File(dir, "p" + i + ".jpg");
            Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
            // The colour is offset by i, so the ten files differ in content.
            b.eraseColor(0xff00ff00 + i);
            FileOutputStream out = new FileOutputStream(f);
            // Each file is a 200x100 JPEG at quality 90, small enough that the send step's scaling
            // to 640 wide can be checked.
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            files.add(f.getPath());
            rows[i] = new String[]{"" + (i + 1), f.getPath(), "77", "Camera"};
        }
        // The rows are set before the provider is created, since query reads them on each call.
        Media.rows = rows;
        // The provider is registered under the authority "media", the one MediaStore URIs use, so
        // the album's queries reach it.
        Robolectric.buildContentProvider(Media.class).create("media");
        // the device has a position
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // An enabled GPS provider with a last known fix, stamped with the current time, is all the
        // location code gets.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The send throttle is static, so a send in one test would otherwise refuse the next
        // test's post.
        PublishAnonyFragment.lastSendTime = 0;
        ann = user("13800000009", "Ann", 2);
        // Each test starts from the main tab activity with this user signed in.
        main = startApp(ann);
    }

    /** The wall tab's title button, on the topic page once the topic has loaded. */
    private PublishAnonyActivity openPublish() throws Exception {
        // "tab0" is the wall tab, whose topic page supplies the theme to a new post.
        final AnonyTabsFragment tabs = (AnonyTabsFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        // The wait keeps the click from firing before the topic's theme is known.
        await(() -> tabs.topicFragment.getTheme() != null);
        // Stale starts are dropped so that next() returns the publish activity this click starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.tex_right).performClick();
        return next(main, PublishAnonyActivity.class);
    }

    @Test
    public void publishOnTopicWithEmojiPhotosAndPlace() throws Exception {
        // openPublish returns the publish activity; the fragment inside it holds the edit box and
        // photo list.
        final PublishAnonyActivity ac = openPublish();
        final PublishAnonyFragment f = ac.publishFragment;
        // the position reached the preferences through the fragment's location listener
        await(new Callable<Boolean>() { public Boolean call() { return PreferenceUtils.getLatitude(ac) != 0; } });

        // emoji from the panel, then text
        ac.findViewById(R.id.mark_cancel_icon_imv).performClick();
        // The smiley icon must open the expression panel before the grid below can be used.
        assertEquals(View.VISIBLE, ac.findViewById(R.id.chat_expression_layout).getVisibility());
        ExpressionFragment panel = (ExpressionFragment) ac.getSupportFragmentManager().findFragmentById(R.id.fragment_face);
        GridView grid = (GridView) panel.getView().findViewById(R.id.gridview);
        // The item at position 100 is clicked, and the adapter item at the same position is read,
        // so the test needs no knowledge of which emoji it is.
        grid.performItemClick(null, 100, 100);
        String emoji = (String) grid.getAdapter().getItem(100);
        f.contentEdit.append("hi");
        // The box starts with the topic prefix and a space, then the emoji inserted at the cursor,
        // then the typed text.
        assertEquals("#最难忘的一次旅行# " + emoji + "hi", f.contentEdit.getText().toString());
        // Delete removes only the trailing "i", so appending "i" gives back the same text.
        panel.getView().findViewById(R.id.expression_delete).performClick();
        f.contentEdit.append("i");
        assertEquals("#最难忘的一次旅行# " + emoji + "hi", f.contentEdit.getText().toString());

        // the album: one folder of ten, two picked
        View item = new View(ac);
        // A bare view with this id, passed straight to onClick, is enough to start the folder
        // picker, as the asserts after it show.
        item.setId(-102);
        f.onClick(item);
        Intent folderIntent = shadowOf(ac).getNextStartedActivity();
        assertEquals(1, folderIntent.getIntExtra("open_type", 0));
        assertEquals(PhotoFloderActivity.class.getName(), folderIntent.getComponent().getClassName());
        // The activity is built from a parcel copy, as a real start would deliver it.
        final PhotoFloderActivity folders = Robolectric.buildActivity(PhotoFloderActivity.class, copy(folderIntent)).setup().get();
        final android.widget.ListView folderList = (android.widget.ListView) folders.findViewById(R.id.listView);
        // The folders load in the background, so the test waits for the adapter to report the
        // single "Camera" folder.
        await(new Callable<Boolean>() { public Boolean call() { return folderList.getAdapter() != null && folderList.getAdapter().getCount() == 1; } });
        folderList.performItemClick(null, 0, 0);
        Intent listIntent = shadowOf(folders).getNextStartedActivity();
        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class, copy(listIntent)).setup().get();
        GridView photos = (GridView) list.findViewById(R.id.gridview);
        // Idling the main looper lets the grid's loading finish before layout.
        shadowOf(Looper.getMainLooper()).idle();
        // A GridView has no child cells until it is measured and laid out; without this,
        // getChildAt would return null.
        photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 1080, 1920);
        // Positions 1 and 2 pick files.get(1) and files.get(2), in that order.
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        photos.performItemClick(photos.getChildAt(2), 2, 2);
        list.findViewById(R.id.tex_send).performClick();
        assertTrue(list.isFinishing());
        // Results are passed back by hand from the photo list to the folders, and then from the
        // folders to the publish activity, each copied through a parcel.
        shadowOf(folders).receiveResult(listIntent, shadowOf(list).getResultCode(), copy(shadowOf(list).getResultIntent()));
        assertTrue(folders.isFinishing());
        shadowOf(ac).receiveResult(folderIntent, shadowOf(folders).getResultCode(), copy(shadowOf(folders).getResultIntent()));
        assertEquals(2, f.photoList.size());
        // The first picked photo keeps its file path as its name.
        assertEquals(files.get(1), f.photoList.get(0).getName());

        // the place picker gets the position and lists the places around it
        ac.findViewById(R.id.vg_address).performClick();
        Intent placeIntent = shadowOf(ac).getNextStartedActivity();
        // The place picker is started with the position the location listener saved.
        assertEquals(39.9, placeIntent.getDoubleExtra("latitude", 0), 0.001);
        BusinessListAc places = Robolectric.buildActivity(BusinessListAc.class, copy(placeIntent)).setup().get();
        final android.widget.ListView placeList = (android.widget.ListView) places.findViewById(R.id.listView);
        // The picker's list fills asynchronously, so the test waits until it has two rows.
        await(new Callable<Boolean>() { public Boolean call() { return placeList.getAdapter().getCount() == 2; } });
        placeList.performItemClick(null, 1, 1);
        assertTrue(places.isFinishing());
        shadowOf(ac).receiveResult(placeIntent, shadowOf(places).getResultCode(), copy(shadowOf(places).getResultIntent()));
        // The name the geocoder gave, "Coffee House", is shown under the text.
        assertEquals("Coffee House", ((android.widget.TextView) ac.findViewById(R.id.tv_addressName)).getText().toString());

        // send: compressed photos, text, theme and place reach the server
        ac.findViewById(R.id.tex_right).performClick();
        // The send uploads in the background and ends by finishing the activity, so finishing
        // marks completion.
        await(new Callable<Boolean>() { public Boolean call() { return ac.isFinishing(); } });
        // The store's private "posts" map is read directly; it holds one post at this point.
        Object post = posts().values().iterator().next();
        // The stored message has no topic prefix; the topic travels as themeId instead.
        assertEquals(emoji + "hi", field(post, "msg"));
        assertEquals(2, field(post, "themeId"));
        // compressed before the upload: 200x100 pictures fitted into 640x960
        assertEquals(640, field(((java.util.List<?>) field(post, "img")).get(0), "width"));
        assertEquals(2, ((java.util.List<?>) field(post, "img")).size());
        // The address is kept as a JSON string holding name, address and latitude.
        JsonObject address = JsonParser.parseString((String) field(post, "address")).getAsJsonObject();
        assertEquals("Coffee House", address.get("name").getAsString());
        assertEquals("1 Long Street, Beijing", address.get("address").getAsString());
        assertEquals(39.9, address.get("latitude").getAsDouble(), 0.001);

        // posting again within 30 s is refused
        PublishAnonyActivity again = openPublish();
        again.publishFragment.contentEdit.append("more");
        again.findViewById(R.id.tex_right).performClick();
        // A second send inside the throttle window is refused with a toast and adds no post.
        assertTrue(toastText().startsWith("Posting too often"));
        assertEquals(1, posts().size());

        // the tabs rebuilt, as on a rotation: the topic page still gives its topic to a post
        ActivityController<MainTabActivity> turned = Robolectric.buildActivity(MainTabActivity.class, main.getIntent()).setup();
        // recreate rebuilds the activity and its fragments, as a configuration change does.
        turned.recreate();
        main = turned.get();
        // The rebuilt topic page still passes theme_id 2 to a new post.
        assertEquals(2, openPublish().getIntent().getIntExtra("theme_id", -1));
        turned.pause().stop().destroy();
    }

    @Test
    public void refusals() throws Exception {
        // an empty post (the wall's page of all posts gives no topic)
        final AnonyTabsFragment tabs = (AnonyTabsFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        // This switches the wall to the page of all posts, which passes no theme, so the intent's
        // theme_id stays -1.
        main.findViewById(R.id.tex_enter_right).performClick();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.tex_right).performClick();
        PublishAnonyActivity plain = next(main, PublishAnonyActivity.class);
        assertEquals(-1, plain.getIntent().getIntExtra("theme_id", -1));
        plain.findViewById(R.id.tex_right).performClick();
        // A post with neither text nor a picture is refused with must_has_msg_or_pic.
        assertEquals(plain.getString(R.string.must_has_msg_or_pic), toastText());
        // The wall is switched back to the topic page for the last check below.
        main.findViewById(R.id.tex_enter_left).performClick();
        PublishAnonyActivity ac = plain;
        // the tenth photo
        ArrayList<PhotoInfo> all = new ArrayList<PhotoInfo>();
        for (int i = 0; i < 10; i++) {
            PhotoInfo p = new PhotoInfo();
            p.setPhotoId(i + 1);
            p.setName(files.get(i));
            p.setPath("file://" + files.get(i));
            all.add(p);
        }
        // This intent reaches the activity uncopied, so the send_list read back at the end is the
        // same list object the activity updates.
        Intent intent = new Intent().putParcelableArrayListExtra("photo_list", all).putParcelableArrayListExtra("send_list", new ArrayList<PhotoInfo>());
        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class, intent).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.gridview);
        // A height of 4000 lets all ten cells be laid out, so each getChildAt(i) exists.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        // Ten clicks, but the tenth is refused: the limit is nine, as the toast and the count of 9
        // show.
        for (int i = 0; i < 10; i++) grid.performItemClick(grid.getChildAt(i), i, i);
        assertEquals(ac.getString(R.string.send_max_msg_num), toastText());
        assertEquals(9, list.getIntent().getParcelableArrayListExtra("send_list").size());
        // preview of the nine, one unchecked, sent back
        list.findViewById(R.id.img_preview).performClick();
        Intent previewIntent = shadowOf(list).getNextStartedActivity();
        // The preview is started with action 2 and shows the first of the nine as "1/9".
        assertEquals(2, previewIntent.getIntExtra("action", 0));
        ActivityController<com.solmera.who.ui.photo.PreviewActivity> pc = Robolectric.buildActivity(com.solmera.who.ui.photo.PreviewActivity.class, copy(previewIntent)).setup();
        com.solmera.who.ui.photo.PreviewActivity preview = pc.get();
        assertEquals("1/9", ((android.widget.TextView) preview.findViewById(R.id.tex_middle)).getText().toString());
        // After recreation, exactly one fragment, tagged "PreviewSendActivity", must exist, with
        // no duplicate added on restore.
        pc.recreate();
        assertNotNull(pc.get().getSupportFragmentManager().findFragmentByTag("PreviewSendActivity"));
        assertEquals(1, pc.get().getSupportFragmentManager().getFragments().size());
        preview = pc.get();
        // The title's right button unchecks the shown photo, which drops the send count to 8 of 9.
        preview.findViewById(R.id.tex_right).performClick();
        assertEquals("Send (8/9)", ((android.widget.TextView) preview.findViewById(R.id.tex_send)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        preview.findViewById(R.id.tex_send).performClick();
        // a layout pass before the window goes finds the pager's adapter told of the removal
        preview.findViewById(R.id.view_pager).measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // The preview returns result code 101, with the eight still-checked photos.
        assertEquals(101, shadowOf(preview).getResultCode());
        assertEquals(8, shadowOf(preview).getResultIntent().getParcelableArrayListExtra("send_list").size());
        // The controller is torn down so the activity does not outlive the test.
        pc.pause().stop().destroy();
        // the empty post with a topic: the prefix alone is not content
        final PublishAnonyActivity t = openPublish();
        t.findViewById(R.id.tex_right).performClick();
        // The topic prefix alone counts as empty, and the refusal toast may come after a
        // background step, hence the wait.
        await(new Callable<Boolean>() { public Boolean call() { return ShadowToast.getLatestToast() != null && toastText().equals(t.getString(R.string.sub_content_not_null)); } });
        // None of the refused attempts reached the store.
        assertEquals(0, posts().size());
    }

    /** Intents cross to another activity as a parcel. */
    private static Intent copy(Intent i) {
        // The intent is written, then setDataPosition(0) rewinds the parcel before reading;
        // without the rewind, the read would start past the data. The copy carries new extra
        // objects, so sender and receiver share no lists.
        android.os.Parcel p = android.os.Parcel.obtain();
        i.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent c = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return c;
    }

    private Map<?, ?> posts() throws Exception {
        // This reads the store's private "posts" field by reflection; it throws
        // NoSuchFieldException if the store has no such field.
        Field f = api.getStore().getClass().getDeclaredField("posts");
        f.setAccessible(true);
        return (Map<?, ?>) f.get(api.getStore());
    }

    private static Object field(Object o, String name) throws Exception {
        // getField finds only public fields, including inherited ones, so the post's fields must
        // be public.
        return o.getClass().getField(name).get(o);
    }



}
