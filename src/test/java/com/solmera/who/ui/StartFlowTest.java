/*
 * Drives the app's start screens through Robolectric against the local API server set up by the
 * base class, checking both what the screens show and what the server stores. Each test opens a
 * launch screen, types into fields by id, clicks, and follows each started intent with next; await
 * idles the main looper so that replies and timers land before the assertions. Several tests read
 * or change the server's store directly, such as the last code sent, a user found by phone, or a
 * user's token, to check an outcome or to force a refusal. Private helpers type, read text, search
 * visible text, clear queued intents and cut the resend countdown short.
 */
package com.solmera.who.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solmera.who.AppTest;
import com.solmera.who.R;
import com.solmera.who.ui.home.MainTabActivity;
import com.solmera.who.ui.login.FindPwdActivity;
import com.solmera.who.ui.login.LoginAc;
import com.solmera.who.ui.login.RegisterAc;
import com.solmera.who.ui.login.SetGenderActivity;
import com.solmera.who.ui.login.VerifyCodeCheckAc;
import com.solmera.who.ui.me.DetailInfoAc;
import com.solmera.who.ui.setting.AboutActivity;
import com.solmera.who.ui.setting.SettingActivity;
import com.solmera.who.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Splash, guide, register, login, find password, gender, main tabs; and the refusals on the way. */
public class StartFlowTest extends AppTest {
    @Test
    public void splashFetchesServerInfoThenOpensGuideLoginOrTabs() throws Exception {
        // Both statics are cleared so that the await below is satisfied only by values this splash
        // fetches, and not by values an earlier run may have left.
        WelcomeAc.updateApkInfo = null;
        WelcomeAc.clientTxt = null;
        // With no saved login and a first run, the splash queues the guide and then the login
        // screen, in that order, and finishes itself.
        WelcomeAc first = Robolectric.buildActivity(WelcomeAc.class).setup().get();
        next(first, Guide.class);
        next(first, LoginAc.class);
        assertTrue(first.isFinishing());
        // The two server fetches complete after the navigation has already been queued, so the
        // test waits until both statics are filled.
        await(() -> WelcomeAc.updateApkInfo != null && WelcomeAc.clientTxt != null);
        assertEquals("1.1.0", WelcomeAc.updateApkInfo.result.string);
        // The splash's copy of reg_info must equal what the server returns for the same path when
        // it is called directly without a user.
        assertEquals(call(null, "client/txt").getAsJsonObject("result").get("reg_info").getAsString(), WelcomeAc.clientTxt.reg_info);

        // This second splash in the same test sees the run already recorded, so it queues only the
        // login screen.
        WelcomeAc again = Robolectric.buildActivity(WelcomeAc.class).setup().get();
        next(again, LoginAc.class);
        assertNull("the guide shows on the first run only", shadowOf(again).getNextStartedActivity());

        // Once the base class has signed a named user in, the splash goes to the main tabs
        // instead.
        assertNotNull(startApp(user("13800000001", "Ann", 2)));
    }

    @Test
    public void guidePagesOnFirstRunAndFromAbout() throws Exception {
        WelcomeAc welcome = Robolectric.buildActivity(WelcomeAc.class).setup().get();
        // The first splash also queued the login screen; drain drops it and any other leftovers
        // before the test moves on.
        checkGuide(next(welcome, Guide.class));
        drain(welcome);

        MainTabActivity main = startApp(user("13800000001", "Ann", 2));
        // Whatever the tabs started on opening is dropped, so that next reads the settings screen
        // rather than an earlier intent.
        drain(main);
        main.findViewById(R.id.tab_me).performClick();
        // On the Me tab, the right button of the title bar leads to settings, then to about, whose
        // link reopens the guide.
        main.findViewById(R.id.tex_right).performClick();
        SettingActivity settings = next(main, SettingActivity.class);
        settings.findViewById(R.id.layout_go_about).performClick();
        AboutActivity about = next(settings, AboutActivity.class);
        about.findViewById(R.id.tex_go_welcome).performClick();
        checkGuide(next(about, Guide.class));
    }

    /** Three pages; the enter button shows on the last only and closes the guide. */
    private void checkGuide(Guide guide) throws Exception {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Each page is selected in turn, and an always-true await idles the looper once, so
            // the page change settles before the guide's itemViews are read.
            pager.setCurrentItem(i);
            await(() -> true);
            View enter = guide.itemViews[i].findViewById(R.id.tex_enter);
            // Pages 0 and 1 expect INVISIBLE rather than GONE, and page 2 expects VISIBLE.
            assertEquals(i == 2 ? View.VISIBLE : View.INVISIBLE, enter.getVisibility());
        }
        guide.itemViews[2].findViewById(R.id.tex_enter).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void registerWithSmsCodeOpensTheTabs() throws Exception {
        RegisterAc reg = openRegister();
        type(reg, R.id.register_phone_num_edt, "13800000001");
        type(reg, R.id.register_passwd_edt, "secret1");
        type(reg, R.id.register_passwd_again_edt, "secret1");
        reg.findViewById(R.id.register_btn).performClick();
        final VerifyCodeCheckAc verify = next(reg, VerifyCodeCheckAc.class);
        // The code the store recorded is kept so that the test can show later that a resend
        // replaced it.
        String firstCode = api.getStore().lastCode("reg", "13800000001");
        assertNotNull(firstCode);
        // The notice repeats the phone number that was typed on the register screen.
        assertEquals("A code was sent to 13800000001", text(verify, R.id.verify_code_notify_tv));

        // the resend link counts down and does nothing meanwhile
        final TextView resend = (TextView) verify.findViewById(R.id.verify_code_get_tv);
        // The countdown shows 59 s first; one second later it shows 58 s, and the click made in
        // between must leave the stored code unchanged.
        await(() -> resend.getText().toString().equals("Again in 59s"));
        resend.performClick();
        await(() -> resend.getText().toString().equals("Again in 58s"));
        assertEquals(firstCode, api.getStore().lastCode("reg", "13800000001"));
        // Waiting out a whole simulated minute would need about 1200 await rounds of 50 ms, each
        // followed by a 10 ms sleep, which is past await's 10 s limit.
        skipCountdown(verify);
        // When the countdown ends, the link is selected and reads Get code; a click then sends a
        // new code and deselects the link.
        await(() -> resend.isSelected() && resend.getText().toString().equals("Get code"));
        resend.performClick();
        await(() -> !firstCode.equals(api.getStore().lastCode("reg", "13800000001")) && !resend.isSelected());

        // the replaced code is refused with the server's message, the new one makes the account
        type(verify, R.id.verify_code_edt, firstCode);
        verify.findViewById(R.id.submit_btn).performClick();
        // Exactly one toast so far; toastText reads its text from the app's own toast view.
        await(() -> ShadowToast.shownToastCount() == 1);
        // The server's refusal message is shown as it arrives.
        assertEquals("验证码错误或已过期", toastText());
        type(verify, R.id.verify_code_edt, api.getStore().lastCode("reg", "13800000001"));
        verify.findViewById(R.id.submit_btn).performClick();
        // A successful check leads straight to the tabs, and the new account's uid and its current
        // server token end up in the preferences.
        next(verify, MainTabActivity.class);
        long uid = api.getStore().userByPhone("13800000001").uid;
        assertEquals(uid, PreferenceUtils.getUid(app));
        assertEquals(api.getStore().user(uid).token, PreferenceUtils.getToken(app));
    }

    @Test
    public void loginOpensTheTabsAndRefusesWrongOrShortInput() throws Exception {
        user("13800000001", "Ann", 2);
        LoginAc login = openLogin();
        View button = login.findViewById(R.id.login_btn);
        // Ten digits with a valid password, then eleven digits with a five-character password:
        // neither pair selects the button.
        type(login, R.id.login_phone_num_edt, "1380000000");
        type(login, R.id.login_passwd_edt, "secret1");
        assertFalse(button.isSelected());
        type(login, R.id.login_phone_num_edt, "13800000001");
        type(login, R.id.login_passwd_edt, "secre");
        assertFalse(button.isSelected());
        // A click on the unselected button produces no toast, even after the looper has been
        // idled.
        button.performClick();
        await(() -> true);
        assertEquals(0, ShadowToast.shownToastCount());

        // A wrong password of seven characters selects the button; the server's refusal comes back
        // as one toast, and no screen is started.
        type(login, R.id.login_passwd_edt, "wrong12");
        assertTrue(button.isSelected());
        button.performClick();
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("密码错误", toastText());
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.login_passwd_edt, "secret1");
        button.performClick();
        MainTabActivity main = next(login, MainTabActivity.class);
        // The login screen finishes itself, and the phone preference holds the user's secret
        // value, as the base class's signIn also stores it.
        assertTrue(login.isFinishing());
        assertEquals(api.getStore().userByPhone("13800000001").uid, PreferenceUtils.getUid(app));
        assertEquals(api.getStore().userByPhone("13800000001").secret(), PreferenceUtils.getPhone(app));
        await(() -> true);
        // Every intent the tabs started is taken off the queue and checked, since user() already
        // gave this account a nickname and a sex.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )
            assertNotEquals("a named account is not asked for its gender", SetGenderActivity.class.getName(), i.getComponent().getClassName());
    }

    @Test
    public void findPasswordSetsANewOneAndLogsIn() throws Exception {
        user("13800000001", "Ann", 2);
        LoginAc login = openLogin();
        login.findViewById(R.id.login_forget_passwd_tv).performClick();
        FindPwdActivity find = next(login, FindPwdActivity.class);
        final TextView getCode = (TextView) find.findViewById(R.id.verify_code_notify_tv);
        type(find, R.id.phone_num_edt, "13800000001");
        // The phone number alone is enough to select the get-code link; after a click, the
        // countdown text replaces the label and the link is deselected.
        assertTrue(getCode.isSelected());
        getCode.performClick();
        await(() -> getCode.getText().toString().startsWith("Again in"));
        assertFalse(getCode.isSelected());
        // The code is read under the pwd kind, which is kept apart from the reg kind that
        // registration uses.
        type(find, R.id.verify_code_edt, api.getStore().lastCode("pwd", "13800000001"));
        type(find, R.id.pwd_edt, "newpwd1");
        type(find, R.id.pwd_again_edt, "newpwd1");
        assertTrue(find.findViewById(R.id.submit_btn).isSelected());
        find.findViewById(R.id.submit_btn).performClick();
        // Submitting changes the stored password and then signs in: the tabs open, and the
        // preferences hold the uid, the token and the secret.
        next(find, MainTabActivity.class);
        assertEquals(api.getStore().userByPhone("13800000001").uid, PreferenceUtils.getUid(app));
        assertEquals("newpwd1", api.getStore().userByPhone("13800000001").pwd);
        assertEquals(api.getStore().userByPhone("13800000001").token, PreferenceUtils.getToken(app));
        assertEquals(api.getStore().userByPhone("13800000001").secret(), PreferenceUtils.getPhone(app));
    }

    @Test
    public void newAccountSetsGenderAndNicknameThenDetails() throws Exception {
        // register() alone leaves the account without a nickname or a sex, and such an account
        // gets the gender screen from the tabs.
        JsonObject reg = register("13800000001");
        long uid = reg.get("uid").getAsLong();
        LoginAc login = openLogin();
        type(login, R.id.login_phone_num_edt, "13800000001");
        type(login, R.id.login_passwd_edt, "secret1");
        login.findViewById(R.id.login_btn).performClick();
        MainTabActivity main = next(login, MainTabActivity.class);
        await(() -> true);
        Intent pop = shadowOf(main).peekNextStartedActivity();
        // A GuidePop may be queued first; it is taken off the queue only when present, so that
        // next reaches the gender screen.
        if (pop != null && pop.getComponent().getClassName().equals(GuidePop.class.getName())) shadowOf(main).getNextStartedActivity();
        final SetGenderActivity gender = next(main, SetGenderActivity.class);

        gender.findViewById(R.id.btn_commit).performClick();
        await(() -> true);
        // The store still holds sex 0 after the empty commit.
        assertEquals("no nickname typed: nothing sent", 0, api.getStore().user(uid).sex);
        // refused while I am signed in elsewhere: the screen stays, with the error, for another try
        call(reg, "user/login", "phone", "13800000001", "pwd", "secret1");
        type(gender, R.id.edit_nickName, "Ann");
        gender.findViewById(R.id.btn_commit).performClick();
        // The commit button turning clickable again marks the end of the refused request.
        await(() -> gender.findViewById(R.id.btn_commit).isClickable());
        assertFalse(gender.isFinishing());
        assertEquals(gender.getString(R.string.server_error), toastText());
        // Copying the app's token back into the store lets the next commit through.
        api.getStore().user(uid).token = PreferenceUtils.getToken(app);
        // Picking rl_woman gives sex 2, which the store records and the details screen receives as
        // the SEX extra.
        gender.findViewById(R.id.rl_woman).performClick();
        type(gender, R.id.edit_nickName, "Ann");
        gender.findViewById(R.id.btn_commit).performClick();
        await(gender::isFinishing);
        assertEquals("Ann", api.getStore().user(uid).nickname);
        assertEquals(2, api.getStore().user(uid).sex);
        DetailInfoAc details = next(gender, DetailInfoAc.class);
        assertEquals(2, details.getIntent().getIntExtra("SEX", 0));
    }

    @Test
    public void mainTabsShowWallFriendsContactsMeAndTheMessageBadge() throws Exception {
        JsonObject ann = user("13800000001", "Ann", 2), bob = user("13800000002", "Bob", 1);
        call(ann, "circle/add", "msg", "hello wall");
        String tid = call(ann, "circle/list").getAsJsonObject("result").getAsJsonArray("list").get(0).getAsJsonObject().get("tid").getAsString();
        // Bob's comment on Ann's post is what the wall tab's badge of 1 counts for Ann.
        call(bob, "circle/comment/add", "tid", tid, "msg", "nice");

        final MainTabActivity main = startApp(ann);
        final TextView badge = (TextView) main.findViewById(R.id.tab_wall_count);
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        // shows looks only at visible views, so the post has to be on screen and not merely
        // loaded.
        await(() -> shows(main.getWindow().getDecorView(), "hello wall"));

        click(main, R.id.tab_friends);
        assertEquals(main.getString(R.string.friends_make_friends), text(main, R.id.tex_middle));
        click(main, R.id.tab_contacts);
        // Contacts has no title to compare, so its fragment, tagged tab2, is checked for
        // visibility instead.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab2").isVisible());
        click(main, R.id.tab_me);
        assertEquals(main.getString(R.string.me), text(main, R.id.tex_middle));
        await(() -> text(main, R.id.me_nickName).equals("Ann"));
        click(main, R.id.tab_wall);
        // Back on the wall, tab3 is hidden and the post is again visible inside the tab content.
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("tab3").isVisible());
        assertTrue(shows(main.findViewById(R.id.main_tab_content), "hello wall"));
    }

    /** Opens a tab; it alone is selected and its page shown. */
    private static void click(MainTabActivity main, int tab) throws Exception {
        // Tab views and fragments are paired by index, the tab at i with the fragment tagged tab
        // plus i; a fragment that was never added counts as not visible.
        main.findViewById(tab).performClick();
        await(() -> true);
        int[] tabs = { R.id.tab_wall, R.id.tab_friends, R.id.tab_contacts, R.id.tab_me };
        for (int i = 0; i < 4; i++) {
            assertEquals(tabs[i] == tab, main.findViewById(tabs[i]).isSelected());
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("tab" + i);
            assertEquals(tabs[i] == tab, page != null && page.isVisible());
        }
    }

    @Test
    public void registerRefusesShortOrDifferentPasswordsAndAKnownPhone() throws Exception {
        register("13800000002");
        RegisterAc reg = openRegister();
        View button = reg.findViewById(R.id.register_btn);
        type(reg, R.id.register_phone_num_edt, "13800000001");
        // Five characters fail the length rule; then seven characters that differ fail the match
        // rule.
        type(reg, R.id.register_passwd_edt, "12345");
        type(reg, R.id.register_passwd_again_edt, "12345");
        button.performClick();
        // These refusals are shown at once, before any idling, and the await further on shows that
        // no code reached the store.
        assertEquals(reg.getString(R.string.passwd_length_error), toastText());
        type(reg, R.id.register_passwd_edt, "1234567");
        type(reg, R.id.register_passwd_again_edt, "7654321");
        button.performClick();
        assertEquals(reg.getString(R.string.pwd_not_equals), toastText());
        await(() -> true);
        assertNull(api.getStore().lastCode("reg", "13800000001"));

        type(reg, R.id.register_phone_num_edt, "13800000002");
        type(reg, R.id.register_passwd_again_edt, "1234567");
        button.performClick();
        // The third toast overall: the two local refusals plus the server's refusal of the phone
        // registered at the start.
        await(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("该手机号已注册", toastText());
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    /** The login screen, as the splash opens it for an app without a login. */
    private LoginAc openLogin() throws Exception {
        // Saving version code 1, as signIn does, keeps the splash from queuing the guide first, so
        // next finds the login screen.
        PreferenceUtils.setVersionCode(app, 1);
        return next(Robolectric.buildActivity(WelcomeAc.class).setup().get(), LoginAc.class);
    }

    private RegisterAc openRegister() throws Exception {
        LoginAc login = openLogin();
        login.findViewById(R.id.login_register_imv).performClick();
        return next(login, RegisterAc.class);
    }

    /** Lets the minute of the resend countdown pass: its next ticks are its last. */
    private static void skipCountdown(FragmentActivity verify) throws Exception {
        Fragment f = verify.getSupportFragmentManager().findFragmentByTag("fragment_verify_check");
        // getDeclaredField looks only at the fragment's own concrete class, and setAccessible lets
        // the test write the field even when it is not public; the value 2 leaves two ticks.
        Field countdown = f.getClass().getDeclaredField("countdown");
        countdown.setAccessible(true);
        countdown.setInt(f, 2);
    }

    private static void drain(Activity a) {
        // getNextStartedActivity removes each intent it returns, so the loop ends once the queue
        // is empty.
        while (shadowOf(a).getNextStartedActivity() != null) { }
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shows(View v, String s) {
        // A view that is not VISIBLE ends the search for its whole subtree; a TextView matches
        // when its text contains the string.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }
}
