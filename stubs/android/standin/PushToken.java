// Stand-in (stubs/): the push-messaging service; it hands out a token kept on this device.
package standin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushToken {

    public static String get(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("push_token", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}
