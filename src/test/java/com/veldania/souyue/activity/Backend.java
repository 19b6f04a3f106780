package com.veldania.souyue.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.veldania.backend.BackendServer;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.SYUserManager;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** The back-end stand-in for these tests, and waiting on its answers. */
class Backend {

    /** On the port UrlConfig reads (once per class loader): the one set before, else any free one. */
    static void start() throws Exception {
        // souyue.port of 0, or unset, lets the server take any free port.
        BackendServer.start(Integer.parseInt(System.getProperty("souyue.port", "0")));
    }

    /** Runs the main looper until the condition holds (the stand-in answers on other threads). */
    static void await(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of 10 ms sleep plus a looper idle, about five seconds; it returns
        // without failing, so callers assert afterwards.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The body of a call to the stand-in, as JSON text. */
    static String call(String path) throws Exception {
        // The \A delimiter makes next return the whole stream in one piece.
        Scanner in = new Scanner(new URL(UrlConfig.HOST + path).openStream(), "UTF-8").useDelimiter("\\A");
        try {
            // The head and its code are dropped; only the body is returned.
            return JsonParser.parseString(in.next()).getAsJsonObject().get("body").toString();
        } finally {
            in.close();
        }
    }

    /** Registers a user with the stand-in and signs them in. */
    static User login(String name) throws Exception {
        // The register body is parsed as the User; nick equals name and the password is always pw.
        User user = new Gson().fromJson(call("register?name=" + name + "&nick=" + name + "&password=pw"), User.class);
        SYUserManager.getInstance().setUser(user);
        return user;
    }
}
