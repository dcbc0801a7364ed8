/*
 * Shows the user's contacts grouped by initial letter, with a side letter index that scrolls the
 * list. Contacts are read from the local database in ascending order and regrouped into
 * FriendListBean sections, with lettered groups first and "#" last, before going to
 * FriendListAdapter. The section start positions from the adapter are kept in integers, and
 * contactName feeds the index. When the database is empty or the needFlushData flag is set, the
 * server list is fetched, replaces the database rows and is then reread. EventBus events add or
 * remove contacts and redraw row 0, and the followed count is mirrored into shared preferences.
 */
package com.zz.microanswer.core.message.contact;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.promeg.pinyinhelper.Pinyin;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.contact.attentionme.WhoAttentionMeNotify;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.db.chat.helper.UserContactHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactsFragment extends BaseFragment {

    /**
     * Section letters in list order. The same list object is handed to ContactsNameAdapter, so
     * index row i shows contactName[i], and the index adapter's remove also shrinks this list.
     */
    private ArrayList<String> contactName = new ArrayList<>();
    private FriendListAdapter adapter;
    private ContactsNameAdapter alpahabetAdapter;
    /**
     * Adapter positions where each section begins, in the order of adapter.getAlphabet().
     * moveContacts uses a letter's index in that alphabet to pick its entry here.
     */
    private ArrayList<Integer> integers;
    /**
     * Public static key for the per-user followed count in shared preferences. It is set in
     * initView.
     */
    public static String keyForFriendsNum;
    /**
     * Followed-user count. Each reread resets it to the database row count, and a removal event
     * lowers it by one. Every change is written under keyForFriendsNum.
     */
    private int myFocusNum;

    @BindView(R.id.tv_apply_friend_title)
    TextView title;
    @BindView(R.id.recycler_view_contacts)
    DyRecyclerView contacts;
    @BindView(R.id.tv_center)
    TextView centerTextView;
    @BindView(R.id.lv_contacts_name)
    ListView contactsName;
    /**
     * Public static flag. onResume rereads the database when it is set, and getDataFromDB clears
     * it after a reread that finds contacts.
     */
    public static boolean hasChange = false;

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens on every start but unregistration only in onDestroy, so the check
        // prevents a second registration after a restart. Events also arrive while the fragment is
        // stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_contacts, container, false);
        ButterKnife.bind(this, layout);
        initView();
        return layout;
    }

    private void initView() {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font_525.ttf");
        title.setTypeface(typeface);
        // 我的关注人数 key 值
        keyForFriendsNum = UserInfoManager.getInstance().getUid() + "_my_friends";
        myFocusNum = SPUtils.getIntShareData(keyForFriendsNum, 0);
        adapter = new FriendListAdapter(getActivity());
        // Pull-to-refresh is off. The list changes only through database rereads and EventBus
        // events.
        contacts.Builder()
                .layoutManager(new LinearLayoutManager(getActivity()))
                .adapter(adapter)
                .refreshable(false)
                .showNoMoreView(false)
                .buid();

        // Touching the letter index scrolls the contact list. Down and move jump to the letter
        // under the finger, and up hides the centre letter overlay. Returning true keeps every
        // touch event in this listener.
        contactsName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        moveContacts(event, false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveContacts(event, true);
                        break;
                    case MotionEvent.ACTION_UP:
                        centerTextView.setVisibility(View.GONE);
                        break;
                }
                return true;
            }
        });
        integers = new ArrayList<>();
        // getDataFromDB runs first, so local data is on screen before any reply. The server is
        // then asked only when the database was empty or needFlushData is true (true when unset).
        // The flag is cleared as soon as the request is sent.
        if (!getDataFromDB() || SPUtils.getBooleanShareData("needFlushData", true)) {
            ContactsRequestManager.getUserFriend(this);
            SPUtils.putBooleanShareData("needFlushData", false);
        }
    }

    /**
     * Maps the touch point to an index row with pointToPosition and shows that row's letter in
     * centerTextView. isGone is true only for moves, so sliding off the rows hides the overlay,
     * while a down outside any row leaves it unchanged. If integers holds 1, 4 and 9 for an
     * alphabet of A, C and #, touching C scrolls position 4 to the top.
     */
    private void moveContacts(MotionEvent event, boolean isGone) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int position = contactsName.pointToPosition(x, y);
        if (position == -1) {
            if (isGone)
                centerTextView.setVisibility(View.GONE);
        } else {
            centerTextView.setVisibility(View.VISIBLE);
            if (position < contactName.size()) {
                centerTextView.setText(contactName.get(position));
                // Only letters the adapter also holds scroll the list. Other letters only appear
                // in the overlay.
                if (adapter.getAlphabet().contains(contactName.get(position))) {
                    int index = adapter.getAlphabet().indexOf(contactName.get(position));
                    int realPosition = integers.get(index);
                    ((LinearLayoutManager) contacts.getRecyclerView().getLayoutManager())
                            .scrollToPositionWithOffset(realPosition, 0);
                }
            }
        }
    }

    @Override
    public void onResult(ResultBean result) {
        super.onResult(result);
        // A non-zero result code shows the server message as a toast and keeps the current list.
        if (result.getResultCode() != 0) {
            CustomToast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            switch (result.getTag()) {
                case NetworkConfig.TAG_GET_USER_FRIEND:
                    FriendListBean friendListBean = (FriendListBean) result.getData();
                    if (friendListBean != null) {
                        // An empty server list leaves the database and the screen unchanged. A
                        // non-empty one replaces the database rows, and getDataFromDB then
                        // rebuilds the screen from them.
                        if (friendListBean.friendList.size() > 0) {
                            saveDataIntoDB(friendListBean);
                            getDataFromDB();
                        }
                    } else {
                        // A null body only turns load-more off.
                        contacts.enableLoadMore(false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the database when another screen set hasChange, then clears the flag.
        if (hasChange) {
            getDataFromDB();
            hasChange = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Rebuilds the sections from the database and returns whether any contact exists. The rows
     * come sorted ascending, so contacts with the same letter are adjacent. The first pass skips
     * "#" rows and closes a section when the next row's letter differs or the last row is reached.
     * The second pass gathers every "#" row into one section added last. For example, letters A,
     * A, #, B give sections A(2), B(1), #(1).
     */
    private boolean getDataFromDB() {
        List<UserContactBean> contactBeen = UserContactHelper.getInstance().queryByASC();
        // After every reread the followed count equals the database row count, and it is persisted
        // so it survives restarts.
        myFocusNum = contactBeen.size();
        SPUtils.putIntShareData(keyForFriendsNum, myFocusNum);

        if (contactBeen != null && contactBeen.size() > 0) {
            contactName.clear();
            FriendListBean bean = new FriendListBean();
            int size = contactBeen.size();
            FriendListBean.FriendHeadList headList = null;
            for (int i = 0; i < size; i++) {
                if (!contactBeen.get(i).getLetter().equals("#")) {
                    if (headList == null) {
                        headList = new FriendListBean.FriendHeadList();
                    }
                    headList.addFriend(contactBeen.get(i));
                    headList.alphabet = contactBeen.get(i).getLetter();
                    if (i + 1 < size && !contactBeen.get(i).getLetter().equals(contactBeen.get(i + 1).getLetter())) {
                        bean.friendList.add(headList);
                        // contactName is cleared at the start of each reload. The contains check
                        // keeps each letter only once.
                        if (!contactName.contains(headList.alphabet))
                            contactName.add(headList.alphabet);
                        headList = null;
                    } else if (i == size - 1) {
                        bean.friendList.add(headList);
                        if (!contactName.contains(headList.alphabet))
                            contactName.add(headList.alphabet);
                    }
                }
            }

            // After the first pass headList can still point at the last section added. Resetting
            // it makes the "#" rows start a fresh section instead of joining that one.
            headList = null;
            for (int i = 0; i < size; i++) {
                if (contactBeen.get(i).getLetter().equals("#")) {
                    if (headList == null)
                        headList = new FriendListBean.FriendHeadList();
                    headList.addFriend(contactBeen.get(i));
                    headList.alphabet = contactBeen.get(i).getLetter();
                }
            }
            if (headList != null) {
                bean.friendList.add(headList);
                if (!contactName.contains(headList.alphabet))
                    contactName.add(headList.alphabet);
            }
            // The adapter derives the section start positions from this bean, so integers is
            // refilled only after setData.
            adapter.setData(bean);

            if (integers.size() != 0) integers.clear();
            integers.addAll(adapter.getPositions());
            if (hasChange) {
                hasChange = false;
            }

            // A new index adapter is built on each reread, and it shares contactName.
            alpahabetAdapter = new ContactsNameAdapter(contactName);
            contactsName.setAdapter(alpahabetAdapter);
            contacts.enableLoadMore(false);
        } else {
            contacts.enableLoadMore(false);
        }

        // initView uses this result to decide whether to fetch from the server.
        return contactBeen != null && contactBeen.size() > 0;
    }

    /**
     * Runs on the main thread and branches on attention. For 1 the count rises by one and the list
     * is rebuilt, although the reread then overwrites the count with the row count. For -1 the
     * contact is deleted from the adapter in place, the section starts are refreshed, the index
     * letter is dropped once its section is empty, and the count falls by one. For -100 the
     * database is only reread. Other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void postContact(UserContactBean userContactBean) {
        if (userContactBean != null) {
            if (userContactBean.attention == 1) {
                myFocusNum += 1;
                SPUtils.putIntShareData(keyForFriendsNum, myFocusNum);
                getDataFromDB();
            } else if (userContactBean.attention == -1) {
                if (adapter != null) {
                    adapter.delete(userContactBean);
                    integers.clear();
                    integers.addAll(adapter.getPositions());
                    if (adapter.getAlphabetCount(userContactBean) == 0 && alpahabetAdapter != null) {
                        alpahabetAdapter.remove(userContactBean.getLetter());
                    }
                }
                myFocusNum -= 1;
                SPUtils.putIntShareData(keyForFriendsNum, myFocusNum);
                // Row 0 is redrawn after the count changes, as notifyWhoAttentionMe also does.
                adapter.notifyItemChanged(0);
            } else if (userContactBean.attention == -100) {
                getDataFromDB();
            }
        }
    }

    /**
     * Stores the event's show flag under "WhoAttentionMeNotify" in shared preferences, then
     * redraws adapter row 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyWhoAttentionMe(WhoAttentionMeNotify notify) {
        if (notify.show) {
            SPUtils.putBooleanShareData("WhoAttentionMeNotify", true);
        } else {
            SPUtils.putBooleanShareData("WhoAttentionMeNotify", false);
        }
        adapter.notifyItemChanged(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 更新数据库中的好友列表
     */
    private void saveDataIntoDB(FriendListBean bean) {
        // Existing rows are deleted before inserting, so the database then mirrors the latest
        // server list.
        UserContactHelper.getInstance().deleteAll();
        if (bean != null && bean.friendList.size() > 0) {
            // Pinyin is initialised before converting nicks. Each nick's pinyin, joined with no
            // separator, is stored in the signature field.
            Pinyin.init(Pinyin.newConfig());
            for (FriendListBean.FriendHeadList friendHeadList : bean.friendList) {
                for (FriendListBean.Friend friend : friendHeadList.users) {
                    UserContactBean contactBean = new UserContactBean();
                    contactBean.setUid(friend.userId);
                    contactBean.setAvatar(friend.avatar);
                    contactBean.setNick(friend.nick);
                    // Each contact takes its letter from the server's grouping, and getDataFromDB
                    // later regroups by that letter.
                    contactBean.setLetter(friendHeadList.alphabet);
                    contactBean.setRemarkName(friend.remarkName);
                    contactBean.setIsFriend(1);
                    contactBean.setGroupId("");
                    contactBean.setSignature(Pinyin.toPinyin(friend.nick, ""));
                    // The try/finally makes insert run even when checkDBStatu throws. The
                    // exception still propagates after the insert.
                    try {
                        UserContactHelper.getInstance().checkDBStatu();
                    } finally {
                        UserContactHelper.getInstance().insert(contactBean);
                    }
                }
            }
        }
    }

    /**
     * Feeds the side letter index. getItem returns null and getItemId returns 0, and each row
     * shows contactName[position] in tv_simple_text, reusing convertView when one is given.
     */
    public class ContactsNameAdapter extends BaseAdapter {
        private ArrayList<String> contactName;

        public void setData(ArrayList<String> contactName) {
            this.contactName = contactName;
            notifyDataSetChanged();
        }

        public ContactsNameAdapter(ArrayList<String> contactName) {
            this.contactName = contactName;
        }

        /**
         * Removes by value with the String overload of ArrayList.remove, so only the first equal
         * letter goes. Because this is the fragment's contactName list, that list shrinks too.
         */
        public void remove(String alphabet) {
            if (contactName != null) {
                contactName.remove(alphabet);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return contactName != null && contactName.size() > 0 ? contactName.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_view_simple_text, parent, false);
            }
            TextView textView = (TextView) convertView
                    .findViewById(R.id.tv_simple_text);
            textView.setText(contactName.get(position));
            return convertView;
        }
    }
}
