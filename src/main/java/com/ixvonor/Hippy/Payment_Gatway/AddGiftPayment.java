package com.ixvonor.Hippy.Payment_Gatway;

import android.os.Bundle;

import com.ixvonor.Hippy.SimpleClasses.Variables;

/**
 * Buys the diamonds of a gift that could not be sent (extras id, diamond, amount, room_id): the
 * same payment as MyActivity, recorded by the server as a room payment.
 */
public class AddGiftPayment extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        url = Variables.insertRoomPayment;
        super.onCreate(savedInstanceState);
    }
}
