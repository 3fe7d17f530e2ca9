package com.solmera.who.ui.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solmera.who.AppTest;
import com.solmera.who.R;
import com.solmera.who.StoragePaths;
import com.solmera.who.ui.WelcomeAc;
import com.solmera.who.ui.home.MainTabActivity;
import com.solmera.who.ui.login.LoginAc;
import com.solmera.who.util.PreferenceUtils;
import com.solmera.who.util.SingletonManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The settings the me tab opens, and their refusals. */
public class SettingsTest extends AppTest {
    private JsonObject ann;
    private SettingActivity settings;
    private ActivityController<SettingActivity> settingsScreen;

    @Before
    public void openSettings() throws Exception {
        // Singletons are cleared so state from an earlier test does not leak into this one.
        SingletonManager.clearInstances();
        // Mounted external storage is needed for the image cache directory and the downloaded APK.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ann = user("13800000001", "Ann", 2);
    }

    @Test
    public void notifyTogglesAndTheShieldList() throws Exception {
        api.getStore().forbid(ann.get("uid").getAsLong(), 77, "Chat with Bea", "head/3.png", "spam");
        open(R.id.tex_go_message_notify);
        MessageNotifyActivity notify = next(settings, MessageNotifyActivity.class);
        TextView state = (TextView) notify.findViewById(R.id.tv_state);
        assertEquals(app.getString(R.string.has_opened), text(state));
        notify.findViewById(R.id.layout_voice).performClick();
        assertFalse(PreferenceUtils.isVoiceEnabled(app));
        // The state reads closed only once both voice and shake are off.
        assertEquals("shake is still on", app.getString(R.string.has_opened), text(state));
        notify.findViewById(R.id.layout_shake).performClick();
        assertFalse(PreferenceUtils.isShakeEnabled(app));
        assertEquals(app.getString(R.string.has_closed), text(state));
        // the shielded chats, each lifted from its row
        notify.findViewById(R.id.layout_message_control).performClick();
        MessageForbidActivity shielded = next(notify, MessageForbidActivity.class);
        final ListView list = (ListView) shielded.findViewById(R.id.list);
        // The shielded list loads from the server asynchronously, so its rows are awaited.
        await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Chat with Bea", text(row.findViewById(R.id.tex_name)));
        row.findViewById(R.id.img_forbid).performClick();
        ShadowDialog.getLatestDialog().findViewById(1).performClick();
        await(() -> list.getAdapter().getCount() == 0);
        assertTrue(api.getStore().userByPhone("13800000001").forbids.isEmpty());
        assertEquals(View.VISIBLE, shielded.findViewById(R.id.tex_empty).getVisibility());
    }

    @Test
    public void changePasswordRefusesAWrongOldPassword() throws Exception {
        open(R.id.setting_modify_pwd);
        final ModifyPwdActivity change = next(settings, ModifyPwdActivity.class);
        type(change, R.id.old_pwd_edt, "wrong1");
        type(change, R.id.pwd_edt, "newpwd1");
        type(change, R.id.pwd_again_edt, "newpwd1");
        change.findViewById(R.id.submit_btn).performClick();
        // A hidden loading layout means the server has answered; the screen must stay open and the
        // stored password must not change.
        await(() -> change.findViewById(R.id.loading_progress_layout).getVisibility() == View.GONE);
        assertFalse(change.isFinishing());
        assertEquals("secret1", api.getStore().userByPhone("13800000001").pwd);
        type(change, R.id.old_pwd_edt, "secret1");
        change.findViewById(R.id.submit_btn).performClick();
        await(() -> change.isFinishing());
        assertEquals("newpwd1", api.getStore().userByPhone("13800000001").pwd);
        assertEquals(app.getString(R.string.pwd_modify_success), toastText());
    }

    @Test
    public void faqFeedbackClearCacheAndLogout() throws Exception {
        // the questions the server lists; a tap opens one answer
        open(R.id.tex_quest);
        final ViewGroup questions = (ViewGroup) next(settings, QuestionActivity.class).findViewById(R.id.layout_content);
        await(() -> questions.getChildCount() == 4);
        // The expected title is taken straight from the server's FAQ answer.
        assertEquals(call(null, "faq").getAsJsonArray("result").get(1).getAsJsonObject().get("title").getAsString(),
                text(questions.getChildAt(1).findViewById(R.id.tex_title)));
        questions.getChildAt(1).performClick();
        // Only the tapped question opens its answer; the others stay hidden.
        assertEquals(View.VISIBLE, questions.getChildAt(1).findViewById(R.id.tex_content).getVisibility());
        assertEquals(View.GONE, questions.getChildAt(0).findViewById(R.id.tex_content).getVisibility());
        // feedback: blank is not sent, text is
        settings.findViewById(R.id.tex_go_feedback).performClick();
        final FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        type(feedback, R.id.edit, "   ");
        feedback.findViewById(R.id.tex_right).performClick();
        // Posted work is run first, so a blank send that would finish the screen shows up here.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.edit, "Nice app");
        feedback.findViewById(R.id.tex_right).performClick();
        await(() -> feedback.isFinishing());
        assertEquals(app.getString(R.string.feedback_success), toastText());
        // clearing the cache empties the image cache
        final File cached = new File(StoragePaths.getHiddenImageDir(), "1.jpg");
        assertTrue(cached.createNewFile());
        settings.findViewById(R.id.tex_clean_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tex_right).performClick();
        await(() -> !cached.exists());
        // logout, with settings left before the server answers: signed out here and on the server, back to the login screen
        Robolectric.buildActivity(LoginAc.class).setup().stop(); // a login screen another test left resumed would block it
        settings.findViewById(R.id.tex_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tex_right).performClick();
        // Settings is destroyed before the server answers, so the logout must still complete
        // without it.
        settingsScreen.pause().stop().destroy();
        // The token is still set, which shows it is only cleared once the server has answered.
        assertNotEquals("", PreferenceUtils.getToken(app));
        await(() -> shadowOf(settings).peekNextStartedActivity() != null
                && LoginAc.class.getName().equals(shadowOf(settings).peekNextStartedActivity().getComponent().getClassName()));
        assertEquals("", PreferenceUtils.getToken(app));
        assertNull(api.getStore().userByPhone("13800000001").token);
    }

    @Test
    public void aboutFindsTheUpdateAndDownloadsItWithProgress() throws Exception {
        open(R.id.layout_go_about);
        // A controller is kept so the lifecycle can be driven later in the test.
        ActivityController<AboutActivity> aboutScreen = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        final AboutActivity about = aboutScreen.get();
        await(() -> app.getString(R.string.click_update).equals(text(about.findViewById(R.id.tex_update))));
        about.findViewById(R.id.layout_update).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(WelcomeAc.updateApkInfo.result.msg, text(ask.findViewById(R.id.text)));
        // a slow network in front of the stand-in: a second passes before the middle third arrives
        String url = WelcomeAc.updateApkInfo.result.url;
        // The real bytes are fetched first so the slow server can replay them and the installed
        // file can be compared byte for byte.
        byte[] apk = download(url);
        CountDownLatch release = new CountDownLatch(1);
        HttpServer slow = slowServer(apk, release);
        WelcomeAc.updateApkInfo.result.url = "http://127.0.0.1:" + slow.getAddress().getPort() + "/update.apk";
        final ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Integer arithmetic gives the percent the slow server has sent before it blocks, e.g. a
        // 3000-byte APK sends 2000 bytes first, so 2000 * 100 / 3000 = 66.
        final String shown = app.getString(R.string.update_progress_tv, apk.length / 3 * 2 * 100 / apk.length);
        try {
            ask.findViewById(R.id.tex_right).performClick();
            // the notification and the progress dialog show how far it got
            await(() -> notices.getNotification(20000) != null && shown.equals(progressShown(about)));
            assertEquals(apk.length / 3 * 2 * 100 / apk.length, notices.getNotification(20000).extras.getInt(Notification.EXTRA_PROGRESS));
            // the user leaves the app before it is done
            aboutScreen.pause().saveInstanceState(new Bundle()).stop();
            // Released only after the activity is stopped, so the download has to finish while the
            // user is away.
            release.countDown();
            // done: the notification goes, the dialog closes and the APK downloaded goes to the installer
            await(() -> shadowOf(about).peekNextStartedActivity() != null
                    && Intent.ACTION_VIEW.equals(shadowOf(about).peekNextStartedActivity().getAction()));
            Intent install = shadowOf(about).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
            assertNull(notices.getNotification(20000));
            await(() -> about.getSupportFragmentManager().findFragmentByTag("update_progress_dialog") == null);
        } finally {
            // Counting down an open latch does nothing, so this only frees the server thread when
            // an assertion failed before the release above.
            release.countDown();
            slow.stop(0);
            WelcomeAc.updateApkInfo.result.url = url;
        }
    }

    // ---- helpers ----

    /** Starts the app, opens settings from the me tab and taps the row `id`. */
    private void open(int id) throws Exception {
        final MainTabActivity tabs = startApp(ann);
        tabs.findViewById(R.id.tab_me).performClick();
        // The me tab fills in asynchronously; the nickname shows it has loaded before settings is
        // tapped.
        await(() -> "Ann".equals(text(tabs.findViewById(R.id.me_nickName))));
        tabs.findViewById(R.id.tex_right).performClick();
        Intent started = shadowOf(tabs).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        settingsScreen = Robolectric.buildActivity(SettingActivity.class, started).setup();
        settings = settingsScreen.get();
        settings.findViewById(id).performClick();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String progressShown(AboutActivity about) {
        DialogFragment progress = (DialogFragment) about.getSupportFragmentManager().findFragmentByTag("update_progress_dialog");
        // Null when the fragment is gone or its dialog was never created.
        return progress == null || progress.getDialog() == null ? null : text(progress.getDialog().findViewById(R.id.progress_tv));
    }

    private static byte[] download(String url) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Serves `data` in thirds: the second after a pause of over a second, the last once `release` opens. */
    private static HttpServer slowServer(final byte[] data, final CountDownLatch release) throws IOException {
        // Port 0 lets the system pick a free port; the real one is read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            int third = data.length / 3;
            // The full length is sent up front, so the client knows the total and can turn the
            // bytes read into a percent.
            ex.sendResponseHeaders(200, data.length);
            OutputStream out = ex.getResponseBody();
            try {
                out.write(data, 0, third);
                out.flush();
                // The pause is over a second, so the first third and the middle third arrive
                // apart.
                Thread.sleep(1100);
                out.write(data, third, third);
                out.flush();
                // The wait has a time limit, so a test that never releases it still gets the rest
                // of the body after 20 seconds; a timeout is ignored.
                release.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // The last part takes the remainder, so a length not divisible by three still goes out
            // whole, e.g. 10 bytes go as 3, 3 and 4.
            out.write(data, 2 * third, data.length - 2 * third);
            out.close();
        });
        server.start();
        return server;
    }
}
