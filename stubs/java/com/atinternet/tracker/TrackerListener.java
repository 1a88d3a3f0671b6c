// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker): what a tracker tells its
// owner about the hits it builds.
package com.atinternet.tracker;

public interface TrackerListener {

    void buildDidEnd(String hit);
}
