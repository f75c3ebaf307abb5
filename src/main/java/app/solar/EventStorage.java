/*
 * Persists a list of JSON event objects as one JSON array string in private shared preferences and
 * reads it back into a LinkedList.
 */
package app.solar;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.Logger;

public abstract class EventStorage {
    public static void saveEvents(Context context, List eventList) {
        SharedPreferences.Editor editor = context.getSharedPreferences("SolarEngine_event_data_storage", 0).edit();
        if (eventList == null) {
            editor.remove("stored_event_data");
        } else {
            List<JSONObject> arrayList;
            // Copies under the list's own lock so other code synchronizing on it cannot change it
            // while it is serialized.
            synchronized (eventList) {
                arrayList = new ArrayList<>(eventList);
            }
            JSONArray eventArr = new JSONArray();
            for (JSONObject event : arrayList) {
                eventArr.put(event);
            }
            editor.putString("stored_event_data", eventArr.toString());
        }
        // Writes asynchronously, so a load right after this call may still see the previous value.
        editor.apply();
    }

    public static List loadEvents(Context context) {
        // With no stored value, the default empty array yields an empty list.
        String events = context.getSharedPreferences("SolarEngine_event_data_storage", 0).getString("stored_event_data", "[]");
        LinkedList dataList = new LinkedList();
        try {
            JSONArray eventArr = new JSONArray(events);
            for (int i = 0; i < eventArr.length(); i++) {
                JSONObject event = eventArr.getJSONObject(i);
                dataList.add(event);
            }
        } catch (Exception e) {
            Logger.errorLog("Utils", "loadEventData:" + e);
        }
        return dataList;
    }
}
