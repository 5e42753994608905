// Stand-in (stubs/): the sign-in service; it answers with this device's account without asking anybody.
package standin;

import android.content.Context;
import android.provider.Settings;

/**
 * Derives the id from ANDROID_ID; the names come from system properties, or else defaults.
 */
public class SignIn {

    public String id, first_name, last_name, email, picture;

    public static SignIn account(Context context) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        SignIn account = new SignIn();
        account.id = "g" + (device == null ? "device" : device);
        account.first_name = System.getProperty("hippy.account.first_name", "Device");
        account.last_name = System.getProperty("hippy.account.last_name", "Owner");
        account.email = account.id + "@device.invalid";
        account.picture = "";
        return account;
    }
}
