package com.solmera.who.ui.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmera.framework.AppSettings;
import com.solmera.who.ApiUrls;
import com.solmera.who.AppTest;
import com.solmera.who.R;
import com.solmera.who.StoragePaths;
import com.solmera.who.db.dao.MessageDao;
import com.solmera.who.db.dao.SessionDao;
import com.solmera.who.socket.PushSocketService;
import com.solmera.who.ui.chat.item.HasMessage;
import com.solmera.who.ui.chat.item.TimeMessageItem;
import com.solmera.who.ui.friends.DetailInfoBaseAc;
import com.solmera.who.ui.home.MainTabActivity;
import com.solmera.who.ui.login.LoginAc;
import com.solmera.who.ui.mark.MarkAc;
import com.solmera.who.ui.photo.PreviewActivity;
import com.solmera.who.ui.photo.bean.PhotoInfo;
import com.solmera.who.util.PreferenceUtils;
import com.solmera.who.widget.KnSingleGlobalAc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chat: Ann uses the app, opening the chat from Bea's detail page as the
 * app does; Bea is a raw connection to the push stand-in speaking its frames.
 */
public class ChatFlowTest extends AppTest {
    private JsonObject ann, bea;
    private Peer beaPhone;
    private ServiceController<PushSocketService> service;
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @Before
    public void users() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ann = user("13800000001", "Ann", 2);
        bea = user("13800000002", "Bea", 2);
        // Done before any chat, while only Ann and Bea exist.
        call(ann, "contacts/upload", "phones", "13800000002");
        // The Peer logs in as Bea and waits for the 259 reply, so Bea is connected before Ann
        // sends anything.
        beaPhone = new Peer(uid(bea));
    }

    @After
    public void close() throws Exception {
        // close() may already have destroyed some controllers. Destroying one twice is avoided
        // here.
        for (ActivityController<?> c : screens) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        if (service != null) service.destroy();
        if (beaPhone != null) beaPhone.socket.close();
    }

    @Test
    public void twoUsersChatTextPhotoCopyDeleteAndHistory() throws Exception {
        final ChatAc chat = openChat(start());
        final ChatFragment f = chat.chatFragment;
        // Ann's text reaches Bea, from Ann, and turns sent when the server acks it
        say(chat, "hello");
        // Bea receives chat messages as 516 frames. qwRoomID there is the sender, Ann.
        JsonObject got = beaPhone.next(516);
        assertEquals("hello", got.get("strText").getAsString());
        assertEquals(uid(ann), got.get("qwRoomID").getAsLong());
        // GONE from state() means the fail icon and the spinner are both hidden, so the message
        // was acked.
        await(() -> state(f, 0) == View.GONE);
        assertEquals("", ((TextView) chat.findViewById(R.id.edit)).getText().toString());
        // Bea's answer shows in Ann's open chat
        beaPhone.say(uid(ann), "hi Ann");
        await(() -> shown(f).equals(Arrays.asList("me:hello", "hi Ann")));
        // a photo from the album: uploaded, then sent over the socket
        chat.findViewById(R.id.chat_pic).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals("com.solmera.who.ui.photo.PhotoFloderActivity", pick.getComponent().getClassName());
        // Result code 101 with a send_list is what the photo pickers return, as the publish test
        // shows.
        shadowOf(chat).receiveResult(pick, 101, new Intent().putParcelableArrayListExtra("send_list", photo()));
        await(() -> shown(f).size() == 3 && state(f, 2) == View.GONE);
        got = beaPhone.next(516);
        // 2 marks a picture. Text messages, like Peer.say, use 1.
        assertEquals(2, got.get("bType").getAsInt());
        // A picture's strText is itself JSON, whose src is the server path of the upload.
        final String src = JsonParser.parseString(got.get("strText").getAsString()).getAsJsonObject().get("src").getAsString();
        assertTrue(src, src.startsWith("upload/"));
        // the picture opens in the preview, downloaded from the server, and "save" copies it to the gallery
        row(f, 2).findViewById(R.id.content).performClick();
        PreviewActivity preview = open(chat, PreviewActivity.class);
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.tex_middle)).getText().toString());
        // AppSettings maps the sized picture URL, size 0, to the local file it was downloaded to.
        final File cached = new File(AppSettings.getConfig().getString(ApiUrls.getInstance(app).getSizedPicUrl(src, 0)));
        // The download runs asynchronously, and the test waits until the file has content.
        await(() -> cached.length() > 0);
        preview.findViewById(R.id.tex_right).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.save_pic));
        assertEquals(String.format(app.getString(R.string.save_pic_to), StoragePaths.getRootImageDir()), ShadowToast.getTextOfLatestToast());
        byte[] picture = Files.readAllBytes(cached.toPath());
        File saved = new File(StoragePaths.getRootImageFile(com.tencent.weibo.sdk.android.component.sso.a.c_2.a(cached.getPath())));
        assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
        // The first row is the picture just saved, the only image this test inserts.
        Cursor gallery = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"_id"}, null, null, null);
        assertTrue(gallery.moveToFirst());
        assertArrayEquals(picture, app.getContentResolver().openInputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getLong(0))).readAllBytes());
        // long press on a text: copy, then delete
        row(f, 0).findViewById(R.id.content).performLongClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.copy_message));
        assertEquals("hello", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        row(f, 0).findViewById(R.id.content).performLongClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.delete_message));
        assertEquals(Arrays.asList("hi Ann", "me:pic"), shown(f));
        // The time header stays in front of the first remaining message after the deletion.
        assertTrue(f.messageItems.get(0) instanceof TimeMessageItem);
        // more than a page of history: leaving and coming back shows it all, oldest first, without the deleted one
        for (int i = 1; i <= 5; i++) {
            final int n = i;
            beaPhone.say(uid(ann), "m" + i);
            // Each message is awaited before the next, so the counts go 3, 4 and on up to 7 and
            // arrive in order.
            await(() -> shown(f).size() == 2 + n);
        }
        chat.findViewById(R.id.tex_left).performClick();
        assertTrue(chat.isFinishing());
        // Destroying the chat leaves the detail page in front, which openChat(null) uses again.
        close(chat);
        ChatFragment again = openChat(null).chatFragment;
        assertEquals(Arrays.asList("hi Ann", "me:pic", "m1", "m2", "m3", "m4", "m5"), shown(again));
    }

    @Test
    public void markPinsNotifiesAndShieldsOverTheSocket() throws Exception {
        final ChatAc chat = openChat(start());
        final ChatFragment f = chat.chatFragment;
        beaPhone.say(uid(ann), "hi");
        await(() -> shown(f).equals(Arrays.asList("hi")));
        // the person icon in the chat's title bar opens the session's settings
        chat.findViewById(R.id.tex_right).performClick();
        MarkAc mark = open(chat, MarkAc.class);
        assertEquals("Bea", ((TextView) mark.findViewById(R.id.tex_info)).getText().toString());
        mark.findViewById(R.id.layout_top_chat).performClick();
        assertTrue(mark.findViewById(R.id.img_top_chat).isSelected());
        // The pin is stored as session state 2.
        assertEquals(2L, SessionDao.getInstance(app).querySessionList().get(0).state);
        // a message in the chat underneath keeps the pin just saved
        beaPhone.say(uid(ann), "pinned?");
        await(() -> shown(f).size() == 2);
        assertEquals(2L, SessionDao.getInstance(app).querySessionList().get(0).state);
        View notify = mark.findViewById(R.id.img_new_message_notify);
        // The starting value is not fixed by the test, only that one click flips it.
        boolean notifying = notify.isSelected();
        mark.findViewById(R.id.layout_new_message_notify).performClick();
        assertEquals(!notifying, notify.isSelected());
        // shielding goes to the server, whose shield list then holds Bea
        mark.findViewById(R.id.layout_shielding_message).performClick();
        assertTrue(mark.findViewById(R.id.img_shielding_message).isSelected());
        // The server's shield list is keyed by uid as a string.
        await(() -> call(ann, "user/forbid").getAsJsonObject("result").has("" + uid(bea)));
        // Bea's messages no longer reach Ann (both acked to Bea); Ann's still reach Bea
        beaPhone.say(uid(ann), "blocked");
        beaPhone.say(uid(ann), "blocked too");
        // Reading both 514 acks before going on makes sure the server has handled both blocked
        // messages.
        beaPhone.next(514);
        beaPhone.next(514);
        mark.findViewById(R.id.tex_left).performClick();
        close(mark);
        say(chat, "still there?");
        assertEquals("still there?", beaPhone.next(516).get("strText").getAsString());
        // Row 2 is Ann's message, because the two blocked ones never became rows.
        await(() -> state(f, 2) == View.GONE);
        assertEquals(Arrays.asList("hi", "pinned?", "me:still there?"), shown(f));
    }

    @Test
    public void messageForAChatNotOpenIsKeptUnreadAndShownWhenItOpens() throws Exception {
        MainTabActivity tabs = start();
        beaPhone.say(uid(ann), "while away");
        // The session is written asynchronously when the frame arrives.
        await(() -> SessionDao.getInstance(app).querySession(uid(bea)) != null);
        assertEquals(1, SessionDao.getInstance(app).querySession(uid(bea)).unReaderNum);
        assertEquals("while away", SessionDao.getInstance(app).querySession(uid(bea)).lastMessage);
        assertEquals(Arrays.asList("while away"), shown(openChat(tabs).chatFragment));
        // Opening the chat clears the unread count.
        assertEquals(0, SessionDao.getInstance(app).querySession(uid(bea)).unReaderNum);
    }

    @Test
    public void messagesSentWhileTheServerHangsFailAndAreResentFromTheirFailIcons() throws Exception {
        final ChatAc chat = openChat(start());
        final ChatFragment f = chat.chatFragment;
        beaPhone.say(uid(ann), "hi");
        await(() -> shown(f).equals(Arrays.asList("hi")));
        // While hung the server sends no acks, so Ann's sends wait for their time-out.
        api.getPush().setHung(true);
        say(chat, "lost");
        // VISIBLE means the spinner is showing and the fail icon is hidden: the message is still
        // waiting.
        assertEquals(View.VISIBLE, state(f, 1));
        // a photo too, 2 s later (Robolectric mixes up two ordered broadcasts to one receiver sent
        // between two runs of the looper, so the two time-outs must come apart): uploaded, then sent
        Thread.sleep(2000);
        chat.findViewById(R.id.chat_pic).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), 101, new Intent().putParcelableArrayListExtra("send_list", photo()));
        await(() -> shown(f).size() == 3);
        // no ack within 30 s: the rows show their fail icons, and the messages are stored as failed
        long end = System.currentTimeMillis() + 40000;
        // -1 means the fail icon is shown. The time-outs fire through the main looper, so it is
        // idled in each pass. 40 s leaves room over the 30 s time-out.
        while (state(f, 1) != -1 || state(f, 2) != -1) {
            assertTrue("no time-out", System.currentTimeMillis() < end);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // 2 is the failed state. The last message is the photo.
        assertEquals(2, new MessageDao(app).queryLastMessage(uid(bea)).state);
        api.getPush().setHung(false);
        row(f, 1).findViewById(R.id.img_send_fail).performClick();
        // Confirms the resend in the dialog the fail icon opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tex_right).performClick();
        assertEquals("lost", beaPhone.next(516).get("strText").getAsString());
        await(() -> state(f, 1) == View.GONE);
        // the photo is resent from its row rebuilt from the db when the chat is opened again
        chat.findViewById(R.id.tex_left).performClick();
        close(chat);
        final ChatFragment again = openChat(null).chatFragment;
        // The resent photo's row is built from the database rows, not from the earlier fragment.
        row(again, 2).findViewById(R.id.img_send_fail).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tex_right).performClick();
        await(() -> state(again, 2) == View.GONE);
        assertEquals(2, beaPhone.next(516).get("bType").getAsInt());
        // 0 is the state once the resent photo is acked.
        assertEquals(0, new MessageDao(app).queryLastMessage(uid(bea)).state);
    }

    @Test
    public void serviceLogsInBeatsReconnectsAndIsKicked() throws Exception {
        MainTabActivity tabs = start();
        final ChatAc chat = openChat(tabs);
        final ChatFragment f = chat.chatFragment;
        // logged in with the address push/server gave: a message Bea left reaches Ann; the beat is set for every 30 s
        beaPhone.say(uid(ann), "one");
        await(() -> shown(f).equals(Arrays.asList("one")));
        ShadowAlarmManager.ScheduledAlarm beat = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(30000, beat.getIntervalMs());
        Intent beatIntent = shadowOf(beat.operation).getSavedIntent();
        assertEquals("com.solmera.who.heartBeat", beatIntent.getAction());
        assertEquals(PushSocketService.class.getName(), beatIntent.getComponent().getClassName());
        // the push server restarts: the service connects and logs in again by itself
        api.getPush().stop();
        // Peer connects to port + 1, so the restarted server listens where the old one did. Bea's
        // old socket is gone, hence a new Peer.
        api.startPush(port + 1);
        beaPhone = new Peer(uid(bea));
        beaPhone.say(uid(ann), "two");
        await(() -> shown(f).equals(Arrays.asList("one", "two")));
        // Ann logs in on another phone: this one is kicked, told so, and sent back to login
        Peer other = new Peer(uid(ann));
        KnSingleGlobalAc kicked = open(tabs, KnSingleGlobalAc.class);
        other.socket.close();
        assertEquals(app.getString(R.string.push_kicked), ((TextView) kicked.findViewById(R.id.text)).getText().toString());
        kicked.findViewById(R.id.tex_single).performClick();
        open(kicked, LoginAc.class);
        assertTrue(kicked.isFinishing());
        assertEquals("", PreferenceUtils.getToken(app));
        assertEquals(PushSocketService.class.getName(), shadowOf(application()).getNextStoppedService().getComponent().getClassName());
    }

    // ---- helpers ----

    private DetailInfoBaseAc detail;

    private static android.app.Application application() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private static long uid(JsonObject user) {
        return user.get("uid").getAsLong();
    }

    /** The app started as Ann, with the push service it starts run as the system would run it. */
    private MainTabActivity start() throws Exception {
        // Marked before the app starts, so this state is in place from the first screen.
        PreferenceUtils.markSubjectPopShown(app);
        MainTabActivity tabs = startApp(ann);
        Intent login = null;
        // Drains every started service and keeps the last intent for the push service.
        for (Intent i; (i = shadowOf(application()).getNextStartedService()) != null; )
            if (PushSocketService.class.getName().equals(i.getComponent().getClassName())) login = i;
        assertEquals("com.solmera.who.login", login.getAction());
        assertEquals(uid(ann), login.getLongExtra("loginId", 0));
        // The service is built from the app's own login intent, so it logs in with the id and
        // action asserted above.
        service = Robolectric.buildService(PushSocketService.class, login).create().startCommand(0, 1);
        // Without this, bindService from the app would not reach the instance built here.
        shadowOf(application()).setComponentNameAndServiceForBindService(new ComponentName(app, PushSocketService.class), service.get().onBind(login));
        return tabs;
    }

    /** Bea's detail page, as the app opens it (from tabs, or the one already open), then its chat button. */
    private ChatAc openChat(MainTabActivity tabs) throws Exception {
        if (tabs != null) {
            DetailInfoBaseAc.launch(tabs, uid(bea));
            detail = open(tabs, DetailInfoBaseAc.class);
        }
        final TextView name = (TextView) detail.findViewById(R.id.tv_nickName);
        // The name arrives from the server. Clicking before it has loaded would open a chat for an
        // unloaded page.
        await(() -> "Bea".equals(name.getText().toString()));
        detail.findViewById(R.id.tv_sendmsg).performClick();
        final ChatAc chat = open(detail, ChatAc.class);
        // Messages can only be sent once the fragment holds the bound service.
        await(() -> chat.chatFragment.pushService != null);
        return chat;
    }

    /** The next activity `from` starts, built as the system would (its extras parceled); destroyed after the test. */
    private <T extends Activity> T open(final Activity from, Class<T> type) throws Exception {
        // An array because the lambda can only assign into an effectively final holder.
        final Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        android.os.Parcel p = android.os.Parcel.obtain();
        started[0].writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        // Lets the extras' app classes, such as PhotoInfo, be read back from the parcel.
        copy.setExtrasClassLoader(app.getClassLoader());
        ActivityController<T> c = Robolectric.buildActivity(type, copy).setup();
        // Kept so @After destroys every screen still alive.
        screens.add(c);
        return c.get();
    }

    private void close(Activity a) {
        // The controller stays in screens. @After skips it because it is already destroyed.
        for (ActivityController<?> c : screens) if (c.get() == a) c.pause().stop().destroy();
    }

    private static void say(ChatAc chat, String text) {
        ((TextView) chat.findViewById(R.id.edit)).setText(text);
        chat.findViewById(R.id.tex_send).performClick();
    }

    /** A 1200x800 JPEG picked from the album. */
    private ArrayList<PhotoInfo> photo() throws Exception {
        File pic = new File(app.getCacheDir(), "album.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(1200, 800, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", pic);
        PhotoInfo info = new PhotoInfo();
        info.setName(pic.getPath());
        info.setPath("file://" + pic.getPath());
        return new ArrayList<PhotoInfo>(Arrays.asList(info));
    }

    /** The message rows as drawn: a text's content or "pic", after "me:" on Ann's own (those with a fail icon). */
    private static List<String> shown(ChatFragment f) {
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < f.messageItems.size(); i++) {
            if (!(f.messageItems.get(i) instanceof HasMessage)) continue;
            View row = f.adapter.getView(i, null, f.listView), content = row.findViewById(R.id.content);
            shown.add((row.findViewById(R.id.img_send_fail) != null ? "me:" : "") + (content instanceof TextView ? ((TextView) content).getText().toString() : "pic"));
        }
        return shown;
    }

    /** The n-th message row as drawn. */
    private static View row(ChatFragment f, int n) {
        for (int i = 0; i < f.messageItems.size(); i++)
            if (f.messageItems.get(i) instanceof HasMessage && n-- == 0) return f.adapter.getView(i, null, f.listView);
        throw new AssertionError("no row " + n);
    }

    /** The visibility of the n-th row's sending spinner when its fail icon is hidden, else -1. */
    private static int state(ChatFragment f, int n) {
        View row = row(f, n);
        return row.findViewById(R.id.img_send_fail).getVisibility() == View.VISIBLE ? -1 : row.findViewById(R.id.progress_sending).getVisibility();
    }

    private static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text, v);
        v.performClick();
    }

    private static View find(View v, String text) {
        // Exact text match, depth first. The first match wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** A user's phone on a raw connection to the push server: 4-byte little-endian length, then JSON. */
    private class Peer {
        final Socket socket;
        final DataInputStream in;
        int index;

        Peer(long uid) throws Exception {
            socket = new Socket("127.0.0.1", port + 1);
            // A missing frame fails the read after 20 s instead of blocking the test forever.
            socket.setSoTimeout(20000);
            in = new DataInputStream(socket.getInputStream());
            // Login frame 258, answered with 259.
            send(258, "qwUserID", uid, "phonetype", 0);
            assertEquals(259, read().get("id").getAsInt());
        }

        /**
         * kv alternates key and value. Numbers stay numbers, and any other value must be a String
         * or the cast throws.
         */
        void send(int id, Object... kv) throws Exception {
            JsonObject p = new JsonObject();
            for (int i = 0; i < kv.length; i += 2)
                if (kv[i + 1] instanceof Number) p.addProperty((String) kv[i], (Number) kv[i + 1]);
                else p.addProperty((String) kv[i], (String) kv[i + 1]);
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.add("prase", p);
            byte[] b = o.toString().getBytes(StandardCharsets.UTF_8);
            OutputStream out = socket.getOutputStream();
            // Little-endian length: 300 bytes of JSON gives the header 0x2C, 0x01, 0x00, 0x00.
            out.write(new byte[] {(byte) b.length, (byte) (b.length >> 8), (byte) (b.length >> 16), (byte) (b.length >> 24)});
            out.write(b);
            out.flush();
        }

        void say(long to, String text) throws Exception {
            // dwIndex is a string counting up from "1" for each Peer. bType 1 marks text.
            send(514, "bRoomType", 0, "bType", 1, "dwIndex", "" + ++index, "qwRoomID", to, "strText", text);
        }

        JsonObject read() throws Exception {
            byte[] h = new byte[4];
            in.readFully(h);
            // The mask stops bytes of 0x80 and above from sign-extending. A length byte of 200
            // reads as -56 without it.
            byte[] body = new byte[(h[0] & 0xff) | (h[1] & 0xff) << 8 | (h[2] & 0xff) << 16 | (h[3] & 0xff) << 24];
            in.readFully(body);
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }

        /** The body of the next packet with this id; others are skipped. */
        JsonObject next(int id) throws Exception {
            // Blocks until a frame with this id comes, or until the 20 s socket time-out.
            for (JsonObject o; ; ) if ((o = read()).get("id").getAsInt() == id) return o.getAsJsonObject("prase");
        }
    }
}
