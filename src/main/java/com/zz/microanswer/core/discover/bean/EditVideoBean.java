/*
 * Carries one video edit job. The constructor sets the source video, the chosen background music,
 * both volumes and the start time. The completion and cancel flags and the two output paths are
 * left false or null by the constructor.
 */
package com.zz.microanswer.core.discover.bean;

public class EditVideoBean {
    public boolean isComplete;          // 是否合成完毕
    public boolean isCancel;            // 是否取消合成
    public String  originVideoPath; // 原视频路径
    public String  bgmUrl;          // 背景音乐路径
    public String bgmId;               // 配乐的ID
    public float   originVol;           // 原视频的音量
    public float   bgmVol;              // 背景音乐的音量
    public long    sendTime;            // 开始编辑的时间

    public String compressVideoPath; // 压缩后的原视频
    public String dubVideoPath;  //配乐后的视频

    /**
     * bgmPath is stored in bgmUrl, and timeMillis becomes sendTime.
     */
    public EditVideoBean(String originPath, String bgmPath, String bgmId, float originVol, float bgmVol, long timeMillis) {
        this.originVideoPath = originPath;
        this.bgmUrl = bgmPath;
        this.bgmId = bgmId;
        this.originVol = originVol;
        this.bgmVol = bgmVol;
        this.sendTime = timeMillis;
    }
}
