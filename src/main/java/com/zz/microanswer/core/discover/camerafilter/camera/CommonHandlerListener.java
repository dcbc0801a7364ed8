/*
 * Callback through which an implementer receives Android Message objects.
 */
package com.zz.microanswer.core.discover.camerafilter.camera;

import android.os.Message;

public interface CommonHandlerListener {
    void handleMessage(Message msg);
}
