/*
 * Receives OkHttp's completion for one request, turns the response into a ResultBean and posts it
 * to the NetResultCallback through NetworkManager's Handler. When a file path is set, the body is
 * streamed to that file and wrapped in a ResultBean. Otherwise the body text is normalized by
 * doSomethingBeforJson and parsed by GsonUtils into the class given to setResultBean. The setters
 * must be called before the call is enqueued, because the listener, class and path are read only
 * when the response arrives. Network failures, and responses that yield no bean, reach the
 * listener as onFailure with the request tag.
 */
package com.zz.microanswer.http.callback;

import com.zz.microanswer.core.user.bean.MsgNotifyBean;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.utils.GsonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: Http请求返回统一处理
 * 1. 需要解析成文件的直接返回文件对象
 * 2. 需要把返回的字符串解析成json字符串的先对返回字符串进行处理,再尝试解析
 */
public class NetworkCallback implements Callback {
    /**
     * Listener for this single request; onFailure clears it after delivering, so any later
     * delivery through this instance is skipped.
     */
    private NetResultCallback callback;
    private Class<? extends ResultBean> resultBean;
    private String filePath;

    @Override
    public void onFailure(final Call call, IOException e) {
        // OkHttp calls this on a worker thread, so delivery is posted to the handler; the request
        // tag is expected to be an Integer, since it is unboxed to int here.
        NetworkManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure((int) call.request().tag());
                    callback = null; // 清空资源
                }
            }
        });
    }

    @Override
    public void onResponse(final Call call, Response response) throws IOException {
        // With no listener set, the response is ignored entirely and nothing is parsed or written.
        if (callback != null) {
            // 解析返回设置的Class
            ResultBean result = null;
            // 先检查是否有文件路径,有的话,就解析出来.
            if (filePath != null) {
                result = new ResultBean<File>();
                try {
                    // A FileNotFoundException while writing discards the result so the failure
                    // branch below runs; any other IOException propagates out of onResponse.
                    result.setmFile(createFile(response));
                } catch (FileNotFoundException e) {
                    result = null;
                }
            } else {
                // 针对返回的字符串做预处理
                String responseStr = doSomethingBeforJson(response.body().string());
                // 解析成json字符串
                result = GsonUtils.getInstance().genarateBean(responseStr, resultBean);
            }
            // When no result is produced, the failure is delivered to the caller's callback instead.
            if (result != null) {

                // A final copy is needed so the anonymous Runnable can capture the result.
                final ResultBean finalResult = result;
                NetworkManager.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // The tag is copied onto the bean so a listener shared by several
                            // requests can tell which request produced this result.
                            finalResult.setTag((Integer) call.request().tag());
                            // Result codes 2014 and 2015 also broadcast a MsgNotifyBean of type
                            // 292 on EventBus before the listener receives the result.
                            if (finalResult.getResultCode() == 2014 || finalResult.getResultCode() == 2015) {
                                // 特定错误码时发送通知
                                MsgNotifyBean bean = new MsgNotifyBean();
                                bean.type = 292;
                                EventBus.getDefault().post(bean);
                            }
                            callback.onResult(finalResult);
                        }
                    }
                });
            } else {
                // Routes through onFailure, which posts the failure to the listener and then
                // clears it.
                onFailure(call, new IOException("empty result"));
            }
            // 清空资源
            resultBean = null;
            // Only the class and path are cleared here; the listener field is cleared only in
            // onFailure.
            filePath = null;
        }
    }

    /**
     * 对json字符串做一些处理
     */
    private String doSomethingBeforJson(String oldString) {
        // Strips a leading "_(" and the last character, so _({"code":0}) becomes {"code":0}, then
        // drops a "data" key whose value is not a JSON object. For example, {"code":1,"data":[]}
        // becomes {"code":1}, because optJSONObject returns null for arrays, strings, JSON null or
        // a missing key. If parsing fails, the wrapped branch returns the stripped text unchanged,
        // while the unwrapped branch returns null.
        String finalString = null;
        // 先检查JSON是否有数据.将最外层移除.
        if (oldString.contains("_(") && oldString.startsWith("_(")) {
            // 有最外层,将最外层移除
            finalString = oldString.substring(2, oldString.length() - 1);
            try {
                JSONObject json = new JSONObject(finalString);
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    json.remove("data");
                    // Re-serializing the JSONObject is what actually removes the key from the
                    // string handed to Gson.
                    finalString = json.toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // 没有最外层,直接检查JSON是否有数据
            try {
                JSONObject json = new JSONObject(oldString);
                finalString = oldString;
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    json.remove("data");
                    finalString = json.toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return finalString;
    }

    public void setServerCallback(NetResultCallback callback) {
        this.callback = callback;
    }

    public void setResultBean(Class<? extends ResultBean> resultBean) {
        this.resultBean = resultBean;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private File createFile(Response response) throws IOException {
        // An existing file is overwritten from the start. A FileNotFoundException is printed
        // and rethrown to the caller.
        File downloadFile = new File(filePath);
        if (!downloadFile.getParentFile().exists()) {
            //保证父文件夹存在
            downloadFile.getParentFile().mkdirs();
        }
        //downloadFile就是被下载的文件
        if (!downloadFile.exists()) {
            //新建一个空文件占位
            downloadFile.createNewFile();
        }
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(downloadFile);

            // The body is copied in 1024-byte chunks until read returns -1 at end of stream.
            InputStream ins = response.body().byteStream();
            byte[] buf = new byte[1024]; //buf是接收网络流的容器
            int len = 0;

            while ((len = ins.read(buf)) != -1) { //循环把网络流写到输出流(本地)
                fos.write(buf, 0, len);
            }

            fos.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The nested finally closes the response body even if closing the file stream throws.
            try {
                if (fos != null) {
                    fos.close(); //关闭流
                }
            } finally {
                response.body().close();
            }
        }
        return downloadFile;
    }

}
