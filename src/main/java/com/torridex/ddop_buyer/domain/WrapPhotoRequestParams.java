package com.torridex.ddop_buyer.domain;

/** 
* 描述:图片相关接口参数
*/
public class WrapPhotoRequestParams {
	/**商品编号*/
	public String goodsNo;
	/**图片类型 1详情图 2橱窗图*/
	public String downLoadType;
	
}
