/*
 * Merchant with a goods preview that setUpListGoods builds from a JSON array. Both methods lock on
 * the instance. getGoodsList returns the live copy-on-write list, which callers can iterate
 * without locking.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantResult extends IMerchant {
	
	public String stallNo;
	public String categoryName;
	public String goodsNum;
	public String lebelName;
	
	/**
	 * Null until setUpListGoods runs; each call swaps in a new list.
	 */
	public CopyOnWriteArrayList<MerchantGoods> mList;
	
	public MerchantResult(){
		super();
	}
	
	public synchronized List<MerchantGoods> getGoodsList(){
		return mList;
	}
	
	public synchronized void setUpListGoods(JSONArray array){
		mList = new CopyOnWriteArrayList<MerchantGoods>();
		// no goods: fill with ten empty placeholders
		if(array == null || array.length() == 0){
			for(int i=0;i<10;i++){
				MerchantGoods goods = new MerchantGoods();
				goods.goodsNo = "";
				goods.imgUrl = "";
				goods.authFlag = "1";
				mList.add(goods);
			}
		}
		// Runs after the placeholder loop. An empty array adds nothing here, which leaves exactly
		// ten placeholders; three valid entries give three goods.
		for(int i=0;array != null && i<array.length();i++){
			try {
				MerchantGoods goods = new MerchantGoods();
				JSONObject obj = array.getJSONObject(i);
				goods.authFlag = obj.getString("authFlag");
				goods.imgUrl = obj.getString("imgUrl");
				// Price comes from key memberPirce. Each entry is added only after all five reads
				// succeed, so it is never half-filled.
				goods.memberPrice = obj.getString("memberPirce");
				goods.readLevel = obj.getString("readLevel");
				goods.goodsNo = obj.getString("goodsNo");
				mList.add(goods); 
			} catch (JSONException e) {
				// entries with missing fields are skipped
			}
		}
	}
	
	public class MerchantGoods {
		
		public String imgUrl;
		public String authFlag;
		public String goodsNo;
		public String memberPrice;
		public String readLevel;
	}
}
