package com.ixvonor.Hippy.SimpleClasses;

/**
 * Callback from the daily task list: today's card was tapped.
 */
public interface CallDailyTask {
    void alertDilaog(String day_id, String gift_id);
}
