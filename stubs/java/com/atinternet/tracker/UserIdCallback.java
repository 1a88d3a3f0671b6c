// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker): receives the tracker's user id.
package com.atinternet.tracker;

public interface UserIdCallback {

    void receiveUserId(String userId);
}
