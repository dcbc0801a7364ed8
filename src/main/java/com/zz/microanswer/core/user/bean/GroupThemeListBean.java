/*
 * Response payload with a list of themes, each with an id, a cover image, a title, a description,
 * and start and end times kept as strings.
 */
package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class GroupThemeListBean extends ResultBean<GroupThemeListBean>{
	public ArrayList<ThemeBean> themeList = new ArrayList<>();

	public static class ThemeBean {
		public long themeId;
		public String coverImage;
		public String title;
		public String startTime;
		public String endTime;
		public String desc;
	}
}
