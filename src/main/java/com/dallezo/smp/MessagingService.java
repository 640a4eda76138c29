package com.dallezo.smp;

import com.dallezo.smp.manager.PrefManager_notification;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Receives the portal's push messages. Each one names a section and a student, and is added to the
 * JSON array stored under "section_studentid", whose length the dashboard shows as the badge.
 */
public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if (data.get("section") == null || data.get("student_id") == null) {
            return;
        }
        String key = data.get("section") + "_" + data.get("student_id");
        PrefManager_notification notifications = new PrefManager_notification(getApplicationContext());
        try {
            String stored = notifications.getString(key);
            JSONArray messages = stored.equals("") ? new JSONArray() : new JSONArray(stored);
            messages.put(new JSONObject(data));
            notifications.setString(key, messages.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
