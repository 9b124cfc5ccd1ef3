package com.torridex.ddop_buyer.domain;

/**
 * 统一处理响应码部分
 */
public abstract class BaseBean<T> {
    /**是否成功*/
    public boolean isSuccess;
    /**错误信息*/
    public String errorMessage;
    /**错误码*/
    public String code;
    /**数据*/
    public T data;
}
