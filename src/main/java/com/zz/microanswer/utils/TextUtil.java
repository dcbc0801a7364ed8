/*
 * Turns raw text into clickable SpannableStrings. changeHttpText links the first web address
 * matched by the pattern regex to WebViewActivity. changeCommentText and changeContentText first
 * prepend an "@nick" or topic prefix, run the joined text through changeHttpText, then add a
 * second span that opens the user or topic screen. Comment text is finally passed to
 * ChatFaceManager's text face util.
 */
package com.zz.microanswer.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.common.WebViewActivity;
import com.zz.microanswer.core.discover.topic.TopicDetailActivity;
import com.zz.microanswer.core.message.ChatFaceManager;
import com.zz.microanswer.core.user.userInfo.UserActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本处理
 */
public class TextUtil {

	/**
	 * 处理回复人的样式，如果没有评论目标人，则在重新绘制即可
	 *
	 * @param commentId   该条评论Id，跳转用户不需要此字段
	 * @param toUserId    被回复人Id
	 * @param toUserNick  被回复人昵称
	 * @param commentContent 回复内容
	 * @return
	 */
	public static CharSequence changeCommentText(final Context context, String commentId, final String toUserId, String toUserNick, String commentContent) {
		// A null, empty or "0" target id means a reply to nobody, so only links are styled; an
		// empty commentContent makes changeHttpText return null, and that null is what replaceAll
		// then receives.
		if (TextUtils.isEmpty(toUserId) || TextUtils.equals(toUserId, "0")) {
			return ChatFaceManager.getInstance().getTextFaceUtil().replaceAll(changeHttpText(commentContent), 0);
		} else {
			//此处防止回复人名称中有空格的处理
			String content = "@"+toUserNick+ " "+commentContent;
			// Example: nick "Tom" and text "hi" give "@Tom hi"; the span below runs from 0 to
			// length + 1 = 4, exactly "@Tom".
			SpannableString sp = changeHttpText(content);
			sp.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(context, UserActivity.class);
					// getUid() is compared as text; type 3 is sent for the current user and 1 for
					// anyone else.
					if(toUserId.equals(String.valueOf(UserInfoManager.getInstance().getUid()))){//此为我自己
						intent.putExtra("type",3);
					}else {
						intent.putExtra("type",1);
					}
					intent.putExtra("targetId",toUserId);
					intent.putExtra("showArrow",true);
					context.startActivity(intent);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(context.getResources().getColor(R.color.app_main_color));
					ds.setUnderlineText(false);//去除下划线
				}
			}, content.indexOf("@"), toUserNick.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return ChatFaceManager.getInstance().getTextFaceUtil().replaceAll(sp, 0);
		}
	}

	/**
	 * 处理微博内容的样式，如果没有话题标签，则在重新绘制即可
	 *
	 * @param topicId Tag Id
	 * @param topicTitle  话题标签
	 * @param textContent 微博内容
	 * @return
	 */
	public static SpannableString changeContentText(final Context context, final int topicId, final String topicTitle, String textContent) {
		SpannableString sp;
		// No title gives just the linked text, which is null when textContent is also empty. A
		// title containing "#" is joined with a space and made clickable. Any other title is glued
		// on with no space and gets no topic span.
		if (TextUtils.isEmpty(topicTitle)) {
			sp = changeHttpText(textContent);
		} else if (topicTitle.contains("#")) {
			//此处防止话题有空格的处理
			String content = topicTitle+ " "+textContent;
			sp = changeHttpText(content);
			if (sp == null) {
				sp = new SpannableString(topicTitle);
			}
			// The span runs from the first "#" to topicTitle.length(): title "#run#" with text
			// "today" gives "#run# today" and a span of [0, 5).
			sp.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(context, TopicDetailActivity.class);
					intent.putExtra("topic_id", topicId);
					intent.putExtra("topic_title", topicTitle);
					context.startActivity(intent);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(context.getResources().getColor(R.color.app_main_color));
					ds.setUnderlineText(false);//去除下划线
				}
			}, content.indexOf("#"), topicTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			sp = changeHttpText(topicTitle + textContent);
		}
		return sp;
	}

	//匹配网址，后缀取自支持的后缀格式
    public static final String pattern = "((((ht|f)tp(s?))\\://)?(www.|[a-zA-Z].))?[a-zA-Z0-9\\-\\.]+\\." + createExt() + "[a-zA-Z0-9%&=?$x22/\\-\\.\\_\\:\\!]*";

	/**
	 * Builds the extension alternation, e.g. {"com","cn"} gives "(com|cn)"; deleteCharAt drops the
	 * trailing bar, so ext must hold at least one entry.
	 */
	private static String createExt(){
		StringBuilder builder=new StringBuilder();
		builder.append("(");

		for (int i = 0; i < StringConstant.ext.length; i++) {
			builder.append(StringConstant.ext[i]);
			builder.append("|");
		}
		builder.deleteCharAt(builder.length()-1);
		builder.append(")");
		return builder.toString();
	}

	public static SpannableString changeHttpText(String textContent) {
		SpannableString text = null;
		if (TextUtils.isEmpty(textContent)) {
			return text;
		}

		// The regex takes an optional ht/ftp scheme, an optional prefix, a host, a dot, one ext
		// ending and trailing path or query characters; with "com" in ext, "see abc.com/x?a=1"
		// yields "abc.com/x?a=1".
		Pattern mPattern = Pattern.compile(pattern);
		Matcher matcher = mPattern.matcher(textContent);

		text = new SpannableString(textContent);
		// Only the first address found is linked; later ones stay plain.
		if (matcher.find()) {
			final String url = matcher.group();
			//设置高亮部分开始与结束位置
			int startIndex = textContent.indexOf(url);
			int endIndex = startIndex + url.length();
			text.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					String finalUrl = url;
					if (!url.contains("://")) {
						finalUrl = "http://" + url;
					}
					Intent intent = new Intent(widget.getContext(), WebViewActivity.class);
					intent.putExtra("url", finalUrl);
					widget.getContext().startActivity(intent);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(Color.parseColor("#FE961F"));
					ds.setUnderlineText(false);
				}
			}, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		return text;

	}

}
