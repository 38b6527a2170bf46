package org.telegram.ui.tools.tabs;

import android.content.Context;
import android.content.SharedPreferences;

import org.telegram.messenger.ApplicationLoader;

import java.util.HashSet;
import java.util.Set;

/** A set of dialog ids stored under one preferences file of the application. */
abstract class DialogIdSet {

    private final Context context;
    private final SharedPreferences preferences;
    private final HashSet<Long> ids = new HashSet<>();

    DialogIdSet(String name) {
        context = ApplicationLoader.applicationContext;
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        for (String id : preferences.getStringSet("ids", new HashSet<String>())) {
            ids.add(Long.parseLong(id));
        }
    }

    /** True once the application this set was read for has been replaced by a new one. */
    boolean isStale() {
        return context != ApplicationLoader.applicationContext;
    }

    public synchronized boolean contains(long id) {
        return ids.contains(id);
    }

    public synchronized void add(long id) {
        if (ids.add(id)) {
            save();
        }
    }

    public synchronized void remove(long id) {
        if (ids.remove(id)) {
            save();
        }
    }

    public synchronized int size() {
        return ids.size();
    }

    private void save() {
        Set<String> values = new HashSet<>();
        for (Long id : ids) {
            values.add(String.valueOf(id));
        }
        preferences.edit().putStringSet("ids", values).apply();
    }
}
