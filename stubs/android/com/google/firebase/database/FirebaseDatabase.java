// Stand-in (stubs/): in-memory replacement for Firebase Realtime Database (one tree per process), written for this app's calls.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    /** The data: nested maps (Data.KEYS order) with String, Long, Double and Boolean leaves; null when empty. */
    private Object root;
    private final List<Listen> listens = new ArrayList<>();
    private long lastPushTime;
    private final char[] lastPushRandom = new char[12];
    private final Random random = new Random();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized Object read(String path) {
        return Data.copy(Data.child(root, path));
    }

    /** Writes every path -> tree value (null removes), then tells the listeners whose data changed. */
    synchronized void write(Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            root = Data.put(root, Data.segments(e.getKey()), 0, e.getValue());
        }
        for (Listen l : listens) {
            Object now = l.query.read();
            if (!Objects.equals(now, l.last)) {
                fire(l, l.last, now);
                l.last = now;
            }
        }
    }

    synchronized void listen(Query query, ValueEventListener value, ChildEventListener child) {
        Listen l = new Listen(query, value, child);
        listens.add(l);
        l.last = query.read();
        if (value != null || l.last != null) fire(l, null, l.last);
    }

    synchronized void once(Query query, final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(query.getRef(), query.read());
        post(null, new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    synchronized void unlisten(Object listener) {
        for (Iterator<Listen> it = listens.iterator(); it.hasNext(); ) {
            Listen l = it.next();
            if (l.value == listener || l.child == listener) it.remove();
        }
    }

    /** Push ids as Firebase makes them: 8 chars of time, then 12 random chars counted up within one millisecond. */
    synchronized String pushKey() {
        long now = System.currentTimeMillis();
        if (now <= lastPushTime) {
            now = lastPushTime;
            for (int i = 11; i >= 0; i--) {
                int c = PUSH_CHARS.indexOf(lastPushRandom[i]);
                if (c < 63) {
                    lastPushRandom[i] = PUSH_CHARS.charAt(c + 1);
                    break;
                }
                lastPushRandom[i] = PUSH_CHARS.charAt(0);
            }
        } else {
            for (int i = 0; i < 12; i++) lastPushRandom[i] = PUSH_CHARS.charAt(random.nextInt(64));
        }
        lastPushTime = now;
        char[] time = new char[8];
        for (int i = 7; i >= 0; i--) {
            time[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        return new String(time) + new String(lastPushRandom);
    }

    private void fire(final Listen l, Object old, Object now) {
        final DatabaseReference ref = l.query.getRef();
        if (l.value != null) {
            final DataSnapshot snapshot = new DataSnapshot(ref, now);
            post(l, new Runnable() {
                @Override
                public void run() {
                    l.value.onDataChange(snapshot);
                }
            });
            return;
        }
        final Map<String, Object> before = children(old), after = children(now);
        for (final String key : before.keySet()) {
            if (!after.containsKey(key)) {
                final DataSnapshot snapshot = new DataSnapshot(ref.child(key), before.get(key));
                post(l, new Runnable() {
                    @Override
                    public void run() {
                        l.child.onChildRemoved(snapshot);
                    }
                });
            }
        }
        String previous = null;
        for (final String key : after.keySet()) {
            final DataSnapshot snapshot = new DataSnapshot(ref.child(key), after.get(key));
            final String prev = previous;
            previous = key;
            if (!before.containsKey(key)) {
                post(l, new Runnable() {
                    @Override
                    public void run() {
                        l.child.onChildAdded(snapshot, prev);
                    }
                });
            } else if (!Objects.equals(before.get(key), after.get(key))) {
                post(l, new Runnable() {
                    @Override
                    public void run() {
                        l.child.onChildChanged(snapshot, prev);
                    }
                });
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    /** Delivers on the main looper, as Firebase does; a listener removed in the meantime hears nothing. */
    private void post(final Listen l, final Runnable callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean live;
                synchronized (FirebaseDatabase.this) {
                    live = l == null || listens.contains(l);
                }
                if (live) callback.run();
            }
        });
    }

    private static final class Listen {
        final Query query;
        final ValueEventListener value;
        final ChildEventListener child;
        Object last;

        Listen(Query query, ValueEventListener value, ChildEventListener child) {
            this.query = query;
            this.value = value;
            this.child = child;
        }
    }
}
