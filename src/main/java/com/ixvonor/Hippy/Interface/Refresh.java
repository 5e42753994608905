package com.ixvonor.Hippy.Interface;

/**
 * Lets a list adapter ask its screen to reload after it changed data on the server.
 */
public interface Refresh {
    void refresh();
}
