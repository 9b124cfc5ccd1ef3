/*
 * Message-list response: code, error message and a page of notices whose total count is text.
 */
package com.torridex.ddop_buyer.domain;

import java.io.Serializable;
import java.util.List;

public class NoticeStationListBean {

	public String errorMessage;
	public String code;
	public NoticeListDatas data;
	
	public class NoticeListDatas{
		public String totalCount;
		public List<NoticeList> list; 
	}
	
	/**
	 * 我的消息 列表
	 */
	public class NoticeList implements Serializable{
		
		/**
		 * Notices are equal when their ids match, so list lookups treat same-id notices as one;
		 * other types fall back to Object identity.
		 */
		public boolean equals(Object object){
			if(object == null){
				return false;
			}
			if(object instanceof NoticeList){
				return id.equals(((NoticeList)object).id);
			}else{
				return super.equals(object);
			}
		}
		
		public String id;
		public String infoType;
		public String infoTitle;
		public String sendTime;
		public String infoContent;
		public String businessNo;
		public String listPic;
		public String businessType;
		public String failTime;
		public String createDate;
		public String readStatus;
	}
	
}
