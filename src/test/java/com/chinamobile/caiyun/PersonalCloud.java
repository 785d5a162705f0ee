package com.chinamobile.caiyun;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.chinamobile.mcloudtv.AppTestSupport;
import com.chinamobile.stubs.host.CloudServer;

import static com.chinamobile.mcloudtv.AppTestSupport.view;
import static com.chinamobile.mcloudtv.AppTestSupport.waitFor;

/**
 * Test steps of the personal cloud (caiyun) as the program joins it: the family home screen
 * (started by intent behind the signature check, with a family sign-in saved) opens the module
 * through its personal-cloud tile (CloudIndexActivity.openCaiYunCloud: CaUIKit.init, startCaiYun).
 * App classes are named as strings, so this compiles while a screen is still left out of the build.
 */
final class PersonalCloud {

    static final String CAIYUN = "com.chinamobile.caiyun.activity.";
    static final String LOGIN = CAIYUN + "CaiYunLoginActivity";
    static final String MAIN = CAIYUN + "CaiYunMainActivity";

    private PersonalCloud() {
    }

    /** Starts the app with the account's family sign-in saved (as after a family login). */
    static void startSignedInToFamily(CloudServer cloud, String account) throws Exception {
        AppTestSupport.startApp();
        AppTestSupport.signInToHome(cloud, account);
    }

    /** The home screen's personal-cloud tile, then the screen it starts (the sign-in, or the main screen when signed in). */
    static Activity openFromHome() throws Exception {
        Activity home = AppTestSupport.launch("com.chinamobile.mcloudtv.activity.CloudIndexActivity");
        view(home, "sll_person_cloud").performClick();
        waitFor(() -> AppTestSupport.startedNames().contains(LOGIN) || AppTestSupport.startedNames().contains(MAIN), 10000);
        Intent i = AppTestSupport.waitForStart(LOGIN, 10);
        if (i == null) {
            i = AppTestSupport.waitForStart(MAIN, 10);
        }
        return i == null ? null : AppTestSupport.bringUp(i);
    }

    /** On the sign-in screen: asks for a code and waits until the stand-in sent one; returns it. */
    static String requestCode(CloudServer cloud, Activity login, String account) throws Exception {
        cloud.state().smsCodes.remove(account);
        view(login, "login_ac_getcode_btn").performClick();
        waitFor(() -> cloud.state().smsCodes.get(account) != null, 10000);
        String[] sent = cloud.state().smsCodes.get(account);
        waitFor(() -> false, 300);
        return sent == null ? null : sent[0];
    }

    static void enterCode(Activity login, String code) throws Exception {
        ((EditText) view(login, "login_ac_code_edit")).setText(code);
        view(login, "login_ac_login_btn").performClick();
    }

    /** From the home screen through the sign-in with the stand-in's code to the personal cloud's main screen. */
    static Activity signIn(CloudServer cloud, String account) throws Exception {
        Activity login = openFromHome();
        if (login == null || !login.getClass().getName().equals(LOGIN)) {
            return login;
        }
        enterCode(login, requestCode(cloud, login, account));
        Intent main = AppTestSupport.waitForStart(MAIN, 15000);
        return main == null ? null : AppTestSupport.bringUp(main);
    }

    /** Clicks the view and brings up the screen of the given class the app starts. */
    static Activity open(Activity from, String idName, String className) throws Exception {
        view(from, idName).performClick();
        Intent i = AppTestSupport.waitForStart(className, 10000);
        return i == null ? null : AppTestSupport.bringUp(i);
    }

    static void press(Activity screen, int key) throws Exception {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        waitFor(() -> false, 400);
    }

    /** A saved setting of the app as the app reads it (SharedPrefManager, which may keep values encrypted). */
    static Object setting(String method, String key, Object dflt) throws Exception {
        Class<?> c = Class.forName("com.chinamobile.mcloudtv.utils.SharedPrefManager");
        Class<?> type = dflt instanceof Boolean ? boolean.class : dflt instanceof Long ? long.class : String.class;
        return c.getMethod(method, String.class, type).invoke(null, key, dflt);
    }
}
