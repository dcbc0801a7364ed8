/*
 * Pager adapter over a list of face-page fragments. The list reference is taken from the
 * constructor caller and changed in place by the insert and remove methods. getItemPosition
 * returns POSITION_NONE, so once the pager is notified of a change, every page is re-created from
 * the current list. This keeps pages right after insertions and removals shift positions. Several
 * methods treat list positions as shifted by six, mapping a user page number to a list slot.
 */
package com.zz.microanswer.core.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.message.face.PlatEmojiFragment;

import java.util.ArrayList;

public class ChatViewPagerAdapter extends FragmentStatePagerAdapter {

	private int baseId = 0;

	private FragmentManager fragmentManager;

	private FragmentTransaction transaction;

	private ArrayList<BaseFragment> mFaceFragments;
	private int updateIndex=-1;

    private String tag;

	public ChatViewPagerAdapter(FragmentManager fm,ArrayList<BaseFragment> faceFragments) {
		super(fm);
		this.fragmentManager = fm;
		mFaceFragments=faceFragments;
	}

	/**
	 * Appends count pages for one parent. Each page gets its own index from 0 to count-1, plus the
	 * total count and a change flag.
	 */
	public void insertPlatFragments(int count,String parentId) {
		for (int i = 0; i < count; i++) {
			PlatEmojiFragment fragment = new PlatEmojiFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("index", i);
			bundle.putString("parentId",parentId);
			bundle.putInt("count",count);
			bundle.putBoolean("change",true);
			fragment.setArguments(bundle);
			mFaceFragments.add(fragment);
		}
	}


	/**
	 * Inserts at consecutive positions to keep page order: count 3 at insertIndex 5 fills
	 * positions 5, 6 and 7 and pushes later pages back.
	 */
	public void insertPlatFragments(int count,String parentId,int insertIndex) {
		for (int i = 0; i < count; i++) {
			PlatEmojiFragment fragment = new PlatEmojiFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("index", i);
			bundle.putString("parentId",parentId);
			bundle.putInt("count",count);
			bundle.putBoolean("change",true);
			fragment.setArguments(bundle);
			mFaceFragments.add(insertIndex+i,fragment);
		}
	}


	public void insert2PlatFragments(int count,String parentId,int insertIndex) {
		for (int i = 0; i < count; i++) {
			PlatEmojiFragment fragment = new PlatEmojiFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("index", i);
			bundle.putString("parentId",parentId);
			bundle.putInt("count",count);
			bundle.putBoolean("change",true);
			fragment.setArguments(bundle);
			mFaceFragments.add(insertIndex+i,fragment);
		}
	}

	/**
	 * Places the new page at list position count+5 with page index count-1: count 2 puts index 1
	 * at position 7. That position is kept in updateIndex and returned.
	 */
	public int addUserEmojiPage(int count,String parentId) {
				PlatEmojiFragment  fragment=new PlatEmojiFragment();
				Bundle bundle=new Bundle();
				bundle.putInt("index",count-1);
				bundle.putString("parentId",parentId);
				bundle.putInt("count",count);
				fragment.setArguments(bundle);
		    int index=count+6-1;
			updateIndex=index;
		    	mFaceFragments.add(index, fragment);
			return index;
	}


	public void remove(int index){
		// The fragment is also removed from the FragmentManager. commitAllowingStateLoss lets this
		// run even after the host has saved its state.
		Fragment fragment=mFaceFragments.get(index+6);
		mFaceFragments.remove(index+6);
		fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
	}




	public ArrayList<BaseFragment> remove(int index,int count){
		// each removal shifts the following pages down, so always remove at index
		for(int i=0;i< count;i++){
			if( index<mFaceFragments.size()) {
				mFaceFragments.remove(index);
			}
		}
		return mFaceFragments;
	}

    /**
     * Every fragment in the list must carry arguments with a "parentId" entry. After a removal, i
     * is decremented so the element that moved into slot i is checked too.
     */
    public ArrayList<BaseFragment> remove(String parentId){
        for(int i=0;i< mFaceFragments.size();i++){
            if(parentId.equals(mFaceFragments.get(i).getArguments().getString("parentId"))){
                mFaceFragments.remove(mFaceFragments.get(i));
                i--;
            }
        }
        return mFaceFragments;
    }

	/**
	 * Keeps the first count pages of the given parent in list order and drops the rest: with four
	 * such pages and count 2, the third and fourth are removed.
	 */
	public void removeUserPager(int count,String parentId){
		int countShow=0;
		for(int i=0;i< mFaceFragments.size();i++){
			if(parentId.equals(mFaceFragments.get(i).getArguments().getString("parentId"))){
				countShow++;
				if(countShow>count){
					mFaceFragments.remove(mFaceFragments.get(i));
					i--;
				}
			}
		}
	}


	@Override
	public int getCount() {
		return mFaceFragments.size();
	}


	public Fragment getItem(int position) {
		return mFaceFragments.get(position);
	}



    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }




    @Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	private static String makeFragmentName(int viewId, long id) {
		return "android:switcher:" + viewId + ":" + id;
	}

    /**
     * After release the list is null, so getCount and getItem must not be called again on this
     * adapter.
     */
    public void release() {
        if(mFaceFragments!=null){
            mFaceFragments.clear();
            mFaceFragments=null;
        }
    }
}
