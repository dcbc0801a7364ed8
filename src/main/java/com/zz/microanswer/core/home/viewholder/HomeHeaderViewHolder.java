/*
 * Drives the home list's header row: four entry tiles that open other screens, a refresh button
 * whose icon spins while a refresh runs, and a red dot for new content. A refresh tap posts
 * RefreshDynamicEvent on EventBus, and the spin stops when CompleteRefreshDynamicEvent arrives or
 * the view detaches. The app module, read once in the constructor, decides which screens the group
 * and game tiles open. Tiles the user has tapped, remembered in shared preferences, stop taking
 * part in the shimmer.
 */
package com.zz.microanswer.core.home.viewholder;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.core.home.card.CardActivity;
import com.zz.microanswer.core.home.card.RecommendActivity;
import com.zz.microanswer.core.home.event.CompleteRefreshDynamicEvent;
import com.zz.microanswer.core.home.event.RefreshDynamicEvent;
import com.zz.microanswer.core.home.game.MiniGameListActivity;
import com.zz.microanswer.core.home.topic.NewTopicActivity;
import com.zz.microanswer.core.home.ui.MyShimmerFrameLayout;
import com.zz.microanswer.core.message.group.FindGroupActivity;
import com.zz.microanswer.core.message.video.home.VideoListActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeHeaderViewHolder extends BaseItemHolder {

	@BindView(R.id.iv_game_icon)
	ImageView ivGameIcon;
	@BindView(R.id.tv_game)
	TextView tvGame;
	@BindView(R.id.iv_refresh)
	ImageView ivRefresh;
	@BindView(R.id.fl_game)
	MyShimmerFrameLayout flGame;
	@BindView(R.id.fl_dynamic)
	FrameLayout flDynamic;
	@BindView(R.id.fl_group)
	MyShimmerFrameLayout flGroup;
	@BindView(R.id.dynamic_red_notify)
	View redNotify;

	/**
	 * Built on the first spin and reused after that; stopAnimation allows for it still being null.
	 */
	private ObjectAnimator mRotateAnimation;

	@BindView(R.id.fl_meet)
	FrameLayout flMeet;

	/**
	 * Set once the tile is tapped and saved to shared preferences, so startShimmerAnimation skips
	 * that tile from then on, after restarts too.
	 */
	private boolean isClickToGame = false;
	private boolean isClickToGroup = false;
	/**
	 * True when the app module's group is "searchGroup"; the group tile then opens
	 * FindGroupActivity instead of VideoListActivity.
	 */
	private boolean isShowOldVideo = false;
	private boolean isShowTopic = false; // 当关闭游戏时，显示的为游戏按钮还是话题按钮

	public HomeHeaderViewHolder(View itemView) {
		super(itemView);
		// Must run before anything below uses ivGameIcon, tvGame or the tiles, which stay null
		// until they are bound.
		ButterKnife.bind(this, itemView);

		// EventBus throws if the same subscriber registers twice, so both this call and the attach
		// callback check first.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Re-registers on each attach and unregisters on detach, so the holder receives completion
		// events only while it is in a window.
		itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (!EventBus.getDefault().isRegistered(HomeHeaderViewHolder.this)) {
					EventBus.getDefault().register(HomeHeaderViewHolder.this);
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// The completion event is missed while detached, so the spin stops here.
				stopAnimation();
				EventBus.getDefault().unregister(HomeHeaderViewHolder.this);
			}
		});

		setBackgroundIfNecessary();

		// If the app module is null, both flags stay false: the group tile opens the video list
		// and the game tile stays a mini game entry.
		if (AppInfo.getInstance().getAppModule() != null && TextUtils.equals(AppInfo.getInstance().getAppModule().group, "searchGroup")) {
			// 寻房交友
			isShowOldVideo = true;
		} else {
			// 视频
			isShowOldVideo = false;
		}

		if (AppInfo.getInstance().getAppModule() != null && TextUtils.equals(AppInfo.getInstance().getAppModule().game, "topic")) {
			// 小游戏入口变话题入口
			isShowTopic = true;
			ivGameIcon.setImageResource(R.mipmap.icon_hot_topic);
			tvGame.setText(itemView.getResources().getString(R.string.hot_topic));
		} else {
			isShowTopic = false;
			ivGameIcon.setImageResource(R.mipmap.icon_game);
			tvGame.setText(itemView.getResources().getString(R.string.mini_game));
		}

		flDynamic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecommendActivity.startActivity(v.getContext(), null, null, 5);
			}
		});
		flMeet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CardActivity.startActivity(v.getContext(), false);
			}
		});
		flGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isClickToGroup = true;
				// The flag is saved so that a later holder, which reads it back below, also skips
				// this tile; the change shows at the next startShimmerAnimation call.
				SPUtils.putBooleanShareData("is_click_group", true);
				Intent intent;
				if(isShowOldVideo){
					// 显示旧视频入口
					intent = new Intent(v.getContext(), FindGroupActivity.class);
				}else {
					intent = new Intent(v.getContext(), VideoListActivity.class);
				}
				v.getContext().startActivity(intent);
			}
		});
		flGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isClickToGame = true;
				SPUtils.putBooleanShareData("is_click_game", true);

				Intent intent;
				if(isShowTopic){
					intent = new Intent(v.getContext(), NewTopicActivity.class);
				}else {
					intent = new Intent(v.getContext(), MiniGameListActivity.class);
				}

				v.getContext().startActivity(intent);
			}
		});

		// Loads the flags saved by earlier taps, defaulting to false, so only tiles that were
		// never tapped will shimmer.
		isClickToGroup = SPUtils.getBooleanShareData("is_click_group", false);
		isClickToGame = SPUtils.getBooleanShareData("is_click_game", false);

		// Starts the spin on a later main-thread pass instead of inside the constructor, so the
		// header shows as refreshing until a completion event arrives.
		itemView.post(new Runnable() {
			@Override
			public void run() {
				startRefreshAnimation();
			}
		});
	}

	/**
	 * Called by EventBus when a refresh finishes; it only stops the spin and leaves the red dot as
	 * it is.
	 */
	@Subscribe
	public void onRefreshComplete(CompleteRefreshDynamicEvent event) {
		stopAnimation();
	}

	@OnClick(R.id.fl_refresh)
	public void onClick(View view) {
		// 点击刷新
		switch (view.getId()) {
			case R.id.fl_refresh:
				redNotify.setVisibility(View.GONE);
				startRefreshAnimation();
				EventBus.getDefault().post(new RefreshDynamicEvent());
				break;
		}
	}

	private void startRefreshAnimation() {
		// Cancelling first makes a running spin restart from 0 degrees instead of calling start on
		// an animator that is already running.
		stopAnimation();

		if (mRotateAnimation == null) {
			mRotateAnimation = ObjectAnimator.ofFloat(ivRefresh, "rotation", 0.0f, 360.0f);
			mRotateAnimation.setDuration(500);
			mRotateAnimation.setInterpolator(new LinearInterpolator());
			mRotateAnimation.setRepeatMode(ValueAnimator.RESTART);
			// A 500 ms linear turn repeated without end gives a steady 720 degrees per second
			// until stopAnimation cancels it.
			mRotateAnimation.setRepeatCount(ValueAnimator.INFINITE);
		}
		mRotateAnimation.start();
	}

	private void stopAnimation() {
		// The checks skip the cases with nothing to stop: no animator yet, or one not running.
		if (mRotateAnimation != null && mRotateAnimation.isStarted()) {
			mRotateAnimation.cancel();
		}
	}

	public void showRedPoint() {
		redNotify.setVisibility(View.VISIBLE);
	}

	/**
	 * Only tiles that were never tapped start shimmering, while stopShimmerAnimation stops both
	 * tiles either way.
	 */
	public void startShimmerAnimation() {
		if (!isClickToGroup) {
			flGroup.startShimmerAnimation();
		}
		if (!isClickToGame) {
			flGame.startShimmerAnimation();
		}
	}

	public void stopShimmerAnimation() {
		flGroup.stopShimmerAnimation();
		flGame.stopShimmerAnimation();
	}

	private void setBackgroundIfNecessary() {
		// On KitKat and older, the four tiles get radial gradient backgrounds built in code; on
		// newer versions this method leaves the backgrounds alone.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			flDynamic.setBackgroundDrawable(getDynamicBackground());
			flMeet.setBackgroundDrawable(getMeetBackground());
			flGroup.setBackgroundDrawable(getGroupBackground());
			// The game tile gets this background whether it shows the mini game or the topic
			// entry.
			flGame.setBackgroundDrawable(getTopicBackground());
		}
	}

	private Drawable getDynamicBackground() {
		// 新动态
		int[] backgroundColor = new int[]{0xFF00D8C9, 0xFF9AFEE1};
		return createGradientDrawable(backgroundColor);
	}

	private Drawable getMeetBackground() {
		// 新闪电约会
		int[] backgroundColor = new int[]{0xFFFC0041, 0xFFFEA69F};
		return createGradientDrawable(backgroundColor);
	}

	private Drawable getGroupBackground() {
		// 寻房交友
		int[] backgroundColor = new int[]{0xFF843AFE, 0xFFBD9AFC};
		return createGradientDrawable(backgroundColor);
	}

	private Drawable getTopicBackground() {
		// 小游戏
		int[] backgroundColor = new int[]{0xFF0089D8, 0xFF3BB9E6, 0xFF7EDCF7};
		return createGradientDrawable(backgroundColor);
	}

	/**
	 * Colours spread out from the centre across an 80 dp radius, and the 6 dp corner radius rounds
	 * the tile; both values are converted to pixels for the current screen.
	 */
	private Drawable createGradientDrawable(int[] backgroundColor) {
		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, backgroundColor);
		gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setDither(true);
		gradientDrawable.setGradientRadius(DipToPixelsUtils.dipToPixels(itemView.getContext(), 80));
		gradientDrawable.setCornerRadius(DipToPixelsUtils.dipToPixels(itemView.getContext(), 6));
		return gradientDrawable;
	}
}
