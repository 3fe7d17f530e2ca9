/*
 * Drives the share flows through the app's UI against the local API server. One user posts through
 * the API, and the other user's app opens the share dialog either from the post's more menu or
 * through ShareWithFriendsAPI.shareToSNS. The tests then tap targets and check what reached the
 * static outboxes of the Weibo and WeChat SDK classes (StatusesAPI.POSTED and b_2.SENT). Those
 * lists outlive a test, so clearSent empties them first. shareFromMenu needs main from startApp,
 * and feed needs post from annPosts. clientTxt has to finish before a Weibo share so the share
 * picture exists on disk.
 */
package com.solmera.sdk.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solmera.framework.AppSettings;
import com.solmera.sdk.Id;
import com.solmera.sdk.StringRes;
import com.solmera.sdk.share.auth.SinaTokenManager;
import com.solmera.sdk.share.contacts.ShareToContactsActivity;
import com.solmera.sdk.share.util.Constants.WeChatConstants;
import com.solmera.who.AppTest;
import com.solmera.who.R;
import com.solmera.who.ui.WelcomeAc;
import com.solmera.who.ui.anonywall.AnonyTabsFragment;
import com.solmera.who.ui.anonywall.adapter.EntityHolder;
import com.solmera.who.ui.home.MainTabActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.openapi.b_2;
import com.tencent.mm.sdk.openapi.d;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sharing a post from its menu (Sina Weibo, WeChat, Moments), the share editor, SMS to contacts, and their failures. */
public class ShareFlowTest extends AppTest {
    /**
     * Set by annPosts (ann, bob and post, the post as circle/user returns it) and by startApp or
     * shareApi (main). feed and shareFromMenu read these fields, so they must be set before those
     * helpers run.
     */
    private JsonObject ann, bob, post;
    private MainTabActivity main;

    @Before
    public void clearSent() {
        // These lists collect every status posted or request sent across the whole run, so without
        // clearing them the size and isEmpty checks would count earlier tests' shares.
        StatusesAPI.POSTED.clear();
        com.tencent.weibo.sdk.android.a.h.POSTED.clear();
        b_2.SENT.clear();
    }

    /**
     * Both users get a nickname and sex so the app goes straight to its tabs. Index 0 of the
     * poster's own list is the post just made, because it is the only post that user has.
     */
    private void annPosts(String msg) throws Exception {
        ann = user("13900000001", "Ann", 2);
        bob = user("13900000002", "Bob", 1);
        call(ann, "circle/add", "msg", msg);
        post = call(ann, "circle/user").getAsJsonArray("result").get(0).getAsJsonObject();
    }

    /** The post's page address as the server gives it. */
    private String feed() {
        // Built from the inherited port and the post's tid. The tests append a from parameter and
        // compare the result with the address that actually went out.
        return "http://127.0.0.1:" + port + "/share/circle?tid=" + post.get("tid").getAsString();
    }

    /** On the wall tab's all-posts page, taps share in the post's more menu; returns the share dialog. */
    private Dialog shareFromMenu(final String msg) throws Exception {
        // The wall fragment and its view are created after the tabs open, so every lookup waits
        // until both exist.
        final AnonyTabsFragment tabs = (AnonyTabsFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        await(() -> tabs.wallFragment != null && tabs.wallFragment.getView() != null);
        // Switches the wall tab to its all-posts page, where any user's post is listed.
        main.findViewById(R.id.tex_enter_right).performClick();
        final ListView lv = (ListView) tabs.wallFragment.getView().findViewById(R.id.anony_list);
        // Rows arrive from the network, so the scan is repeated until the message is listed;
        // position gives -1 until then.
        await(() -> position(lv, msg) >= 0);
        final int p = position(lv, msg);
        // setSelection only asks for a layout. The wait lets layout run until row p is attached,
        // because getChildAt counts visible rows only. For example, p = 5 with first visible
        // position 3 is child 2.
        lv.setSelection(p);
        await(() -> !lv.isLayoutRequested() && lv.getFirstVisiblePosition() <= p && p <= lv.getLastVisiblePosition());
        lv.getChildAt(p - lv.getFirstVisiblePosition()).findViewById(R.id.anony_head_more_imv).performClick();
        // The more menu is the latest dialog, and clicking its entry with view id 777 opens the
        // share dialog, which then becomes the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(777).performClick();
        return shown(ShadowDialog.getLatestDialog());
    }

    /**
     * Linear scan of the adapter that skips items that are not EntityHolder. The first match wins,
     * so a duplicated message resolves to its earliest position.
     */
    private static int position(ListView lv, String msg) {
        for (int p = 0; p < lv.getCount(); p++)
            if (lv.getItemAtPosition(p) instanceof EntityHolder && msg.equals(((EntityHolder) lv.getItemAtPosition(p)).getEntity().content.msg.toString())) return p;
        return -1;
    }

    /** The share dialog once its icons are laid out. */
    private static Dialog shown(final Dialog d) throws Exception {
        // Waits until the dialog shows and the grid has one child per adapter item. labels and the
        // findViewById calls on target icons read child views, so they would miss icons that are
        // not laid out yet.
        final GridView g = (GridView) d.findViewById(Id.myGrid);
        await(() -> d.isShowing() && g.getChildCount() == g.getAdapter().getCount());
        return d;
    }

    /** The labels of the share dialog's icons, in order. */
    private static List<String> labels(Dialog d) {
        // Reads the attached children, not the adapter, so it relies on shown having waited for
        // the full layout.
        GridView g = (GridView) d.findViewById(Id.myGrid);
        List<String> r = new ArrayList<String>();
        for (int i = 0; i < g.getChildCount(); i++) r.add(((TextView) g.getChildAt(i).findViewById(Id.text_view)).getText().toString());
        return r;
    }

    private List<String> names(int... res) {
        List<String> r = new ArrayList<String>();
        // Resolves each resource in argument order so the list can be compared with labels.
        for (int id : res) r.add(app.getString(id));
        return r;
    }

    /** The client text the server gives for a share target, once the app has loaded the texts and the share image. */
    private String clientTxt(String target) throws Exception {
        // WelcomeAc.clientTxt is filled once the app has loaded the texts. The share picture's
        // path comes from AppSettings under the feed_weibo image key, and waiting until it decodes
        // ensures the Weibo post can attach it. The text returned is read from the server, not
        // from the app.
        await(() -> WelcomeAc.clientTxt != null);
        final File img = new File(AppSettings.getConfig().getString(WelcomeAc.clientTxt.feed_weibo.img));
        await(() -> BitmapFactory.decodeFile(img.getPath()) != null);
        return call(ann, "client/txt").getAsJsonObject("result").getAsJsonObject(target).get("txt").getAsString();
    }

    @Test
    public void postMenuSharesToSinaAuthorizingFirst() throws Exception {
        annPosts("hello wall");
        main = startApp(bob);
        String tag = clientTxt("feed_weibo");
        Dialog d = shareFromMenu("hello wall");
        // The menu offers exactly these three targets, in this order.
        assertEquals(names(StringRes.share_to_we_chat, StringRes.share_to_we_chat_friends, StringRes.share_to_sina_weibo), labels(d));
        d.findViewById(SnsSelector.SINA_ID).performClick();
        // The click authorizes and then posts, so waiting on the posted count covers both steps.
        await(() -> StatusesAPI.POSTED.size() == 1);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.auth_sucess)));
        assertTrue(SinaTokenManager.readAccessToken(app).isSessionValid());
        Bundle status = StatusesAPI.POSTED.get(0);
        // Traced: message "hello wall", then the client text in parentheses, then the page
        // address, then "&from=3".
        assertEquals("hello wall(" + tag + ")" + feed() + "&from=3", status.getString("status"));
        assertNotNull(status.getParcelable("pic"));
        // The success toast comes after the post is recorded, so it is awaited on its own.
        await(() -> app.getString(R.string.share_send_success).equals(toastText()));
        // the next share goes out with the kept token, without authorizing again
        ShadowToast.reset();
        shareFromMenu("hello wall").findViewById(SnsSelector.SINA_ID).performClick();
        await(() -> StatusesAPI.POSTED.size() == 2);
        // The reset dropped the first share's toast, so an authorization toast here could only
        // come from a second authorization.
        assertFalse(ShadowToast.showedToast(app.getString(R.string.auth_sucess)));
    }

    @Test
    public void cancelledAuthorizationPostsNothing() throws Exception {
        annPosts("hello wall");
        main = startApp(bob);
        clientTxt("feed_weibo");
        // The flag is static, and finally clears it so later tests authorize normally even when an
        // assertion here fails.
        SsoHandler.userCancels = true;
        try {
            shareFromMenu("hello wall").findViewById(SnsSelector.SINA_ID).performClick();
            // Cancelling shows the failure toast, leaves the outbox empty and keeps no valid
            // token.
            await(() -> ShadowToast.showedToast(app.getString(R.string.auth_faile)));
            assertTrue(StatusesAPI.POSTED.isEmpty());
            assertFalse(SinaTokenManager.readAccessToken(app).isSessionValid());
        } finally {
            SsoHandler.userCancels = false;
        }
    }

    @Test
    public void postMenuSendsThePageToWechatAndMoments() throws Exception {
        annPosts("hello friends");
        main = startApp(bob);
        String chatTxt = clientTxt("feed_weixin_chat"), circleTxt = clientTxt("feed_weixin_circle");
        // Each menu share opens a fresh dialog. The two WeChat targets each send one request
        // straight away, with no editor in between.
        shareFromMenu("hello friends").findViewById(SnsSelector.WECHAT_ID).performClick();
        shareFromMenu("hello friends").findViewById(SnsSelector.WECHAT_FRIDENS_ID).performClick();
        assertEquals(2, b_2.SENT.size());
        // Requests are recorded in send order. They differ in c, in the from value of the page
        // address and in the description text. The title carries the post's message, and both
        // requests carry non-empty thumbnail bytes.
        d chat = b_2.SENT.get(0), moments = b_2.SENT.get(1);
        assertEquals(0, chat.c);
        assertEquals(feed() + "&from=2", chat.b.mediaObject.webpageUrl);
        assertEquals("hello friends", chat.b.title);
        assertEquals(chatTxt, chat.b.description);
        assertTrue(chat.b.thumbData.length > 0);
        assertEquals(1, moments.c);
        assertEquals(feed() + "&from=1", moments.b.mediaObject.webpageUrl);
        assertEquals(circleTxt, moments.b.description);
        assertTrue(moments.b.thumbData.length > 0);
    }

    /** A PNG file of the size, as a picture the caller shares. */
    private String png(int w, int h) throws Exception {
        // A blank w-by-h bitmap written as PNG into the cache directory. The size is in the file
        // name, so two calls with equal sizes write the same file, and later checks can tell the
        // pictures apart by width.
        File f = new File(app.getCacheDir(), "pic" + w + "x" + h + ".png");
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f.getPath();
    }

    /** Opens the share dialog the way a caller of ShareWithFriendsAPI does, from the app's tabs. */
    private Dialog shareApi(String text, ArrayList<String> images) throws Exception {
        // Starts the app as a newly registered user, then asks for a dialog with all four targets.
        // Unlike shareFromMenu, it needs no post.
        main = startApp(user("13900000002", "Bob", 1));
        ShareWithFriendsAPI.shareToSNS(main, main.getPackageName(), text, images, new SnsSelector.Builder().addSinaWeibo()
                .addWechat(WeChatConstants.APP_ID).addWechatFriends(WeChatConstants.APP_ID).addMessage().create());
        return shown(ShadowDialog.getLatestDialog());
    }

    private static View thumb(Activity editor, int i, int id) {
        // The view with that id inside the i-th thumbnail of the editor's image strip.
        return ((ViewGroup) editor.findViewById(Id.image_list_linear_layout)).getChildAt(i).findViewById(id);
    }

    @Test
    public void shareEditorCountsTextPicksThumbAndSwitchesAccount() throws Exception {
        // The middle path is never written, so only the 20-pixel and 30-pixel pictures should get
        // thumbnails.
        Dialog d = shareApi("hello", new ArrayList<String>(Arrays.asList(png(20, 10), app.getCacheDir() + "/gone.png", png(30, 30))));
        // Targets appear in the order the builder added them, unlike the menu's fixed order.
        assertEquals(names(StringRes.share_to_sina_weibo, StringRes.share_to_we_chat, StringRes.share_to_we_chat_friends, StringRes.share_with_message), labels(d));
        d.findViewById(SnsSelector.WECHAT_ID).performClick();
        final ShareToSNSActivity editor = next(main, ShareToSNSActivity.class);
        // the counter follows the text
        EditText text = (EditText) editor.findViewById(Id.share_content_et);
        TextView counter = (TextView) editor.findViewById(Id.contentlength_tv);
        // the title bar leaves room for the editor's text and counter
        assertTrue(text.getHeight() > 0 && counter.getHeight() > 0);
        assertEquals("hello", text.getText().toString());
        // The counter shows 140 minus the text length: "hello" (5) leaves 135, and "hello
        // everyone" (14) leaves 126.
        assertEquals(editor.getString(StringRes.remain_input_nums, 135), counter.getText().toString());
        text.setText("hello everyone");
        assertEquals(editor.getString(StringRes.remain_input_nums, 126), counter.getText().toString());
        // thumbnails of the pictures that exist, the first one picked; tapping another picks it instead
        final ViewGroup thumbs = (ViewGroup) editor.findViewById(Id.image_list_linear_layout);
        // Thumbnails load in the background, so the test waits until both are present and the
        // second image is visible.
        await(() -> thumbs.getChildCount() == 2 && thumb(editor, 1, Id.share_image).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, thumb(editor, 0, Id.share_indicator).getVisibility());
        thumb(editor, 1, Id.share_image).performClick();
        // Picking is exclusive: choosing the second thumbnail hides the first one's indicator.
        assertEquals(View.INVISIBLE, thumb(editor, 0, Id.share_indicator).getVisibility());
        assertEquals(View.VISIBLE, thumb(editor, 1, Id.share_indicator).getVisibility());
        // only the chosen accounts show; switching to Sina Weibo authorizes it
        assertEquals(View.GONE, editor.findViewById(Id.tencent_iv).getVisibility());
        editor.findViewById(Id.sina_iv).performClick();
        await(() -> SinaTokenManager.readAccessToken(app).isSessionValid());
        assertTrue(ShadowToast.showedToast(app.getString(StringRes.auth_sucess)));
        // After the switch, submitting posts to Weibo only. It sends the edited text and the
        // picked 30-pixel-wide picture, WeChat gets nothing, and the editor finishes after the
        // success toast.
        editor.findViewById(Id.submit).performClick();
        await(() -> StatusesAPI.POSTED.size() == 1);
        assertEquals("hello everyone", StatusesAPI.POSTED.get(0).getString("status"));
        assertEquals(30, ((Bitmap) StatusesAPI.POSTED.get(0).getParcelable("pic")).getWidth());
        assertTrue(b_2.SENT.isEmpty());
        await(() -> ShadowToast.showedToast(app.getString(StringRes.send_weibo_success)));
        assertTrue(editor.isFinishing());
    }

    /** The phone book the contacts picker reads. */
    public static class Phones extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[] {"张三", "13800000001"});
            c.addRow(new Object[] {"Bob", "13800000002"});
            c.addRow(new Object[] {"Alice", "13800000003"});
            return c;
        }
        /**
         * Writes change nothing and report null or zero.
         */
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void smsItemPicksContactsAndOpensTheMessage() throws Exception {
        // Registers the provider under the contacts authority and grants READ_CONTACTS, so the
        // picker reads these three rows.
        Robolectric.setupContentProvider(Phones.class, "com.android.contacts");
        shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        // The message target needs only the text, so no pictures are passed.
        shareApi("come and see", null).findViewById(SnsSelector.MESSAGE_ID).performClick();
        ShareToContactsActivity picker = next(main, ShareToContactsActivity.class);
        final ListView lv = (ListView) picker.findViewById(Id.contacts_list_view);
        await(() -> lv.getCount() == 3);
        // sorted by pinyin under letter headings
        List<String> shown = new ArrayList<String>();
        // Each row is rendered straight from the adapter so its name can be read whether or not it
        // is on screen.
        for (int p = 0; p < 3; p++) shown.add(((TextView) lv.getAdapter().getView(p, null, lv).findViewById(Id.display_name_text_view)).getText().toString());
        assertEquals(Arrays.asList("Alice", "Bob", "张三"), shown);
        assertEquals("Z", ((TextView) lv.getAdapter().getView(2, null, lv).findViewById(Id.group_name)).getText().toString());
        // a search narrows the list; picks stay while searching
        lv.performItemClick(null, 0, 0);
        ((EditText) picker.findViewById(Id.search_ed)).setText("zh");
        assertEquals(1, lv.getCount());
        lv.performItemClick(null, 0, 0);
        picker.findViewById(Id.send_message_btn).performClick();
        Intent sms = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Both picked numbers follow smsto:, separated by a semicolon, and the body is the shared
        // text.
        assertEquals("smsto:13800000003;13800000001", sms.getDataString());
        assertEquals("come and see", sms.getStringExtra("sms_body"));
        // Handing RESULT_OK back from the SMS screen makes the picker finish.
        shadowOf(picker).receiveResult(sms, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void publishFailureIsReported() throws Exception {
        // Choosing Weibo through the API opens the editor, which authorizes by itself. The wait
        // for a valid token covers that step.
        shareApi("hello", null).findViewById(SnsSelector.SINA_ID).performClick();
        ShareToSNSActivity editor = next(main, ShareToSNSActivity.class);
        await(() -> SinaTokenManager.readAccessToken(app).isSessionValid());
        // the token runs out while the editor is open: Sina Weibo refuses the post
        SinaTokenManager.keepAccessToken(app, new Oauth2AccessToken("expired", "0"));
        editor.findViewById(Id.submit).performClick();
        // The refused post leaves the outbox empty, and the editor still finishes after the
        // failure toast.
        await(() -> ShadowToast.showedToast(app.getString(StringRes.send_weibo_faile)));
        assertTrue(StatusesAPI.POSTED.isEmpty());
        assertTrue(editor.isFinishing());
    }
}
