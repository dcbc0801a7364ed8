package com.zz.microanswer.core.message.item.right;

import com.zz.microanswer.http.bean.ResultBean;

/**
 * Reply of a chat file upload (image, audio, face): the url of the stored file.
 */
public class UploadBean extends ResultBean<UploadBean> {
    public String url;
}
