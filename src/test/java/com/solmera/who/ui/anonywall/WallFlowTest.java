package com.solmera.who.ui.anonywall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solmera.who.AppTest;
import com.solmera.who.R;
import com.solmera.who.ui.home.MainTabActivity;

import org.junit.Test;

public class WallFlowTest extends AppTest {
    JsonObject ann, bob;
    MainTabActivity main;
    AnonyTabsFragment tabs;

    void twoUsers() throws Exception {
        ann = user("13900000001", "Ann", 2);
        bob = user("13900000002", "Bob", 1);
    }

    void post(JsonObject u, String msg, String... kv) throws Exception {
        String[] a = new String[kv.length + 2];
        a[0] = "msg"; a[1] = msg;
        System.arraycopy(kv, 0, a, 2, kv.length);
        assertEquals(0, call(u, "circle/add", a).get("code").getAsInt());
    }

    void open(JsonObject u) throws Exception {
        main = startApp(u);
        tabs = (AnonyTabsFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        await(() -> tabs.wallFragment != null && ((AnonyWallFragment2) tabs.wallFragment).adapter != null && !((AnonyWallFragment2) tabs.wallFragment).loading && !tabs.topicFragment.loading);
    }

    ListView list(android.support.v4.app.Fragment f) { return (ListView) f.getView().findViewById(R.id.anony_list); }

    @Test
    public void explore() throws Exception {
        twoUsers();
        for (int i = 1; i <= 12; i++) post(ann, "post " + i);
        post(ann, "on topic", "theme_id", "2");
        open(bob);
        AnonyWallFragment2 wall = (AnonyWallFragment2) tabs.wallFragment;
        System.out.println("wall entities " + wall.entities.size() + " topic " + tabs.topicFragment.entities.size());
        ListView lv = list(wall);
        System.out.println("lv children " + lv.getChildCount() + " count " + lv.getCount() + " h " + lv.getHeight() + " shown " + lv.isShown());
        ListView tl = list(tabs.topicFragment);
        System.out.println("tl children " + tl.getChildCount() + " count " + tl.getCount() + " h " + tl.getHeight() + " shown " + tl.isShown());
        for (android.content.Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) System.out.println("started " + i);
    }
}
