/*
 * Response holding a list of background music tracks, each also carrying client-side playback
 * state that starts paused with zero retries.
 */
package com.zz.microanswer.core.discover.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class BgmListBean extends ResultBean<BgmListBean> {
    public ArrayList<BgmBean> list = new ArrayList<>();

    public static class BgmBean {
        public static final int STATE_PAUSE   = 1;
        public static final int STATE_PLAYING = 2;
        public static final int STATE_LOADING = 3;

        public String id;
        public String artist;
        public String coverImage;
        public String duration;
        public String title;
        public String url;

        /**
         * Holds one of the STATE constants above.
         */
        public int playState = STATE_PAUSE;
        public int retryCount = 0;
    }
}
