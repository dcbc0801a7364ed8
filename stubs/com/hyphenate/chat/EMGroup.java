// Stand-in for the Hyphenate instant-messaging SDK (the served build is native and does not fit the
// app): messages go through the IM relay stand-in (stubs/stubserver/ImRelay), groups are held in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * A group held in memory. Its first member is its owner; when the owner leaves, the member who
 * joined next takes over. Name, description, extension and size are those the app's server gave
 * it (EMGroupManager.serverGroup), empty for a group it did not make.
 */
public class EMGroup {

    static final int DEFAULT_MAX_USERS = 200;

    private final String mGroupId;
    private String mName = "";
    private String mDescription = "";
    private String mExtension = "";
    private int mMaxUsers = DEFAULT_MAX_USERS;
    private String mOwner = "";
    private final List<String> mMembers = new ArrayList<>();

    EMGroup(String groupId) {
        mGroupId = groupId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public synchronized String getGroupName() {
        return mName;
    }

    public synchronized String getDescription() {
        return mDescription;
    }

    public synchronized String getExtension() {
        return mExtension;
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

    public synchronized int getMaxUserCount() {
        return mMaxUsers;
    }

    synchronized void describe(String name, String description, String extension, int maxUsers) {
        mName = name;
        mDescription = description;
        mExtension = extension;
        mMaxUsers = maxUsers;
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
