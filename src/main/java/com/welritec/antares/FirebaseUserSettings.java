package com.welritec.antares;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Subscribes to or unsubscribes from the message topics as the saved settings say: the individual
 * topic is named after the saved phone, the group topic is one for all users.
 */
public class FirebaseUserSettings {

    public static final String GROUP_TOPIC = "antares_all";

    public void userIndSetup(Context context) {
        SharedPreferences settings = context.getSharedPreferences(Settings.APP_PREFERENCES, Context.MODE_PRIVATE);
        String phone = settings.getString(Settings.APP_PREFERENCES_USERPHONE, "");
        if (phone.equals("")) {
            return;
        }
        setTopic(phone, Boolean.parseBoolean(settings.getString(Settings.APP_PREFERENCES_IND_MSG, "true")));
    }

    public void userGroupSetup(Context context) {
        SharedPreferences settings = context.getSharedPreferences(Settings.APP_PREFERENCES, Context.MODE_PRIVATE);
        setTopic(GROUP_TOPIC, Boolean.parseBoolean(settings.getString(Settings.APP_PREFERENCES_GROUP_MSG, "true")));
    }

    private void setTopic(String topic, boolean subscribe) {
        if (subscribe) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
    }
}
