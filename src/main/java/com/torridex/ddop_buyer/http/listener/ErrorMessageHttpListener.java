/*
 * Handles the server reply for a batch of crash records: when the JSON reply's code field is
 * "000", each CrashExceptionEntity in the list given at construction gets its upload flag set and
 * the whole list is saved back through DatabaseManager. A failed request or any other code leaves
 * the entities unchanged.
 */
package com.torridex.ddop_buyer.http.listener;

import android.text.TextUtils;

import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.dbmanager.DatabaseManager;
import com.torridex.ddop_buyer.http.HttpListener;

import domain.CrashExceptionEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorMessageHttpListener implements HttpListener {
    /**
     * The constructor stores the caller's list as is, so the same entity objects the caller holds
     * are the ones flagged and saved.
     */
    List<CrashExceptionEntity> list;

    public ErrorMessageHttpListener(List<CrashExceptionEntity> list){
        this.list = list;
    }

    @Override
    public void onSuccess(String apiName, String content, int httpStatus) {
        try {
            JSONObject json = new JSONObject(content);
            if(TextUtils.equals(json.optString("code"),"000")){
                for(CrashExceptionEntity entity:list){
                    entity.setUploadFlag(true);
                }
                DatabaseManager.getInstance(ZJSJApplication.getInstance()).saveCrashExceptionList(list);
            }
        } catch (JSONException e) {
            // Content that is not valid JSON is only logged, so nothing is marked as uploaded.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String apiName, String errorMsg, int httpStatus) {}
}
