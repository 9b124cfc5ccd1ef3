package com.torridex.ddop_buyer.asynctask;

import android.text.TextUtils;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.UploadPicApi;
import com.torridex.ddop_buyer.base.BaseActivity;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;
import com.torridex.ddop_buyer.utils.Constants;
import com.torridex.ddop_buyer.utils.LogUtil;
import com.torridex.ddop_buyer.utils.PicUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompressPicAsyncTask extends AsyncTask<String , Void , Boolean> implements HttpListener{
    private BaseActivity activity;
    private ZJSJRequestParams params;
    private List<File> files =new ArrayList<>();
    private UploadPicsCallBack callBack;
    private String type;
    /**
     * Set to the file count before sending; each success or failure lowers it by one.
     */
    private int pendingUploads;

    public CompressPicAsyncTask(BaseActivity activity, ZJSJRequestParams params, UploadPicsCallBack callBack) {
        this.activity = activity;
        this.params = params;
        this.callBack = callBack;
        Map map = params.getExtraParamsMap();
        // Read once here and echoed with every uploaded picture; a non-String value would throw
        // ClassCastException.
        this.type = (String) map.get("type");
    }

    @Override
    protected void onPreExecute() {
        // Empties the list before doInBackground refills it.
        files.clear();
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        // A null path array returns false, which is the only way onPostExecute reports
        // compress_failed without an exception.
        if(strings == null){
            return false;
        }
        try{
            int size = strings.length;
            for (int i=0;i < size; i++){
                strings[i] = strings[i].replace("file://","");
                long time = System.currentTimeMillis();
                // The name is built from the current milliseconds, e.g. time 123 gives
                // image_123.jpg.
                String fileName = "image_" +time+".jpg";
                boolean isSuc = PicUtils.saveScaledPhoto(null,strings[i],activity,800,800,fileName);
                if(isSuc){
                    // Rebuilds the saved copy's path from Constants.APP_DIR and the same name.
                    File imgFile = new File(Constants.APP_DIR.getAbsolutePath()+"/"+ fileName);
                    files.add(imgFile);
                }
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Files compressed before a failure are still uploaded
            return true;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if(aBoolean) {
            try {
                if(files.size() > 0){
                    // Set before the first send, so each response counts down from the full total.
                    pendingUploads = files.size();
                    for(int i = 0;i < files.size();i++) {
                        // One params object serves every request, and each put replaces the file
                        // entry before the next request is built.
                        params.put("file",files.get(i));
                        UploadPicApi uploadPicApi = new UploadPicApi(params,this);
                        uploadPicApi.setForceMultipart(true);
                        uploadPicApi.setJsonRequest(false);
                        HttpManager.getInstance().send(uploadPicApi);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Files queued earlier in the loop have already been sent when this error is
                // reported.
                callBack.onError(ZJSJApplication.getInstance().getString(R.string.compress_failed));
            }
        }else{
            callBack.onError(ZJSJApplication.getInstance().getString(R.string.compress_failed));
        }
    }

    @Override
    public void onSuccess(String url, String result, int statusCode) {
        // Decremented before parsing, so a response that fails to parse still counts as finished.
        pendingUploads--;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.optString("code");

            // Only code 000 counts as success; the data string is passed on together with the type
            // read in the constructor.
            if (TextUtils.equals("000", code)) {
                String data = jsonObject.optString("data");
                callBack.onPicUploaded(data,type);
                // Deletion runs only if the last response is a success. If the last one fails or
                // carries an error code, the copies stay on disk.
                if (pendingUploads <= 0) {
                    for(File file : files){
                        boolean b = file.delete();
                        if (!b){
                            LogUtil.w("CompressPicAsyncTask",String.format("Couldn't remove compress file in path: %s",file.getAbsolutePath()));
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(code)) {//服务器报错 显示服务器的错误
                String errorMessage = jsonObject.optString("errorMessage");
                // Code and message are joined with no separator, e.g. 500 and Busy give 500Busy.
                callBack.onError(code + errorMessage);
            } else {//服务器没有返回正确的code
                callBack.onError(ZJSJApplication.getInstance()
                        .getString(R.string.parse_error));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callBack.onError(ZJSJApplication.getInstance()
                    .getString(R.string.parse_error));
        }
    }

    @Override
    public void onFailure(String url, String result, int statusCode) {
        // Failures lower the count but never trigger deletion of the copies.
        pendingUploads--;
        callBack.onError(ZJSJApplication.getInstance().getString(
                R.string.net_error));
    }

    /**
     * Within one batch, onPicUploaded can fire once per file and onError can fire several times.
     */
    public interface UploadPicsCallBack {
        void onPicUploaded(String pic,String type);

        void onError(String moreMessage);
    }
}
