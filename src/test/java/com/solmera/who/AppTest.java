package com.solmera.who;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmera.who.db.OrmDataHelper;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.LoginModel;
import com.solmera.who.ui.WelcomeAc;
import com.solmera.who.ui.home.MainTabActivity;
import com.solmera.who.util.MetaDataUtils;
import com.solmera.who.util.PreferenceUtils;
import com.solmera.who.util.SingletonManager;

import backend.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: the stand-in servers on this machine (the ports the manifest setting
 * names), users made through the API, and the app started as a user starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer api;
    protected final Context app = RuntimeEnvironment.getApplication();

    /** The API port the manifest setting names; the push server listens on the next one. */
    protected int port;

    @Before
    public void startServers() throws Exception {
        // the app's singletons (its database among them) belong to the previous test's application
        SingletonManager.clearInstances();
        OrmDataHelper.getInstance(app).cleanAllTable(app);
        port = new URL(MetaDataUtils.getMetaDataString(app, "api_host")).getPort();
        api = new ApiServer();
        api.start(port);
        api.startPush(port + 1);
    }

    /** The screens a test opened, closed after it so that none lives on into the next test. */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();

    @After
    public void stopServers() {
        for (int i = opened.size() - 1; i >= 0; i--)
            if (!opened.get(i).get().isDestroyed()) opened.get(i).pause().stop().destroy();
        opened.clear();
        api.stop();
    }

    /** Registers a user through the API; the result holds uid, token and secret. */
    protected JsonObject register(String phone) throws Exception {
        post("user/sendcheck", null, "phone", phone);
        String code = api.getStore().lastCode("reg", phone);
        return post("user/reg", null, "check", code, "phone", phone, "pwd", "secret1", "pwd2", "secret1").getAsJsonObject("result");
    }

    /** Registers a user with a nickname and sex, so the app goes straight to its tabs. */
    protected JsonObject user(String phone, String nickname, int sex) throws Exception {
        JsonObject u = register(phone);
        call(u, "user/setinfo", "nickname", nickname, "sex", "" + sex);
        u.addProperty("nickname", nickname);
        u.addProperty("sex", sex);
        return u;
    }

    protected JsonObject call(JsonObject user, String path, String... kv) throws Exception {
        return post(path, user, kv);
    }

    private JsonObject post(String path, JsonObject user, String... kv) throws Exception {
        String q = user == null ? "" : "uid=" + user.get("uid").getAsLong() + "&token=" + user.get("token").getAsString();
        HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/api/" + path + "?" + q).openConnection();
        con.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        OutputStream os = con.getOutputStream();
        os.write(body.toString().getBytes("UTF-8"));
        os.close();
        InputStream in = con.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject();
    }

    /** Keeps the app signed in as the user, as a login leaves it (prefs and the owner's row). */
    protected void signIn(JsonObject user) {
        PreferenceUtils.setUid(app, user.get("uid").getAsLong());
        PreferenceUtils.setToken(app, user.get("token").getAsString());
        PreferenceUtils.setPhone(app, user.get("secret").getAsLong());
        PreferenceUtils.setVersionCode(app, 1);
        UserDao.getInstance(app).saveOwnerUser(new Gson().fromJson(user, LoginModel.LoginRespose.class));
    }

    /** Idles the main looper (advancing its clock a little) until done, or fails after 10 s. */
    protected static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** The next activity `from` starts, built and resumed as the system would. */
    protected static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                return (started[0] = shadowOf(from).getNextStartedActivity()) != null;
            }
        });
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, started[0]).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Starts the app from its launcher activity, signed in as the user, and returns its tabs. */
    protected MainTabActivity startApp(JsonObject user) throws Exception {
        signIn(user);
        ActivityController<WelcomeAc> start = Robolectric.buildActivity(WelcomeAc.class).setup();
        opened.add(start);
        WelcomeAc welcome = start.get();
        return next(welcome, MainTabActivity.class);
    }

    protected static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }
}
