/*
 * Runs a video search screen: a search box plus one content area that switches between a recommend
 * fragment and a result fragment. Fragments are hidden and shown rather than replaced, and
 * mCurrentFragment records which one is visible. Back navigation, the search button and
 * showSearchResult all decide from it. The recommend fragment calls searchVideo when a history or
 * hot keyword is tapped. The search button sends typed keywords into that fragment's history. The
 * result fragment is created on the first search and reused afterwards.
 */
package com.zz.microanswer.core.message.video.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;

public class VideoSearchActivity extends BaseActivity {

    @BindView(R.id.iv_search_word_delete)
    ImageView ivSearchWordDelete;
    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * The fragment now shown in R.id.fl_content; it is null only until the first fragment is
     * added.
     */
    private Fragment mCurrentFragment;
    private VideoSearchRecommendFragment mSearchRecommendFragment;
    private VideoSearchResultFragment mSearchResultFragment;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, VideoSearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_seatch);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // After the activity is recreated, the fragment manager already holds the earlier
        // fragments, so they are picked up here instead of being added twice; the one not hidden
        // becomes current.
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        if (restored != null) {
            for (Fragment f : restored) {
                if (f instanceof VideoSearchRecommendFragment) {
                    mSearchRecommendFragment = (VideoSearchRecommendFragment) f;
                } else if (f instanceof VideoSearchResultFragment) {
                    mSearchResultFragment = (VideoSearchResultFragment) f;
                } else {
                    // Fragments of other types are skipped so they never become current.
                    continue;
                }
                if (!f.isHidden()) mCurrentFragment = f;
            }
        }
        // On first launch the recommend fragment is added without a transition and becomes
        // current, because mCurrentFragment is still null.
        if (mSearchRecommendFragment == null) {
            mSearchRecommendFragment = VideoSearchRecommendFragment.newInstance();
            showFragment(mSearchRecommendFragment, false);
        }
    }

    /**
     * Fills the box, puts the cursor at the end and runs the search. setText also fires
     * onTextChanged, which shows the delete icon.
     */
    public void searchVideo(String kw) {
        etSearch.setText(kw);
        etSearch.setSelection(kw.length());
        showSearchResult(kw);
    }

    /**
     * The first search creates the result fragment with the keyword as its argument. Later
     * searches switch to it if needed and pass the new keyword to its searchVideo.
     */
    private void showSearchResult(String kw) {
        if (mSearchResultFragment == null) {
            mSearchResultFragment = VideoSearchResultFragment.newInstance(kw);
            showFragment(mSearchResultFragment, true);
        } else {
            if (!(mCurrentFragment instanceof VideoSearchResultFragment)) {
                showFragment(mSearchResultFragment, true);
            }
            mSearchResultFragment.searchVideo(kw);
        }
    }

    /**
     * Switches fragments inside R.id.fl_content by hide and show, so each one keeps its state. If
     * the fragment is already current, the call only hides the keyboard.
     */
    private void showFragment(Fragment fragment, boolean withTransition) {
        if (fragment instanceof VideoSearchResultFragment) {
            hideKeyboard(etSearch);
        }
        if (mCurrentFragment != fragment) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (withTransition) {
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            }
            // A fragment that is already added is only shown again; a new one is added to the
            // container.
            if (fragment.isAdded()) {
                fragmentTransaction.hide(mCurrentFragment).show(fragment);
            } else {
                if (mCurrentFragment != null)
                    fragmentTransaction.hide(mCurrentFragment).add(R.id.fl_content, fragment);
                else fragmentTransaction.add(R.id.fl_content, fragment);
            }
            fragmentTransaction.commit();
            // Must track every switch; back handling and showSearchResult decide from this field.
            mCurrentFragment = fragment;
        }
    }


    @OnClick({R.id.iv_back, R.id.tv_search, R.id.iv_search_word_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // From results, back returns to the recommend list; from the list, it closes the
                // screen.
                if (mCurrentFragment instanceof VideoSearchResultFragment) {
                    showFragment(mSearchRecommendFragment,true);
                } else {
                    finish();
                }
                break;
            case R.id.tv_search:
                String kw = etSearch.getText().toString();
                hideKeyboard(etSearch);
                // An empty keyword only hides the keyboard. A non-empty one opens results and is
                // recorded as the newest history tag.
                if (!TextUtils.isEmpty(kw)) {
                    showSearchResult(kw);
                    mSearchRecommendFragment.addSearchKeyWord(kw);
                }
                break;
            case R.id.iv_search_word_delete:
                // Clearing the text fires onTextChanged with length 0, which hides this delete
                // icon.
                etSearch.setText("");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back icon: results step back to recommendations before system back
        // closes the activity.
        if (mCurrentFragment instanceof VideoSearchResultFragment)
            showFragment(mSearchRecommendFragment, true);
        else super.onBackPressed();
    }


    @OnTextChanged(R.id.et_search)
    public void onTextChanged(CharSequence s) {
        // The delete icon is visible only while the box holds text.
        if (s.length() > 0) ivSearchWordDelete.setVisibility(View.VISIBLE);
        else ivSearchWordDelete.setVisibility(View.GONE);
    }

    private void hideKeyboard(View v) {
        // Focus is cleared so the cursor leaves the box. The window token is what
        // hideSoftInputFromWindow needs to close the keyboard.
        v.clearFocus();
        InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

}
