// Stand-in (stubs/): in-memory replacement for Firebase Realtime Database (one tree per process), written for this app's calls.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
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
                fire(l, now);
                l.last = now;
            }
        }
    }

    synchronized void listen(Query query, ValueEventListener listener) {
        Listen l = new Listen(query, listener);
        listens.add(l);
        l.last = query.read();
        fire(l, l.last);
    }

    synchronized void unlisten(ValueEventListener listener) {
        for (Iterator<Listen> it = listens.iterator(); it.hasNext(); ) {
            if (it.next().listener == listener) it.remove();
        }
    }

    synchronized void once(Query query, final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(query.getRef(), query.read());
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    /** Push ids as Firebase makes them: 8 chars of time, then 12 random chars counted up within one millisecond. */
    synchronized String pushKey() {
        // Takes the device clock as it is; Firebase adds its measured offset to the server's clock
        // before building the time part of a push id.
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

    /** A listener removed before the delivery hears nothing. */
    private void fire(final Listen l, Object now) {
        final DataSnapshot snapshot = new DataSnapshot(l.query.getRef(), now);
        post(new Runnable() {
            @Override
            public void run() {
                boolean live;
                synchronized (FirebaseDatabase.this) {
                    live = listens.contains(l);
                }
                if (live) l.listener.onDataChange(snapshot);
            }
        });
    }

    /** Delivers on the main looper, as Firebase does. */
    private void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    private static final class Listen {
        final Query query;
        final ValueEventListener listener;
        Object last;

        Listen(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
