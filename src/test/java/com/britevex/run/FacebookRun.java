package com.britevex.run;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.britevex.BirthdayBase.R;
import com.britevex.birthday.fragments.DynamicBirthdayActivity;
import com.britevex.contacts.db.Refresh;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;
import com.facebook.Session;
import com.facebook.standin.GraphService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The run's part for the Facebook stand-in (the friends data file the Graph service answers
 * from) and the user's way through the Facebook screens.
 */
public class FacebookRun {

    /**
     * Forgets what an earlier test in the same sandbox left in static fields: the local database
     * handle, the signed-in session, the posts and a pending refresh.
     */
    public static void reset() {
        new LocalContactDatabase().clear(Host.context());
        Session.setActiveSession(null);
        GraphService.clearPosts();
        Refresh.reset();
    }

    /** Writes facebook_friends.json with the account "me" and the given friends. */
    public static void friends(JSONObject... friends) {
        try {
            JSONArray rows = new JSONArray();
            for (JSONObject f : friends) rows.put(f);
            JSONObject data = new JSONObject()
                    .put("me", new JSONObject().put("uid", "100").put("name", "Me Myself").put("pic", ""))
                    .put("friends", rows)
                    .put("profile_pic", new JSONArray());
            write(data.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds profile_pic rows (friend uid, picture URL, 50x50, no silhouette) to the friends data file. */
    public static void pictures(String... uidAndUrl) {
        try {
            JSONObject data = new JSONObject(new String(java.nio.file.Files.readAllBytes(
                    new File(Host.context().getFilesDir(), GraphService.FRIENDS_FILE).toPath()), "UTF-8"));
            JSONArray rows = data.getJSONArray("profile_pic");
            for (int i = 0; i + 1 < uidAndUrl.length; i += 2)
                rows.put(new JSONObject().put("id", uidAndUrl[i]).put("url", uidAndUrl[i + 1])
                        .put("is_silhouette", false).put("real_width", 50).put("real_height", 50));
            write(data.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A friend row as the friends query answers it; birthday "MM/DD/YYYY" or "MM/DD". */
    public static JSONObject friend(String uid, String first, String last, String birthday) {
        try {
            return new JSONObject().put("uid", uid).put("name", first + " " + last).put("first_name", first)
                    .put("middle_name", "").put("last_name", last).put("birthday_date", birthday)
                    .put("pic_square", "").put("profile_url", "https://www.facebook.com/" + uid);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes every Graph request answer an error object. */
    public static void error(String message, int code) {
        write("{\"error\":{\"message\":\"" + message + "\",\"type\":\"OAuthException\",\"code\":" + code + "}}");
    }

    /** Makes the sign-in end as if the user cancelled Facebook's login. */
    public static void cancelLogin() {
        write("{\"login\":\"cancel\"}");
    }

    static void write(String text) {
        File file = new File(Host.context().getFilesDir(), GraphService.FRIENDS_FILE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The main list, started and loaded. */
    public static ActivityController<DynamicBirthdayActivity> mainList() {
        ActivityController<DynamicBirthdayActivity> controller = Robolectric.buildActivity(DynamicBirthdayActivity.class).setup();
        Host.settle();
        return controller;
    }

    /** Taps the drawer row "Social networks" and starts the screen it asks for. */
    public static Activity openSocialNetworks(Activity list) {
        ListView drawer = (ListView) list.findViewById(R.id.listview_drawer);
        drawer.performItemClick(drawer.getChildAt(2), 2, 2);
        return Host.start(Host.nextStarted(list));
    }

    /**
     * Plays the import workflow the parent just started: login, then the download; hands each
     * result back and returns the download screen.
     */
    public static Activity importFriends(Activity parent) {
        Intent workflowIntent = Host.nextStarted(parent);
        Activity workflow = Host.start(workflowIntent);
        Intent loginIntent = Host.nextStarted(workflow);
        Activity login = Host.start(loginIntent);
        Host.returnResult(workflow, loginIntent, login);
        Intent importIntent = Host.nextStarted(workflow);
        Activity download = Host.start(importIntent);
        Host.settle();
        Host.returnResult(workflow, importIntent, download);
        Host.returnResult(parent, workflowIntent, workflow);
        return download;
    }
}
