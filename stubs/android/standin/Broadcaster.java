// Stand-in (stubs/): live broadcaster (camera + streaming SDK), registers the broadcast with the list service.
package standin;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one JSON body from the setters and POSTs it on start, keeping the returned id. Stop sends
 * a DELETE to url/id and clears the id at once, telling the observer whether that request succeeds
 * or fails.
 */
public class Broadcaster {

    public interface Observer {
        void onBroadcastStarted(String id);

        void onBroadcastStopped();
    }

    private final String url;
    private final Observer observer;
    private final RequestQueue queue;
    private final JSONObject broadcast = new JSONObject();
    private String id;

    /** url: the broadcast list service; POST url registers a broadcast, DELETE url/id ends it. */
    public Broadcaster(Context context, String url, Observer observer) {
        this.url = url;
        this.observer = observer;
        queue = Volley.newRequestQueue(context);
    }

    public void setAuthor(String author) {
        put("author", author);
    }

    public void setTitle(String title) {
        put("title", title);
    }

    public void setCustomData(String customData) {
        put("customData", customData);
    }

    public boolean isBroadcasting() {
        return id != null;
    }

    /** Registers the broadcast; the answer is the new broadcast {id, resourceUri, ...}. */
    public void startBroadcast() {
        queue.add(new JsonObjectRequest(Request.Method.POST, url, broadcast, response -> {
            id = response.optString("id");
            observer.onBroadcastStarted(id);
        }, error -> Log.d("Broadcaster", "start: " + error)));
    }

    public void stopBroadcast() {
        if (id == null) {
            return;
        }
        queue.add(new JsonObjectRequest(Request.Method.DELETE, url + "/" + id, null,
                response -> observer.onBroadcastStopped(), error -> observer.onBroadcastStopped()));
        id = null;
    }

    private void put(String key, String value) {
        try {
            broadcast.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
