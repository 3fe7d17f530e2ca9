package com.solmera.who.ui.friends;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;
import com.solmera.who.util.PreferenceUtils;

import backend.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.solmera.who.base.KnBaseApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

/** J20, J22, J24, J25: browse, detail with tag and follow, remark, attention list, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KnBaseApplication.class)
public class FriendsFlowTest {
    private ApiServer api;
    private long a, b, c;
    private String tokenA;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer();
        api.start(18080);
        JsonObject ra = register("13800000001"), rb = register("13800000002"), rc = register("13800000003");
        a = ra.get("uid").getAsLong(); b = rb.get("uid").getAsLong(); c = rc.get("uid").getAsLong();
        tokenA = ra.get("token").getAsString();
        call(rb, "user/setinfo", "nickname", "Bea", "sex", "2", "lon_radians", "116.40", "lat_radians", "39.91");
        call(rc, "user/setinfo", "nickname", "Cal", "sex", "1", "lon_radians", "116.41", "lat_radians", "39.92");
        call(ra, "user/setinfo", "nickname", "Ann", "lon_radians", "116.40", "lat_radians", "39.90");
        call(ra, "contacts/upload", "phones", "13800000002");
        call(rb, "contacts/upload", "phones", "13800000003");
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtils.setUid(app, a);
        PreferenceUtils.setToken(app, tokenA);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void browseDetailTagFollowRemark() throws Exception {
        // J20: people nearby, then only women
        KnBaseActivity host = Robolectric.buildActivity(KnBaseActivity.class).setup().get();
        host.setContentView(R.layout.activity_common);
        final FriendsFragment friends = new FriendsFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, friends).commit(); host.getSupportFragmentManager().executePendingTransactions();
        await(new Callable<Boolean>() { public Boolean call() { return friends.layoutHolder.persons.size() == 2; } });
        friends.filterSex = 2;
        friends.applyFilter();
        await(new Callable<Boolean>() { public Boolean call() { return !friends.loading && friends.layoutHolder.persons.size() == 1; } });
        assertEquals(b, friends.layoutHolder.persons.get(0).info.secret);

        // J22: the row opens the detail of Bea, a phone-book friend: tag once, the second is refused
        friends.layoutHolder.listView.getAdapter();
        new PersonClickListener(friends.layoutHolder.adapter, 0).onClick(null);
        Intent detailIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(DetailInfoBaseAc.class.getName(), detailIntent.getComponent().getClassName());
        DetailInfoBaseAc detail = Robolectric.buildActivity(DetailInfoBaseAc.class, detailIntent).setup().get();
        final FriendDetailFragment f = (FriendDetailFragment) detail.getSupportFragmentManager().findFragmentByTag("detail");
        await(new Callable<Boolean>() { public Boolean call() { return f.userResult != null; } });
        assertEquals("Bea", f.nickNameView.getText().toString());
        View submit = f.putTagLayout.findViewById(R.id.put_tag_btn);
        f.putTagLayout.getEditText().setText("  ");
        submit.performClick();
        assertEquals(detail.getString(R.string.label_cannot_be_empty), toastText());
        f.putTagLayout.getEditText().setText("kind");
        submit.performClick();
        await(new Callable<Boolean>() { public Boolean call() { return "kind".equals(f.userResult.string); } });
        assertEquals("kind", detailOf(b, 4).get("string").getAsString());
        f.putTagLayout.getEditText().setText("tall");
        submit.performClick();
        assertEquals(detail.getString(R.string.only_can_put_once), toastText());
        assertEquals(3003, call(login(), "label/add", "fid", "" + b, "name", "tall").get("code").getAsInt());

        // J24: remark on Bea; an empty one is refused
        Intent remarkIntent = new Intent(detail, FriendsRemarkAc.class).putExtra("MARKFLAG", 1).putExtra("PARAM_SECRET", b);
        FriendsRemarkAc remark = Robolectric.buildActivity(FriendsRemarkAc.class, remarkIntent).setup().get();
        final FriendsRemarkFragment rf = (FriendsRemarkFragment) remark.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG");
        rf.saveButton.performClick();
        assertEquals(remark.getString(R.string.note_cannot_be_empty), toastText());
        rf.remarkEdit.setText("Bea from school");
        rf.saveButton.performClick();
        final FriendsRemarkAc remarkAc = remark;
        await(new Callable<Boolean>() { public Boolean call() { return remarkAc.isFinishing(); } });
        assertEquals("Bea from school", detailOf(b, 16).getAsJsonObject("info").get("note").getAsString());

        // J22: Cal, a friend of a friend, is followed from his detail; J25: he is in the attention list
        DetailInfoBaseAc.launch(detail, c);
        Intent calIntent = shadowOf(detail).getNextStartedActivity();
        DetailInfoBaseAc cal = Robolectric.buildActivity(DetailInfoBaseAc.class, calIntent).setup().get();
        final FriendDetailFragment cf = (FriendDetailFragment) cal.getSupportFragmentManager().findFragmentByTag("detail");
        await(new Callable<Boolean>() { public Boolean call() { return cf.userResult != null; } });
        cf.rootView.findViewById(R.id.ll_follow).performClick();
        await(new Callable<Boolean>() { public Boolean call() { return cf.rootView.findViewById(R.id.tv_cancel_follow).getVisibility() == View.VISIBLE; } });
        assertTrue(api.getStore().user(a).follows.contains(c));
        KnBaseActivity host2 = Robolectric.buildActivity(KnBaseActivity.class).setup().get();
        host2.setContentView(R.layout.activity_common);
        final AttentionListFragment attention = new AttentionListFragment();
        host2.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, attention).commit(); host2.getSupportFragmentManager().executePendingTransactions();
        await(new Callable<Boolean>() { public Boolean call() { return attention.items.size() == 1; } });
    }

    @Test
    public void guidedWalkThroughFriendsToTag() throws Exception {
        // J23: two friends still to tag; tagging the first moves on to the second, the last ends in Done
        java.util.ArrayList<com.solmera.who.model.Contact> friends = new java.util.ArrayList<com.solmera.who.model.Contact>();
        for (long id : new long[] {b, c}) {
            com.solmera.who.model.User u = new com.solmera.who.model.User();
            u.user_id = id;
            com.solmera.who.model.Contact contact = new com.solmera.who.model.Contact();
            contact.setUser(u);
            friends.add(contact);
        }
        KnBaseActivity host = Robolectric.buildActivity(KnBaseActivity.class).setup().get();
        DetailInfoBaseAc.launch(host, 0, 273, 0, friends);
        Intent intent = shadowOf(host).getNextStartedActivity();
        final DetailInfoBaseAc walk = Robolectric.buildActivity(DetailInfoBaseAc.class, intent).setup().get();
        final android.widget.TextView middle = (android.widget.TextView) walk.findViewById(R.id.tex_middle);
        final android.widget.TextView right = (android.widget.TextView) walk.findViewById(R.id.tex_right);
        assertEquals("1/2", middle.getText().toString());
        final FriendDetailFragment first = (FriendDetailFragment) walk.getSupportFragmentManager().findFragmentByTag("detail");
        await(new Callable<Boolean>() { public Boolean call() { return first.userResult != null && right.isEnabled(); } });
        assertEquals(walk.getString(R.string.skip), right.getText().toString());
        first.putTagLayout.getEditText().setText("funny");
        first.putTagLayout.findViewById(R.id.put_tag_btn).performClick();
        await(new Callable<Boolean>() { public Boolean call() { return "2/2".equals(middle.getText().toString()); } });
        assertEquals("funny", detailOf(b, 4).get("string").getAsString());
        final FriendDetailFragment second = (FriendDetailFragment) walk.getSupportFragmentManager().findFragmentByTag("detail");
        await(new Callable<Boolean>() { public Boolean call() { return second != first && second.userResult != null; } });
        assertEquals("Cal", second.nickNameView.getText().toString());
        assertEquals(walk.getString(R.string.finish), right.getText().toString());
        ((android.widget.TextView) walk.findViewById(R.id.tex_left)).performClick();
        assertEquals("1/2", middle.getText().toString());
    }

    @Test
    public void smokeOtherScreens() throws Exception {
        com.solmera.who.model.User u = new com.solmera.who.model.User();
        u.user_id = b; u.nick = "Bea";
        com.solmera.who.db.dao.UserDao.getInstance(RuntimeEnvironment.getApplication()).createOrUpdate(u);
        com.solmera.who.model.Contact contact = new com.solmera.who.model.Contact();
        contact.setUser(u);
        java.util.ArrayList<com.solmera.who.model.Contact> list = new java.util.ArrayList<com.solmera.who.model.Contact>();
        list.add(contact);
        // J28
        android.os.Bundle data = new android.os.Bundle();
        java.util.ArrayList<Long> ids = new java.util.ArrayList<Long>(); ids.add(b);
        data.putSerializable("sameFriends", ids);
        FriendsCommonFriendsAc common = Robolectric.buildActivity(FriendsCommonFriendsAc.class,
                new Intent().putExtra("data", data)).setup().get();
        assertEquals(1, common.userList.size());
        // J21
        java.util.ArrayList<String> tags = new java.util.ArrayList<String>(); tags.add("kind"); tags.add("tall");
        com.solmera.who.ui.contacts.ui.ActivitySearch search = Robolectric.buildActivity(com.solmera.who.ui.contacts.ui.ActivitySearch.class,
                new Intent().putExtra("key_type", 5).putStringArrayListExtra("data_list_key", tags)).setup().get();
        TagSearchFragment tsf = (TagSearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        tsf.searchBox.getEditText().setText("ta");
        com.solmera.who.widget.TagLayout tl = (com.solmera.who.widget.TagLayout) tsf.rootView.findViewById(R.id.friend_list_tag);
        assertEquals(1, tl.getTagList().size());
        Robolectric.buildActivity(com.solmera.who.ui.contacts.ui.ActivitySearch.class,
                new Intent().putExtra("key_type", 4).putParcelableArrayListExtra("data_list_key", list)).setup();
        // J26, J27
        Robolectric.buildActivity(MyTagAc.class).setup();
        Robolectric.buildActivity(MyTypeAc.class).setup();
        Robolectric.buildActivity(OthersTagAc.class, new Intent().putExtra("contact", contact)).setup();
        Robolectric.buildActivity(ImpressionLabelActivity.class, new Intent().putParcelableArrayListExtra("contactList", list)).setup();
        Robolectric.buildActivity(FriendsListActivity.class).setup();
        Robolectric.buildActivity(FriendsRemarkAc.class).setup();
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
    }

    private static String toastText() {
        return ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private JsonObject detailOf(long fid, int field) throws Exception {
        return call(login(), "user/detail", "fid", "" + fid, "field", "" + field).getAsJsonObject("result");
    }

    private JsonObject login() {
        JsonObject o = new JsonObject();
        o.addProperty("uid", a);
        o.addProperty("token", tokenA);
        return o;
    }

    private void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private JsonObject register(String phone) throws Exception {
        post("user/sendcheck", null, "phone", phone);
        String code = api.getStore().lastCode("reg", phone);
        return post("user/reg", null, "check", code, "phone", phone, "pwd", "secret1", "pwd2", "secret1").getAsJsonObject("result");
    }

    private JsonObject call(JsonObject user, String path, String... kv) throws Exception {
        return post(path, user, kv);
    }

    private JsonObject post(String path, JsonObject user, String... kv) throws Exception {
        String q = user == null ? "" : "uid=" + user.get("uid").getAsLong() + "&token=" + user.get("token").getAsString();
        HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:18080/api/" + path + "?" + q).openConnection();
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
}
