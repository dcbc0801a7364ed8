// Stand-in for the Hyphenate instant-messaging SDK (the served build is native and does not fit the
// app): messages and groups are held in memory, callbacks are answered, no network.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * A group held in memory. Its first member is its owner; when the owner leaves, the member who
 * joined next takes over. Name, description and extension stay empty: the app keeps those on its
 * own server.
 */
public class EMGroup {

    static final int DEFAULT_MAX_USERS = 200;

    private final String mGroupId;
    private String mOwner = "";
    private final List<String> mMembers = new ArrayList<>();

    EMGroup(String groupId) {
        mGroupId = groupId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getGroupName() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public String getExtension() {
        return "";
    }

    public synchronized String getOwner() {
        return mOwner;
    }

    /** The members other than the owner, in a new list. */
    public synchronized List<String> getMembers() {
        return new ArrayList<>(mMembers);
    }

    public synchronized int getMemberCount() {
        return mMembers.size() + (mOwner.isEmpty() ? 0 : 1);
    }

    public int getMaxUserCount() {
        return DEFAULT_MAX_USERS;
    }

    synchronized boolean isMember(String user) {
        return mOwner.equals(user) || mMembers.contains(user);
    }

    synchronized void addMember(String user) {
        if (mOwner.isEmpty()) {
            mOwner = user;
        } else {
            mMembers.add(user);
        }
    }

    synchronized void removeMember(String user) {
        if (mOwner.equals(user)) {
            mOwner = mMembers.isEmpty() ? "" : mMembers.remove(0);
        } else {
            mMembers.remove(user);
        }
    }
}
