// Stand-in for the Hyphenate instant-messaging SDK (the served build is native and does not fit the
// app): messages go through the IM relay stand-in (stubs/stubserver/ImRelay), groups are held in memory.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Groups held in memory. A group id not seen before names a new, empty group (the app makes its
 * groups on its own server). The async calls answer on the main thread.
 */
public class EMGroupManager {

    private final EMClient mClient;
    private final Map<String, EMGroup> mGroups = new HashMap<>();
    private final List<EMGroupChangeListener> mListeners = new CopyOnWriteArrayList<>();

    EMGroupManager(EMClient client) {
        mClient = client;
    }

    /** Events about other members; the relay stand-in sends none. */
    public void addGroupChangeListener(EMGroupChangeListener listener) {
        mListeners.add(listener);
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        mListeners.remove(listener);
    }

    /** The group if this client has seen it, else null. */
    public synchronized EMGroup getGroup(String groupId) {
        return mGroups.get(groupId);
    }

    private synchronized EMGroup group(String groupId) {
        EMGroup group = mGroups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId);
            mGroups.put(groupId, group);
        }
        return group;
    }

    /**
     * What the app's own server does through the IM service's server side: it makes a group with
     * its name, description, extension (JSON) and owner. The API server stand-in calls this for
     * its groups when the app runs in the same JVM.
     */
    public void serverGroup(String groupId, String name, String description, String extension, String owner, int maxUsers) {
        EMGroup group = group(groupId);
        synchronized (group) {
            group.describe(name, description, extension, maxUsers);
            if (!group.isMember(owner)) {
                group.addMember(owner);
            }
        }
    }

    /** The groups the logged-in user is in. */
    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        String user = mClient.checkLogin();
        List<EMGroup> joined = new ArrayList<>();
        synchronized (this) {
            for (EMGroup group : mGroups.values()) {
                if (group.isMember(user)) {
                    joined.add(group);
                }
            }
        }
        return joined;
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        mClient.checkLogin();
        return group(groupId);
    }

    public void asyncGetGroupFromServer(final String groupId, final EMValueCallBack<EMGroup> callback) {
        try {
            answerValue(callback, getGroupFromServer(groupId));
        } catch (HyphenateException e) {
            answerError(callback, e);
        }
    }

    /** Joining a group one is in already does nothing. */
    public void joinGroup(String groupId) throws HyphenateException {
        String user = mClient.checkLogin();
        EMGroup group = group(groupId);
        synchronized (group) {
            if (group.isMember(user)) {
                return;
            }
            if (group.getMemberCount() >= group.getMaxUserCount()) {
                throw new HyphenateException(EMError.GROUP_MEMBERS_FULL, "group is full");
            }
            group.addMember(user);
        }
    }

    public void asyncJoinGroup(String groupId, EMCallBack callback) {
        try {
            joinGroup(groupId);
            answer(callback, null);
        } catch (HyphenateException e) {
            answer(callback, e);
        }
    }

    public void leaveGroup(String groupId) throws HyphenateException {
        String user = mClient.checkLogin();
        EMGroup group = getGroup(groupId);
        if (group == null || !group.isMember(user)) {
            throw new HyphenateException(EMError.GROUP_NOT_JOINED, "not in group " + groupId);
        }
        group.removeMember(user);
    }

    public void asyncLeaveGroup(String groupId, EMCallBack callback) {
        try {
            leaveGroup(groupId);
            answer(callback, null);
        } catch (HyphenateException e) {
            answer(callback, e);
        }
    }

    /**
     * A page of the members other than the owner. The cursor is the index to go on from: "" (or
     * null) for the first page, and "" comes back after the last.
     */
    public EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize)
            throws HyphenateException {
        mClient.checkLogin();
        List<String> members = group(groupId).getMembers();
        int start = cursor == null || cursor.isEmpty() ? 0 : Math.min(Integer.parseInt(cursor), members.size());
        int end = Math.min(start + pageSize, members.size());
        EMCursorResult<String> result = new EMCursorResult<>();
        result.setData(new ArrayList<>(members.subList(start, end)));
        result.setCursor(end < members.size() ? String.valueOf(end) : "");
        return result;
    }

    public void asyncFetchGroupMembers(String groupId, String cursor, int pageSize,
                                       EMValueCallBack<EMCursorResult<String>> callback) {
        try {
            answerValue(callback, fetchGroupMembers(groupId, cursor, pageSize));
        } catch (HyphenateException e) {
            answerError(callback, e);
        }
    }

    private <T> void answerValue(final EMValueCallBack<T> callback, final T value) {
        mClient.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }

    private <T> void answerError(final EMValueCallBack<T> callback, final HyphenateException e) {
        mClient.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(e.getErrorCode(), e.getDescription());
            }
        });
    }

    /** onSuccess when e is null, else onError. */
    private void answer(final EMCallBack callback, final HyphenateException e) {
        mClient.post(new Runnable() {
            @Override
            public void run() {
                if (e == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(e.getErrorCode(), e.getDescription());
                }
            }
        });
    }

    boolean isMember(String groupId, String user) {
        EMGroup group = getGroup(groupId);
        return group != null && group.isMember(user);
    }
}
