/*
 * A JSONObject whose put stores the empty string in place of a null value.
 */
package com.torridex.ddop_buyer.im;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IMJSONBean extends JSONObject{

    @Override
    public JSONObject put(String name, Object value) throws JSONException {
        // Only a null value takes this branch; non-null values, empty strings included, go through
        // unchanged.
        if(value == null &&  TextUtils.isEmpty((String)value)){
            return super.put(name,"");
        }else{
            return super.put(name,value);
        }
    }
}
