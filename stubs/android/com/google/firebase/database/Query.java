// Stand-in (stubs/): Firebase Realtime Database query (orderByChild / equalTo) over the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase db;
    final String path;
    private String orderBy;
    private boolean hasEqual;
    private Object equal;

    Query(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(db, path);
        q.orderBy = orderBy;
        q.hasEqual = hasEqual;
        q.equal = equal;
        return q;
    }

    public Query orderByChild(String path) {
        Query q = copy();
        q.orderBy = path;
        return q;
    }

    public Query equalTo(String value) {
        Query q = copy();
        q.hasEqual = true;
        q.equal = value;
        return q;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(db, path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.once(this, listener);
    }

    /**
     * Ignores which query it is called on and drops the listener from every query it was added to;
     * Firebase removes it only from this query's registration.
     */
    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(listener);
    }

    /** The data this query sees now: the node, or its children filtered and in query order. */
    Object read() {
        Object node = db.read(path);
        if (!(node instanceof Map) || (orderBy == null && !hasEqual)) return node;
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            @SuppressWarnings("unchecked") Map.Entry<String, Object> c = (Map.Entry<String, Object>) e;
            if (!hasEqual || matches(Data.child(c.getValue(), orderBy == null ? "" : orderBy))) children.add(c);
        }
        if (orderBy != null) {
            Collections.sort(children, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                    int c = Data.compareValues(Data.child(a.getValue(), orderBy), Data.child(b.getValue(), orderBy));
                    return c != 0 ? c : Data.KEYS.compare(a.getKey(), b.getKey());
                }
            });
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> c : children) result.put(c.getKey(), c.getValue());
        return result.isEmpty() ? null : result;
    }

    private boolean matches(Object value) {
        return !(value instanceof Map) && Data.compareValues(value, equal) == 0;
    }
}
