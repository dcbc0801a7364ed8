/*
 * A comment input bar that sits above either the system soft keyboard or a paged emoji panel, and
 * resizes itself so its height is the input row plus whichever of the two is open. A global-layout
 * listener on the activity's decor view measures the soft keyboard from the visible display frame,
 * and a second listener on the EditText re-applies the height when the text wraps onto more or
 * fewer lines. Emoji presses arrive as EventBus CharSequence events and are inserted or deleted at
 * the cursor. An optional reply target is kept as an "@nick " prefix that the code protects from
 * partial edits and strips before the send callback fires. onDetachedFromWindow releases the
 * EventBus registration and, when a decor view was found, both layout listeners.
 */
package com.zz.microanswer.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.discover.bean.CommentUser;
import com.zz.microanswer.core.message.ChatFaceManager;
import com.zz.microanswer.core.message.ChatViewPagerAdapter;
import com.zz.microanswer.utils.DipToPixelsUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 自定义键盘
 */
public class ZKeyboardView extends RelativeLayout {

    private EditText inputEditText;

    /**
     * Reused by the decor-view listener for every getWindowVisibleDisplayFrame call, so no Rect is
     * allocated per layout pass.
     */
    private Rect rect = new Rect();
    /**
     * Extra height in pixels added under the input row while the emoji panel is open; init sets it
     * to 190dp.
     */
    private int faceViewHeight = 0;
    private View mDecorView;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    private ViewPager viewPager;
    private LinearLayout mPointView;
    private ChatViewPagerAdapter adapter;
    /**
     * The page-indicator dot currently drawn as selected, so the next page change can restore its
     * background.
     */
    private View lastView;
    private RelativeLayout mInputLayout;
    private InputMethodManager inputMethodManager;
    private TextView sendBut;
    private ImageView faceBut;
    private OnSendCallback sendCallback;
    private CommentUser commentUser;
    /**
     * Checked together with non-empty text in the send click handler; when false, taps on send do
     * nothing.
     */
    private boolean canSend = true; // 是否可以发布消息

    /**
     * Keeps the total height in step when the EditText grows or shrinks: changeViewHeight re-reads
     * the input row height and adds the same mKeyboardHeight again.
     */
    private ViewTreeObserver.OnGlobalLayoutListener editTextListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The first layout pass only records the starting height, so no resize happens until
            // the height actually differs.
            if (mEditTextHeight == 0) {
                mEditTextHeight = inputEditText.getHeight();
            }
            if (inputEditText.getHeight() != mEditTextHeight) {
                // 说明EditText已经变化了，重新计算整个键盘的高度
                changeViewHeight(mKeyboardHeight);
                mEditTextHeight = inputEditText.getHeight(); // 更新EditText高度
            }
        }
    };
    private int userNickLength = 0;

    public ZKeyboardView(Context context) {
        super(context);
        init();
    }

    public ZKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors.
     */
    private void init() {
        faceViewHeight = DipToPixelsUtils.dipToPixels(getContext(), 190);

        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.view_custom_keyboard, this, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(layout, params);
        // Deferred with post so it runs once the view is attached and getLayoutParams returns the
        // parent's params; collapses the view to a 53dp bar and records that no keyboard or panel
        // height is applied.
        post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                params.height = DipToPixelsUtils.dipToPixels(getContext(), 53);
                setLayoutParams(params);
                mKeyboardHeight = 0;
            }
        });

        viewPager = layout.findViewById(R.id.zz_keyboard_face);
        mPointView = layout.findViewById(R.id.face_point);
        inputEditText = layout.findViewById(R.id.et_comment);
        mInputLayout = layout.findViewById(R.id.zz_keyboard_input);
        sendBut = layout.findViewById(R.id.tv_comment_send);
        faceBut = layout.findViewById(R.id.iv_face_but);

        // The check avoids EventBus throwing on a second registration; receiveFace is the
        // subscriber method.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 初始化表情
        ChatFaceManager.getInstance().initFace(MaApplication.getGloablContext());
        // The 2 here is the value receiveFace compares getFromWhere against, so face events are
        // handled only while the face manager is set up this way.
        ChatFaceManager.getInstance().setInit(false, 2);
        ArrayList<BaseFragment> fragments = ChatFaceManager.getInstance().getChatFaceFragments();
        // The adapter is built only when there are face paths; the dots below are still built from
        // the fragment list size.
        if (ChatFaceManager.getInstance().getPaths().length != 0) {
            FragmentManager fragmentManager = null;
            // Outside a FragmentActivity the adapter gets a null FragmentManager.
            if (getContext() instanceof FragmentActivity)
                fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
            adapter = new ChatViewPagerAdapter(fragmentManager, fragments);
            viewPager.setAdapter(adapter);
        }
        addPointView(fragments.size(), 0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Moves the highlight from the previously selected dot to the dot at the new page
                // index.
                if (lastView != null) lastView.setBackgroundResource(R.drawable.bg_face_point);
                View view = mPointView.getChildAt(i);
                view.setBackgroundResource(R.drawable.shape_gray_circle);
                lastView = view;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        initSoftKeyboardListener();

        faceBut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFaceBut();
            }
        });

        initEditText();

        sendBut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is read at click time; the "@nick " reply prefix is removed so the callback
                // gets only the body, e.g. "@Tom hi" becomes "hi", with the reply target passed
                // separately.
                if (inputEditText.getText().length() > 0 && canSend) {
                    if (sendCallback != null) {
                        String s = inputEditText.getText().toString();
                        // Stripping applies only when the text still starts with the exact prefix;
                        // otherwise the whole text is sent.
                        if (commentUser != null && s.startsWith("@" + commentUser.nick + " "))
                            s = s.substring(commentUser.nick.length() + 2);
                        sendCallback.onSend(s, commentUser);
                    }
                }
            }
        });
        // Removed again in onDetachedFromWindow.
        inputEditText.getViewTreeObserver().addOnGlobalLayoutListener(editTextListener);
    }

    private void initEditText() {
        inputEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text means typing with the system keyboard, so the face-panel flag
                // is cleared and the button shows the face icon again.
                showFace = false;
                changeFaceBut(false);
                // Keeps the cursor out of the prefix: with "@Tom hi", i is 0 and end is 5, so a
                // tap landing at offset 2 moves the cursor to 5.
                if (commentUser != null) {
                    String s = inputEditText.getText().toString();
                    int i = s.indexOf("@" + commentUser.nick);
                    int end = i + userNickLength;
                    int selectionStart = inputEditText.getSelectionStart();
                    if (selectionStart > i && selectionStart < end) {
                        inputEditText.setSelection(end);
                    }
                }
            }
        });
        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showFace = false;
                    changeFaceBut(false);
                }
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            // Text length seen on the previous change, used to detect empty/non-empty transitions
            // and deletions.
            private int lastCount = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the transitions matter: the send label switches to the active colour when
                // text first appears and back to the inactive colour when the field becomes empty.
                if (lastCount == 0 && s.length() > 0) {
                    changeSendBut(true);
                } else if (lastCount > 0 && s.length() == 0) {
                    changeSendBut(false);
                }
                if (s.length() < lastCount) {
                    // 删除了内容，判断是否是删除@好友，如果是，进行相应的处理
                    deleteCommentNick();
                }
                lastCount = s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void deleteCommentNick() {
        if (commentUser != null && userNickLength > 0) {
            String s = inputEditText.getText().toString();
            int i = s.indexOf("@" + commentUser.nick);
            if (i != -1) {
                int e = i + userNickLength;
                int selectionStart = inputEditText.getSelectionStart();
                if (selectionStart == e - 1) {
                    commentUser = null;
                    userNickLength = 0;
                    inputEditText.getText().delete(i, e - 1);
                }
            }
        }
    }

    private void changeSendBut(boolean isComment) {
        if (isComment) {
            sendBut.setTextColor(Color.parseColor("#00d8c9"));
        } else {
            sendBut.setTextColor(Color.parseColor("#b2b2b2"));
        }
    }

    /**
     * Rebuilds one dot per face page, highlighting the one at index and recording it in lastView.
     */
    private void addPointView(int size, int index) {
        mPointView.removeAllViews();
        for (int i = 0; i < size; i++) {
            View view = new View(getContext());
            if (i == index) {
                view.setBackgroundResource(R.drawable.shape_gray_circle);
                lastView = view;
            } else {
                view.setBackgroundResource(R.drawable.bg_face_point);
            }
            mPointView.addView(view);
            // Layout params exist only after addView, which gives LinearLayout params because
            // mPointView is a LinearLayout; each dot becomes 8dp square with 4dp margins on both
            // sides.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.width = DipToPixelsUtils.dipToPixels(getContext(), 8);
            params.height = DipToPixelsUtils.dipToPixels(getContext(), 8);
            params.leftMargin = DipToPixelsUtils.dipToPixels(getContext(), 4);
            params.rightMargin = DipToPixelsUtils.dipToPixels(getContext(), 4);
            view.setLayoutParams(params);
        }
    }

    private void clickFaceBut() {
        // Flipped before the keyboard is hidden, so the keyboard listener's resulting height of 0
        // is ignored by changeViewHeight and the panel height stays. When switching back, the
        // keyboard listener resizes the view once the keyboard appears.
        showFace = !showFace;
        if (showFace) {
            changeViewHeight(faceViewHeight);
            mPointView.setVisibility(VISIBLE);
            changeFaceBut(true);
            showSysKeyboard(false);
        } else {
            mPointView.setVisibility(GONE);
            changeFaceBut(false);
            showSysKeyboard(true);
        }
    }

    // 切换表情/键盘按钮图标
    private void changeFaceBut(boolean isKeyboard) {
        if (isKeyboard) {
            faceBut.setImageResource(R.mipmap.icon_input_keyboard);
        } else {
            faceBut.setImageResource(R.mipmap.icon_input_face);
        }
    }

    /**
     * Showing needs focus first; hiding uses the input row's window token and runs only when the
     * manager reports an active input.
     */
    public void showSysKeyboard(boolean isShow) {
        if (isShow) {
            // Focuses the EditText and then shows the IME for it.
            inputEditText.requestFocus();
            inputMethodManager.showSoftInput(inputEditText, 0);
        } else {
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(mInputLayout.getWindowToken(), 0); // 隐藏键盘
            }
        }
    }

    /*
       接收event表情信息
    */
    @Subscribe
    public void receiveFace(CharSequence text) {
        // Only handles events while the face manager's source is 2, the value set in init. An
        // empty or null text means a delete press; anything else is inserted at the cursor.
        if (ChatFaceManager.getInstance().getFromWhere() == 2) {
            int selectionStart = inputEditText.getSelectionStart();
            if (TextUtils.isEmpty(text) || text == null) {
                // 是删除
                String trim = inputEditText.getText().toString();
                if (!TextUtils.isEmpty(trim)) {
                    // Deletion works on the text before the cursor: if it ends with "]" and
                    // contains "[", everything from the last "[" to the cursor goes, so "hi[ab]"
                    // with the cursor at 6 becomes "hi"; otherwise one character before the cursor
                    // is deleted. At cursor 0 nothing is removed.
                    String tempStr = trim.substring(0, selectionStart);
                    // 找本文最后出现的[的位置
                    int i = tempStr.lastIndexOf("[");
                    if (i != -1 && tempStr.endsWith("]")) {//字符串有[ 并且以]结尾
                        //删除包括[]删除选中的表情
                        inputEditText.getEditableText().delete(i, selectionStart);
                    } else if (!TextUtils.isEmpty(inputEditText.getText().toString()) && selectionStart > 0) {
                        inputEditText.getEditableText().delete(tempStr.length() - 1,
                                selectionStart);// 删除一个字
                    }
                }
            } else {
                // 添加
                inputEditText.getEditableText().insert(selectionStart, text);
            }
        }
    }

    /**
     * Despite the name, records whether the window is visible; the keyboard listener skips all
     * measurements while it is false.
     */
    private boolean hasWindowFocus;

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        hasWindowFocus = visibility == VISIBLE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in init so the bus stops delivering face events to this
        // view.
        EventBus.getDefault().unregister(this);
        // Both listeners are removed only inside this check; the API-level branch picks the
        // removal method available on the running platform.
        if (mDecorView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
                inputEditText.getViewTreeObserver().removeOnGlobalLayoutListener(editTextListener);
            } else {
                mDecorView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
                inputEditText.getViewTreeObserver().removeGlobalOnLayoutListener(editTextListener);
            }
        }
        if (inputMethodManager != null) {
            // closeInput checks for null because of this.
            inputMethodManager = null;
        }
        if (adapter != null)
            adapter.release();
    }

    /**
     * Gap between the decor view height and the visible frame on the first measurement, treated as
     * "no keyboard"; -1 means not yet measured.
     */
    private int defautHeight = -1;
    /**
     * Gap from the previous measurement; only a change in it triggers a resize.
     */
    private int lastKeyboardHeight = 0;

    /**
     * Attaches the keyboard-height listener to the activity's decor view; if the context is not a
     * FragmentActivity nothing is attached and the view never follows the keyboard.
     */
    private void initSoftKeyboardListener() {
        if (getContext() instanceof FragmentActivity) {
            mDecorView = ((FragmentActivity) getContext()).getWindow().getDecorView();
        }
        keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int displayHeight;
            private int height;
            private int currentKeyboardHeight;

            @Override
            public void onGlobalLayout() {
                if (!hasWindowFocus) return;
                if (mDecorView != null) {
                    mDecorView.getWindowVisibleDisplayFrame(rect);
                    displayHeight = rect.bottom - rect.top;
                    height = mDecorView.getHeight();
                    // Example: a decor height of 1920 and a visible frame height of 1800 give a
                    // gap of 120, kept as the baseline on the first run; if the keyboard then
                    // shrinks the frame to 1000, the gap becomes 920 and the view grows by 920 -
                    // 120 = 800 pixels.
                    currentKeyboardHeight = height - displayHeight;
                    if (defautHeight == -1) {
                        defautHeight = currentKeyboardHeight;
                        lastKeyboardHeight = defautHeight;
                    } else {
                        if (lastKeyboardHeight != currentKeyboardHeight) {
                            // 和上次不一致，说明键盘出现或者隐藏了
                            changeViewHeight(currentKeyboardHeight - defautHeight);
                            // The listener is told the keyboard closed when the gap is back at the
                            // baseline; this is not reported while the emoji panel is showing,
                            // since clickFaceBut hides the keyboard to show the panel.
                            if (onViewChangeListener != null && !showFace)
                                onViewChangeListener.viewChange(currentKeyboardHeight - defautHeight == 0);
                            lastKeyboardHeight = currentKeyboardHeight;
                        }
                    }
                }
            }
        };
        if (mDecorView != null)
            mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    // 软键盘高度
    private int mKeyboardHeight = 0;

    private int mEditTextHeight = 0;
    private boolean showFace = false;

    /**
     * Sets the view's height to the input row plus h extra pixels and remembers h in
     * mKeyboardHeight; negative values are clamped to 0.
     */
    private void changeViewHeight(int h) {
        if (h < 0) h = 0;
        // A 0 while the emoji panel is open comes from the keyboard closing under it, so the panel
        // height is kept.
        if (h == 0 && showFace) {
            return;
        }
        // Collapsing hides the page dots; only clickFaceBut shows them again.
        if (h == 0) {
            mPointView.setVisibility(GONE);
        }
        int inputHeight = mInputLayout.getHeight();
        LayoutParams params = (LayoutParams) getLayoutParams();
        params.height = inputHeight + h;
        setLayoutParams(params);
        mKeyboardHeight = h;
    }

    /**
     * Total height the view asks for: the current input row height plus the keyboard or panel
     * height last applied.
     */
    public int getKeyBoardHeight() {
        return mInputLayout.getHeight() + mKeyboardHeight;
    }

    public interface OnSendCallback {
        void onSend(String comment, CommentUser commentUser);
    }

    public void setOnSendCallback(OnSendCallback sendCallback) {
        this.sendCallback = sendCallback;
    }

    public void setCommentUser(CommentUser commentUser) {
        changeComment(commentUser);
    }

    // 改变评论人，如果是已经有了评论人，则进行修改，否则添加
    private void changeComment(CommentUser commentUser) {
        // With a reply target already set, only the nick inside the prefix is swapped: for "@Tom
        // hi", i is 1 and userNickLength - 1 is 4, so "Tom" is replaced by the new nick. This
        // assumes the first "@" in the text starts the prefix. Without a target, "@nick " is
        // inserted at the start, and an empty nick inserts nothing.
        if (this.commentUser != null) {
            int i = inputEditText.getText().toString().indexOf("@") + 1;
            inputEditText.getText().replace(i, userNickLength - 1, commentUser.nick);
        } else {
            if (!TextUtils.isEmpty(commentUser.nick)) {
                inputEditText.getText().toString();
                inputEditText.getEditableText().insert(0, "@" + commentUser.nick + " ");
            }
        }
        // Recomputed for the new nick, then the cursor is moved to the end of the text, past the
        // prefix, before the keyboard is opened for typing.
        userNickLength = commentUser.nick.length() + 2;
        int i1 = inputEditText.getText().length();
        inputEditText.setSelection(i1);
        this.commentUser = commentUser;
        showSysKeyboard(true);
    }

    public interface OnViewChangeListener {
        void viewChange(boolean isKeyboardClosed); // 是否关闭了键盘
    }

    /**
     * Package-private; the keyboard listener calls it with true when the keyboard has closed back
     * to the baseline.
     */
    OnViewChangeListener onViewChangeListener;

    public void setOnViewChangeListener(OnViewChangeListener onViewChangeListener) {
        this.onViewChangeListener = onViewChangeListener;
    }

    /**
     * Also forgets the reply target, so the next send carries no commentUser.
     */
    public void clearInput() {
        inputEditText.getText().clear();
        userNickLength = 0;
        commentUser = null;
    }

    /**
     * Returns the view to its idle state: empty text, face icon, keyboard hidden and height
     * collapsed.
     */
    public void reset() {
        clearInput();
        faceBut.setImageResource(R.mipmap.icon_input_face);
        closeInput();
    }

    public void closeInput() {
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(mInputLayout.getWindowToken(), 0);
        }
        // Cleared before changeViewHeight(0), which would otherwise return early while the panel
        // flag is set.
        showFace = false;
        changeViewHeight(0);
    }

    public String getInputText() {
        return inputEditText.getText().toString();
    }

    /**
     * Inserts at the start rather than replacing what is already there.
     */
    public void setInputText(String text) {
        if (inputEditText != null)
            inputEditText.getEditableText().insert(0, text);
    }

    public void setFocuable(boolean focuable) {
        if (inputEditText != null)
            inputEditText.setFocusable(focuable);
    }

    public void setCanSend(boolean canSend) {
        this.canSend = canSend;
    }

    public boolean isCanSend() {
        return canSend;
    }

}
