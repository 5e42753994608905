// Stand-in (stubs/): payment gateway; always answers unpaid. Only test code may switch it to paid.
package standin;

import android.content.Context;

public class PaymentGateway {

    private static boolean paid = false;

    /** Returns the transaction id of a payment of amount, or null when it is not paid. */
    public static String pay(Context context, String amount) {
        return paid ? "TXN" + System.currentTimeMillis() : null;
    }
}
