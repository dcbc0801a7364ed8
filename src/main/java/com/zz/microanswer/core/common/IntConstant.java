package com.zz.microanswer.core.common;

/**
 * 全局数值常量, 屏幕尺寸由 MainActivity 启动时写入 (像素)
 */
public class IntConstant {
    public static float SCREEN_WIDTH = 0f;
    public static float SCREEN_HEIGHT = 0f;
}
