/*
 * Full-screen image viewer that pages through one or more images as SimpleImageFragments. Each
 * static startActivity overload packs intent extras for onCreate. A single image uses "path" and
 * optional "bigPath". Several images use "pathList", optional "bigPathList" and "index".
 * "locationList" holds PictureLocations taken from the source ImageViews, and "canDelete" is
 * always set. onCreate turns these extras into the fragments list and then sets up the pager. When
 * locations are present, pager setup and the current fragment's show animation are posted with a
 * delay. The adapter reads pages from that list and writes back the instances the FragmentManager
 * actually attaches. Back presses go to the current fragment.
 */
package com.zz.microanswer.core.message;

import Jni.HandlerUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.message.bean.PictureLocation;
import com.zz.microanswer.ui.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

public class SimpleImageActivity extends BaseActivity
{

    public static final int DISCOVER = 1;
     @BindView(R.id.tv_current_image)
    TextView currentImage;
    @BindView(R.id.rl_simple_image)
    RelativeLayout imageParent;
    @BindView(R.id.view_pager_simple)
    PhotoViewPager photoViewPager;
    private boolean isInitToShow = false;
    /**
     * Shared with the adapter; index i is always the page at pager position i.
     */
    private ArrayList<SimpleImageFragment> fragments;

    /**
     * No "bigPath" extra is set, so onCreate reads null for it. The zero transition and
     * no-animation flag turn off the system transition, so only the delayed animationToShow runs.
     */
    public static void startActivity(Activity context, ImageView iv, String path,boolean canDelete)
    {
        ArrayList<PictureLocation> pictureLocations = new ArrayList<>();
        pictureLocations.add(PictureLocation.newInstance(iv));
        Intent intent = new Intent(context, SimpleImageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("path", path);
        intent.putParcelableArrayListExtra("locationList", pictureLocations);
        intent.putExtra("canDelete",canDelete);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }


    public static void startActivity(final Activity context, final ImageView iv, final String path,final String bigPath,final boolean canDelete)
    {
        ArrayList<PictureLocation> pictureLocations = new ArrayList<>();
        pictureLocations.add(PictureLocation.newInstance(iv));
        Intent intent = new Intent(context, SimpleImageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("path", path );
        intent.putExtra("bigPath",bigPath);
        intent.putParcelableArrayListExtra("locationList", pictureLocations);
        intent.putExtra("canDelete",canDelete);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }


    /**
     * Uses a scale-up animation from the centre of source instead of locations. With no
     * "locationList", onCreate sets up the pager at once and skips animationToShow.
     */
    public static void startActivity(Context context, View source, ArrayList<String> chosePaths, int position,boolean canDelete)
    {
        ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeScaleUpAnimation(source, source.getWidth() / 2, source.getHeight() / 2, 0, 0);
        Intent intent = new Intent(context, SimpleImageActivity.class);
        intent.putStringArrayListExtra("pathList", chosePaths);
        intent.putExtra("index", position);
        intent.putExtra("canDelete",canDelete);
        ActivityCompat.startActivity(context, intent, activityOptions.toBundle());
    }

    public static void startActivity(final Activity context, List<ImageView> mImageViews, final ArrayList<String> chosePaths, final int position,boolean canDelete)
    {
        ArrayList<PictureLocation> pictureLocations = new ArrayList<>();
        for (int i = 0; i < mImageViews.size(); i++)
        {
            pictureLocations.add(PictureLocation.newInstance(mImageViews.get(i)));
        }
        Intent intent = new Intent(context, SimpleImageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putStringArrayListExtra("pathList", chosePaths);
        intent.putParcelableArrayListExtra("locationList", pictureLocations);
        intent.putExtra("index", position);
        intent.putExtra("canDelete",canDelete);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }

    /**
     * bigPathList must have at least as many entries as chosePaths, because onCreate reads
     * bigPathList.get(i) for every path index.
     */
    public static void startActivity(Activity context, List<ImageView> mImageViews,ArrayList<String> chosePaths,ArrayList bigPathList, int position, boolean canDelete) {
        ArrayList<PictureLocation> pictureLocations = new ArrayList<>();
        for (int i = 0; i < mImageViews.size(); i++) {
            pictureLocations.add(PictureLocation.newInstance(mImageViews.get(i)));
        }
        Intent intent = new Intent(context, SimpleImageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putStringArrayListExtra("pathList", chosePaths);
        intent.putStringArrayListExtra("bigPathList",bigPathList);
        intent.putParcelableArrayListExtra("locationList", pictureLocations);
        intent.putExtra("index", position);
        intent.putExtra("canDelete",canDelete);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_image);
        ButterKnife.bind(this);

        // On KitKat and later the translucent status bar is cleared before the window is made full
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        full(true);
        fragments=new ArrayList<>();
        String path = getIntent().getStringExtra("path");
        String bigPath=getIntent().getStringExtra("bigPath");
        final ArrayList<String> pathList = getIntent().getStringArrayListExtra("pathList");
        ArrayList<String> bigPathList=getIntent().getStringArrayListExtra("bigPathList");
        final ArrayList<PictureLocation> locationList = getIntent().getParcelableArrayListExtra("locationList");
        // -1 means no "index" extra; initViewPager then starts at page 0 and shows "1/1".
        final int index = getIntent().getIntExtra("index", -1);
        boolean canDelete=getIntent().getBooleanExtra("canDelete",false);
        // A single "path" takes precedence; any "pathList" is ignored in that case.
        if (!TextUtils.isEmpty(path))
        {
            if (locationList != null && locationList.size() != 0)
            {
                fragments.add(SimpleImageFragment.newInstance(path,bigPath, locationList.get(0), canDelete));
            } else
            {
                // Without locations the fragment receives null, as it does when no bigPath was
                // passed.
                fragments.add(SimpleImageFragment.newInstance(path,bigPath,  null, canDelete));
            }
        } else if (pathList != null &&pathList.size()>0)
        {
            if (bigPathList != null && bigPathList.size() != 0){
                for (int i = 0; i < pathList.size(); i++)
                {
                    // Locations may be fewer than paths: with 3 paths and 1 location, page 0 gets
                    // the location and pages 1 and 2 get null.
                    if (locationList != null && locationList.size() != 0 && locationList.size() > i)
                        fragments.add(SimpleImageFragment.newInstance(pathList.get(i),bigPathList.get(i),locationList.get(i), canDelete));
                    else
                        fragments.add(SimpleImageFragment.newInstance(pathList.get(i),bigPathList.get(i),null,canDelete));
                }
            }else{
                // Without big paths each page gets "" rather than null.
                for (int i = 0; i < pathList.size(); i++)
                {
                    if (locationList != null && locationList.size() != 0 && locationList.size() > i)
                        fragments.add(SimpleImageFragment.newInstance(pathList.get(i),"",locationList.get(i),canDelete));
                    else
                        fragments.add(SimpleImageFragment.newInstance(pathList.get(i),"",null,canDelete));
                }
            }
        }

        // With locations, pager setup waits the posted 50 delay, and the fragment at the returned
        // position then runs its show animation.
        if (locationList != null&&locationList.size()>0)
            HandlerUtils.postOnMainWithDelay(new Runnable()
            {
                @Override
                public void run()
                {
                    int currentItem = initViewPager(index, pathList);
                    fragments.get(currentItem).animationToShow();
                }
            }, 50);
        else
        {
            initViewPager(index, pathList);
            // The counter is visible only for more than one path; in the delayed branch its
            // visibility is not set here.
            if (pathList != null&&pathList.size()>1)
                currentImage.setVisibility(View.VISIBLE);
            else
                currentImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTheme(@StyleRes int resid)
    {
        getIntent().getParcelableArrayListExtra("locationList");

        super.setTheme(resid);
    }


    /**
     * Attaches the adapter, selects the start page and keeps the "n/total" counter in step with
     * page changes. Returns the selected position so the caller can animate that fragment. An
     * index of 2 with 5 paths selects page 2 and shows "3/5".
     */
    private int initViewPager(int index, final ArrayList<String> pathList)
    {
        int currentPosition = 0;
        // Keeps up to three pages on each side of the current one alive.
        photoViewPager.setOffscreenPageLimit(3);
        SimpleImageAdapter imageAdapter = new SimpleImageAdapter(getSupportFragmentManager());
        photoViewPager.setAdapter(imageAdapter);
        if (index != -1)
        {
            currentPosition = index;
            assert pathList != null;
            currentImage.setText(index + 1 + "/" + pathList.size());
        } else
        {
            currentImage.setText("1/1");
        }
        photoViewPager.setCurrentItem(currentPosition);
        photoViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // In single-path mode pathList is null, so the counter stays at "1/1".
                if (pathList != null)
                    currentImage.setText(position + 1 + "/" + pathList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        return currentPosition;
    }


    public class SimpleImageAdapter extends FragmentPagerAdapter {


        public SimpleImageAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragments.get(position);
        }

        @Override
        public int getCount()
        {
            return fragments.size();
        }

        /**
         * FragmentPagerAdapter can return a fragment it already holds instead of calling getItem.
         * Storing that instance keeps onBackPressed and animationToShow working on the fragment
         * that is actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            SimpleImageFragment fragment = (SimpleImageFragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }
    }


    /**
     * true adds FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS; false removes both. onCreate and
     * onDestroy call it in that pairing.
     */
    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so leaving the screen depends on the current fragment's
        // finishActivity.
        fragments.get(photoViewPager.getCurrentItem()).finishActivity();
    }



    public void hideIndicator()
    {
        currentImage.setVisibility(View.INVISIBLE);
    }

    public void showIndicator()
    {
        // Counts page views currently attached to the pager, which the offscreen limit bounds, not
        // the total number of paths.
        if (photoViewPager.getChildCount() > 1)
            currentImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        full(false);
    }


}
