package start;

import com.ixvonor.Hippy.SimpleClasses.Variables;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;

// TEMPORARY try driver of the money helper (deleted after the tries).
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoneyTry {
    @Test
    public void run() throws Exception {
        BufferedReader in = new BufferedReader(new FileReader(System.getProperty("steps")));
        Host host = Host.start();
        System.out.println(host.screen());
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (line.startsWith("server ")) {
                String[] w = line.split(" ", 3);
                String body = w[2].replace("ME", Variables.sharedPreferences.getString(Variables.u_id, ""));
                HttpURLConnection c = (HttpURLConnection) new URL(Host.backend().root() + "API/" + w[1]).openConnection();
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
                System.out.println(new BufferedReader(new InputStreamReader(c.getInputStream())).readLine());
                continue;
            }
            if (line.equals("paid")) {
                java.lang.reflect.Field f = standin.PaymentGateway.class.getDeclaredField("paid");
                f.setAccessible(true);
                f.set(null, true);
                continue;
            }
            host.step(line.trim());
            System.out.println(host.screen());
        }
    }
}
