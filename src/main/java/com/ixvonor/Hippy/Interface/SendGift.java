package com.ixvonor.Hippy.Interface;

/**
 * Callback from the gift grid: the tapped gift's id, diamond price and icon url.
 */
public interface SendGift {
    void senddGift(String id, String diamond, String gift_url);
}
