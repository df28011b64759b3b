package com.prilevio.GMFund.manager.notification;

/**
 * The count of unread awards.
 */
public class UnreadInfo {

    public int count;

    public void clear() {
        count = 0;
    }

    public String getCountText() {
        return String.valueOf(count);
    }
}
