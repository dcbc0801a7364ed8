// Stand-in for the Hyphenate instant-messaging SDK (the served build is native and does not fit the
// app): messages go through the IM relay stand-in (stubs/stubserver/ImRelay), groups are held in memory.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Which groups send no push notice, held in memory. */
public class EMPushManager {

    private final EMClient mClient;
    private final Set<String> mNoPushGroups = new LinkedHashSet<>();

    EMPushManager(EMClient client) {
        mClient = client;
    }

    /** The settings live here already; only a login is needed. */
    public void getPushConfigsFromServer() throws HyphenateException {
        mClient.checkLogin();
    }

    public synchronized List<String> getNoPushGroups() {
        return new ArrayList<>(mNoPushGroups);
    }

    public void updatePushServiceForGroup(List<String> groupIds, boolean noPush) throws HyphenateException {
        mClient.checkLogin();
        synchronized (this) {
            if (noPush) {
                mNoPushGroups.addAll(groupIds);
            } else {
                mNoPushGroups.removeAll(groupIds);
            }
        }
    }
}
