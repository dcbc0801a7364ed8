/*
 * Lists contacts from the local UserContactHelper table, filtered by the search text and grouped
 * by first letter, with a side index that scrolls the list to a group. On first open, if the local
 * query finds nothing, it requests either group members (when a groupId is passed) or the friend
 * list. onResult writes the response into the table and queries it again. getDataFromDB rebuilds
 * three pieces of shared state together: the adapter data, the label list contactName (held also
 * by the index adapter) and integers, the group start positions. The activity can be opened for a
 * result that returns a picked uid and nick, or to share a game, and it passes the mode and game
 * to SearchUserAdapter.
 */
package com.zz.microanswer.core.message.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.promeg.pinyinhelper.Pinyin;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.contact.ContactsRequestManager;
import com.zz.microanswer.core.message.contact.FriendListBean;
import com.zz.microanswer.core.message.game.GameInfoBean;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.GroupUserInfoBean;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.db.chat.helper.UserContactHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.StringConstant;

import java.util.ArrayList;
import java.util.List;

public class SearchUserActivity extends BaseActivity {
	/**
	 * Read as the SPUtils key under which getDataFromDB stores the current result count; it is not
	 * assigned in this class.
	 */
	public static String keyForFriendsNum;
	/**
	 * Values of the "type" extra; init reads 0 as the default when the extra is absent.
	 */
	public static final int TYEP_NARMAL = 0;
	public static final int TYEP_SHARE_GAME = 1;
	@BindView(R.id.search_user_edit)
	EditText searchUserEdit;
	@BindView(R.id.search_user_contacts)
	DyRecyclerView searchUserContacts;
	@BindView(R.id.lv_contacts_name)
	ListView lvContactsName;
	@BindView(R.id.tv_center)
	TextView tvCenter;
	/**
	 * Used as the result code, not the request code, when a user is picked.
	 */
	public static final int CODE_AT_USER = 1012;

	private InputMethodManager methodManager;
	private SearchUserAdapter adapter;
	/**
	 * Adapter positions where each group starts, read by the same index as adapter.getAlphabet().
	 */
	private ArrayList<Integer> integers;
	/**
	 * Index labels in display order; the same list object is handed to every ContactsNameAdapter.
	 */
	private ArrayList<String> contactName = new ArrayList<>();
	private ContactsNameAdapter alpahabetAdapter;
	private String mGroupId;
	private int myFocusNum;
	private int type = TYEP_NARMAL;

	/**
	 * The caller receives the picked user through onActivityResult with result code CODE_AT_USER.
	 */
	public static void startActivityForResult(Activity activity, int requestCode, String groupId) {
		Intent intent = new Intent(activity, SearchUserActivity.class);
		intent.putExtra("groupId", groupId);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Appends a space to the nick, e.g. "Tom" becomes "Tom ". The context must be this activity,
	 * or the cast throws ClassCastException.
	 */
	public static void setResult(Context context, String uid, String nick) {
		Intent result = new Intent();
		result.putExtra("uid", uid);
		result.putExtra("nick", nick + " ");
		((SearchUserActivity) context).setResult(CODE_AT_USER, result);
		((SearchUserActivity) context).finish();
	}

	/**
	 * Started without a result; the empty groupId makes the no-data path request friends rather
	 * than group members.
	 */
	public static void shareGameToFriends(Context context, GameInfoBean bean) {
		Intent intent = new Intent(context, SearchUserActivity.class);
		intent.putExtra("groupId", "");
		intent.putExtra("type", TYEP_SHARE_GAME);
		intent.putExtra("gameInfo", bean);
		context.startActivity(intent);
	}

	/**
	 * Does nothing when the context is another activity.
	 */
	public static void doFinish(Context context) {
		if (context instanceof SearchUserActivity) {
			((SearchUserActivity) context).finish();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_user);
		// Views must be bound before init, which uses them all.
		ButterKnife.bind(this);
		init();
	}

	private void init() {
		mGroupId = getIntent().getStringExtra("groupId");
		type = getIntent().getIntExtra("type", 0);
		// The game extra is null unless the activity was opened by shareGameToFriends.
		adapter = new SearchUserAdapter(type, (GameInfoBean) getIntent().getParcelableExtra("gameInfo"));
		searchUserContacts.Builder().layoutManager(new LinearLayoutManager(this)).adapter(adapter).refreshable(false)
				.showNoMoreView(true).buid();

		//滑动RecyclerView时隐藏软键盘
		searchUserContacts.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Any vertical scroll, up or down, hides the keyboard.
				if (dy != 0) {
					hideInputMothe();
				}
			}
		});
		//根据手指移动的坐标设置分组名称
		lvContactsName.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// DOWN passes false, so a touch between rows leaves the bubble as it is; MOVE
				// hides it once the finger leaves the rows, and UP always hides it.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						moveContacts(event, false);
						break;
					case MotionEvent.ACTION_MOVE:
						moveContacts(event, true);
						break;
					case MotionEvent.ACTION_UP:
						tvCenter.setVisibility(View.GONE);
						break;
				}
				// Consuming every event keeps the index ListView from scrolling or clicking on its
				// own.
				return true;
			}
		});
		integers = new ArrayList<>();
		// The network is asked only when the unfiltered local query returns no rows.
		boolean hasData = getDataFromDB("");
		if (!hasData) {
			if (!TextUtils.isEmpty(mGroupId)) {
				UserManager.getGroupMembers(this, mGroupId, 0);
			} else {
				ContactsRequestManager.getUserFriend(this);
			}
		}

		searchUserEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Each text change runs a new local query on the main thread.
				getDataFromDB(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Posted to the view's queue, so it runs after onCreate returns and the field does not
		// start focused.
		searchUserEdit.post(new Runnable() {
			@Override
			public void run() {
				searchUserEdit.clearFocus();
			}
		});
	}

	@OnClick({R.id.search_user_back, R.id.search_user_delete})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.search_user_back:
				hideInputMothe();
				finish();
				break;
			case R.id.search_user_delete:
				// Clearing the text fires onTextChanged with "", which restores the full list.
				searchUserEdit.setText("");
				break;
		}
	}

	/**
	 * 通过手指返回的坐标找到对应的分组，并跳转到对应位置
	 */
	private void moveContacts(MotionEvent event, boolean isGone) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Maps the touch to an index row, or INVALID_POSITION when it falls outside every row.
		int position = lvContactsName.pointToPosition(x, y);
		if (position == AdapterView.INVALID_POSITION) {
			if (isGone) {
				tvCenter.setVisibility(View.GONE);
			}
		} else {
			tvCenter.setVisibility(View.VISIBLE);
			if (position < contactName.size()) {
				tvCenter.setText(contactName.get(position));
				// A label absent from the adapter's alphabet shows in the bubble but does not
				// scroll. E.g. labels A, B, # with starts 0, 3, 7: touching B scrolls item 3 to
				// the top.
				if (adapter.getAlphabet().contains(contactName.get(position))) {
					int index = adapter.getAlphabet().indexOf(contactName.get(position));
					int realPosition = integers.get(index);
					((LinearLayoutManager) searchUserContacts.getRecyclerView().getLayoutManager())
							.scrollToPositionWithOffset(realPosition, 0);
				}
			}
		}
	}

	/**
	 * 数据库操作模块
	 */
	private boolean getDataFromDB(String keyword) {
		List<UserContactBean> contactBeen = UserContactHelper.getInstance().queryLikeUser(keyword, mGroupId);
		myFocusNum = contactBeen.size();
		// The count is stored on every query, including 0 and filtered results.
		SPUtils.putIntShareData(keyForFriendsNum, myFocusNum);
		if (contactBeen != null && contactBeen.size() > 0) {
			contactName.clear();
			FriendListBean bean = new FriendListBean();
			FriendListBean.FriendHeadList headList = null;
			FriendListBean.FriendHeadList NotLetterList = null;
			int size = contactBeen.size();
			// Rows are grouped by runs of equal letters, so rows sorted by letter make one group
			// per letter. E.g. letters A, A, B, #: A closes at i=1 because B follows, B closes at
			// i=2 because # follows, and # is skipped here.
			for (int i = 0; i < size; i++) {
				if (!contactBeen.get(i).getLetter().equals("#")) {
					if (headList == null) {
						headList = new FriendListBean.FriendHeadList();
					}
					headList.addFriend(contactBeen.get(i));
					headList.alphabet = contactBeen.get(i).getLetter();
					if (i + 1 < size) {
						if (!contactBeen.get(i).getLetter().equals(contactBeen.get(i + 1).getLetter())) {
							bean.friendList.add(headList);
							// contactName is rebuilt for each query that finds rows. It is also
							// emptied through alpahabetAdapter.clear(), which holds this same list,
							// when a query finds nothing.
							if (!contactName.contains(headList.alphabet))
								contactName.add(headList.alphabet);
							headList = null;
						}
					} else if (i == (size - 1)) {  //一直到最后一个信息都不为#
						bean.friendList.add(headList);
						if (!contactName.contains(headList.alphabet))
							contactName.add(headList.alphabet);
					}
				}
			}
			//存非字母分组的信息
			for (int i = 0; i < size; i++) {
				if (contactBeen.get(i).getLetter().equals("#")) {
					if (NotLetterList == null)
						NotLetterList = new FriendListBean.FriendHeadList();
					NotLetterList.addFriend(contactBeen.get(i));
					NotLetterList.alphabet = contactBeen.get(i).getLetter();
				}
			}
			if (NotLetterList != null) {
				bean.friendList.add(NotLetterList);
				if (!contactName.contains(NotLetterList.alphabet))
					contactName.add(NotLetterList.alphabet);
			}

			adapter.setData(bean);
			if (integers.size() != 0)
				integers.clear();
			// Read after setData, so the start positions match the groups just set.
			integers.addAll(adapter.getPositions());
			// A new index adapter each time, wrapping the same contactName list.
			alpahabetAdapter = new ContactsNameAdapter(contactName);
			lvContactsName.setAdapter(alpahabetAdapter);
			lvContactsName.setVisibility(View.VISIBLE);
			searchUserContacts.enableLoadMore(false);
		} else {
			// With no rows, both lists are emptied and false is returned, which in init triggers
			// the network request.
			lvContactsName.setVisibility(View.GONE);
			if (alpahabetAdapter != null) {
				alpahabetAdapter.clear();
			}
			if (adapter != null) {
				adapter.clear();
			}
			searchUserContacts.enableLoadMore(false);
		}
		return contactBeen != null && contactBeen.size() > 0;
	}

	/**
	 * 隐藏输入法
	 */
	public void hideInputMothe() {
		// Looked up on first use and then reused.
		if (methodManager == null) {
			methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		if (methodManager.isActive()) {
			methodManager.hideSoftInputFromWindow(searchUserEdit.getWindowToken(), 0);
		}
	}

	@Override
	public void onResult(ResultBean resultBean) {
		switch (resultBean.getTag()) {
			case NetworkConfig.TAG_GET_USER_FRIEND://获取好友列表
				FriendListBean friendListBean = (FriendListBean) resultBean.getData();
				if (friendListBean != null) {
					// A non-null empty friend list neither saves nor re-queries; a null one only
					// turns off load-more.
					if (friendListBean.friendList.size() > 0) {
						saveDataIntoDB(friendListBean);
						getDataFromDB("");
					}
				} else {
					searchUserContacts.enableLoadMore(false);
				}
				break;
			case NetworkConfig.TAG_GET_GROUP_MEMBERS://获取群成员
				GroupUserInfoBean memberBean = (GroupUserInfoBean) resultBean.getData();
				// Pinyin is initialised before toPinyin is called below.
				Pinyin.init(Pinyin.newConfig());
				for (GroupUserInfoBean.GroupUserBean b : memberBean.users) {
					UserContactBean bean = new UserContactBean();
					bean.setGroupId(mGroupId);
					bean.setNick(b.nick);
					bean.setAvatar(b.avatar);
					bean.setIsFriend(0);
					bean.setRemarkName("");
					// Uses the member id when present, otherwise the owner id.
					if (!TextUtils.isEmpty(b.member))
						bean.setUid(Long.valueOf(b.member));
					else
						bean.setUid(Long.valueOf(b.owner));
					bean.setLetter(StringConstant.getSpells(b.nick) + "");
					bean.setSignature(Pinyin.toPinyin(b.nick, ""));
					// The current user is not stored. Unlike saveDataIntoDB, existing rows are not
					// deleted first.
					if (bean.getUid() != UserInfoManager.getInstance().getUid())
						UserContactHelper.getInstance().insert(bean);
				}
				// Re-queries so the list shows the members just inserted.
				getDataFromDB("");
				break;
			default:
				break;
		}
	}

	private void saveDataIntoDB(FriendListBean bean) {
		// The table is emptied even when the response holds no friends.
		UserContactHelper.getInstance().deleteAll();
		if (bean != null && bean.friendList.size() > 0) {
			Pinyin.init(Pinyin.newConfig());
			for (FriendListBean.FriendHeadList l : bean.friendList) {
				for (FriendListBean.Friend f : l.users) {
					UserContactBean b = new UserContactBean();
					b.setUid(f.userId);
					b.setAvatar(f.avatar);
					b.setNick(f.nick);
					// Each friend takes the letter of the header group it came in.
					b.setLetter(l.alphabet);
					b.setRemarkName(f.remarkName);
					b.setIsFriend(1);
					b.setGroupId("");
					// The signature field stores the nick's pinyin with no separator.
					b.setSignature(Pinyin.toPinyin(f.nick, ""));
					// The finally block means the insert runs even if checkDBStatu throws; the
					// exception still propagates after the insert.
					try {
						UserContactHelper.getInstance().checkDBStatu();
					} finally {
						UserContactHelper.getInstance().insert(b);
					}
				}
			}
		}
	}

	/**
	 * 用于填充右边分组名称的适配器
	 */
	public class ContactsNameAdapter extends BaseAdapter {
		/**
		 * Usually the activity's contactName list, so clear and remove change the activity's copy
		 * too.
		 */
		private ArrayList<String> contactName;

		/**
		 * Replaces the reference without copying it.
		 */
		public void setData(ArrayList<String> data) {
			this.contactName = data;
			notifyDataSetChanged();
		}

		public ContactsNameAdapter(ArrayList<String> contactName) {
			this.contactName = contactName;
		}

		public void clear() {
			if (contactName != null)
				contactName.clear();
			notifyDataSetChanged();
		}

		public void remove(String alphabet) {
			if (contactName != null) {
				contactName.remove(alphabet);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return (contactName != null && contactName.size() > 0) ? contactName.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// No items are exposed; getView reads labels straight from the list.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_simple_text, parent, false);
			}
			TextView tv_contactName = ((TextView) convertView.findViewById(R.id.tv_simple_text));
			// Each row shows one group label.
			tv_contactName.setText(contactName.get(position));
			return convertView;
		}
	}
}
