/*
 * Holds the details of one goods item as plain data: identity and merchant fields, status, price,
 * sample, sale-time and permission strings, plus lists of window, objective and reference images,
 * SKUs, attributes and VIP prices. It has no logic of its own. Every method is a getter or setter
 * that reads or writes one field directly, with no validation or conversion, so callers must parse
 * the many numeric-looking String fields themselves. Unset object fields stay null, and unset
 * primitives stay 0 or false.
 */
package com.torridex.ddop_buyer.domain;

import java.util.List;

/**
 * Declares no constructor, so only the implicit no-argument one exists, and a new instance is
 * empty until its setters are called.
 */
public class CommodityDetail {

    /**
     * merchantNo   商家号
     * windowPicViewAuth  橱窗权限
     * detailPicViewAuth 客观图权限
     */

//    商品状态１上架n下架'
    private String goodsName, goodsNo, merchantNo, merchantName, goodsStatus;
//    商品详情
    private String details;
//    起批信息
    private String  ftTemplateId, batchMsg, color, categoryName, sampleFlag, brandName, brandNo, defaultPicUrl;
//    样衣价格  1为赠送
    private String samplePrice;

    /**
     * The only floating-point amount here; samplePrice is a String, so comparing the two means
     * parsing samplePrice first.
     */
    private double price;

//    商品类型  1：普通区 2：剩余区
    private String goodsType;
//    重量
    private String goodsWeight;
//   样衣信息
    private SkuInfoBean sampleSkuInfo;

//    可提交数量
    private String onSaleTime,offSaleTime,downloadAuth, batchNumLimit;
//    直播预告ID
    private String goodsWillNo;
//    移动列表图
    private String merchantListPic;
//    收藏权限
    private String  goodsCollectAuth;
//    分享权限
    private String shareAuth;
//    是否收藏
    private String isFavorite;
    /**
     * A primitive boolean, so it reads false until set; both setIsChecked and setChecked write it,
     * and isChecked() reads it.
     */
    private boolean isChecked;

//   商家级别
    private int shopLevel;


    /**
     * The image, SKU, attribute and VIP-price lists are stored by reference: each setter keeps the
     * caller's list object and each getter hands back that same object, so changes made through
     * either side show up in this bean.
     */
    private List<WindowImageListBean> windowImageList;
    /**
     * Shares its element type with referImageList, so one bean shape describes both objective and
     * reference images.
     */
    private List<ObjectiveImageListBean> objectiveImageList;
    private List<ObjectiveImageListBean> referImageList;
    private List<SkuListBean> skuList;
    private List<AttrListEntity> attrList;
    private List<VipPriceListEntity> vipPriceList;
    /**
     * Three permission strings sit beside the three image lists; they are stored as text and
     * nothing in this class interprets their values.
     */
    private String windowPicViewAuth;
    private String detailPicViewAuth;
    private String referPicViewAuth;

    /**
     * Reads goodsStyle, which is declared after its accessors; field order in the class body has
     * no effect on access.
     */
    public String getGoodsStyle() {
        return goodsStyle;
    }

    public void setGoodsStyle(String goodsStyle) {
        this.goodsStyle = goodsStyle;
    }

    //    商品风格
    private String  goodsStyle;


    /**
     * Returns 0 when setShopLevel was never called, since shopLevel is a primitive int.
     */
    public int getShopLevel() {
        return shopLevel;
    }

    public void setShopLevel(int shopLevel) {
        this.shopLevel = shopLevel;
    }

    /**
     * The favourite state is a String, not a boolean, so callers compare its text instead of
     * testing it directly, and it is null if never set.
     */
    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * Writes the same field as setChecked; either setter name changes what isChecked() returns.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Returns the stored sample SkuInfoBean, or null when none was set.
     */
    public SkuInfoBean getSampleSkuInfo() {
        return sampleSkuInfo;
    }

    public void setSampleSkuInfo(SkuInfoBean sampleSkuInfo) {
        this.sampleSkuInfo = sampleSkuInfo;
    }

    /**
     * Reads the single flag that both setIsChecked and setChecked write.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }



    public String getGoodsCollectAuth() {
        return goodsCollectAuth;
    }

    public void setGoodsCollectAuth(String goodsCollectAuth) {
        this.goodsCollectAuth = goodsCollectAuth;
    }

    public String getShareAuth() {
        return shareAuth;
    }

    public void setShareAuth(String shareAuth) {
        this.shareAuth = shareAuth;
    }

    public String getGoodsWillNo() {
        return goodsWillNo;
    }

    public void setGoodsWillNo(String goodsWillNo) {
        this.goodsWillNo = goodsWillNo;
    }

    public String getMerchantListPic() {
        return merchantListPic;
    }

    public void setMerchantListPic(String merchantListPic) {
        this.merchantListPic = merchantListPic;
    }

    /**
     * From here the accessors for the multi-field declarations come in two blocks, first all
     * setters and then all getters, each touching only its own field.
     */
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setBatchMsg(String batchMsg) {
        this.batchMsg = batchMsg;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setSampleFlag(String sampleFlag) {
        this.sampleFlag = sampleFlag;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandNo(String brandNo) {
        this.brandNo = brandNo;
    }

    public void setDefaultPicUrl(String defaultPicUrl) {
        this.defaultPicUrl = defaultPicUrl;
    }

    public void setSamplePrice(String samplePrice) {
        this.samplePrice = samplePrice;
    }

    /**
     * Stores the value unchanged; as a double, an amount such as 0.1 is held only approximately,
     * so sums of prices need rounding before display.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public void setOnSaleTime(String onSaleTime) {
        this.onSaleTime = onSaleTime;
    }

    public void setOffSaleTime(String offSaleTime) {
        this.offSaleTime = offSaleTime;
    }

    public void setDownloadAuth(String downloadAuth) {
        this.downloadAuth = downloadAuth;
    }

    /**
     * The limit is kept as a String, so callers must parse it before comparing it with a quantity
     * and must handle null or non-numeric text themselves.
     */
    public void setBatchNumLimit(String batchNumLimit) {
        this.batchNumLimit = batchNumLimit;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public void setFtTemplateId(String ftTemplateId) {
        this.ftTemplateId = ftTemplateId;
    }

    /**
     * Keeps the list reference itself; passing null makes getWindowImageList return null rather
     * than an empty list.
     */
    public void setWindowImageList(List<WindowImageListBean> windowImageList) {
        this.windowImageList = windowImageList;
    }

    public void setObjectiveImageList(List<ObjectiveImageListBean> objectiveImageList) {
        this.objectiveImageList = objectiveImageList;
    }

    public void setReferImageList(List<ObjectiveImageListBean> referImageList) {
        this.referImageList = referImageList;
    }

    public void setSkuList(List<SkuListBean> skuList) {
        this.skuList = skuList;
    }

    public void setAttrList(List<AttrListEntity> attrList) {
        this.attrList = attrList;
    }

    public void setVipPriceList(List<VipPriceListEntity> vipPriceList) {
        this.vipPriceList = vipPriceList;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public String getDetails() {
        return details;
    }

    public String getBatchMsg() {
        return batchMsg;
    }

    public String getColor() {
        return color;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSampleFlag() {
        return sampleFlag;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandNo() {
        return brandNo;
    }

    public String getDefaultPicUrl() {
        return defaultPicUrl;
    }

    public String getSamplePrice() {
        return samplePrice;
    }

    /**
     * Returns 0.0 when setPrice was never called.
     */
    public double getPrice() {
        return price;
    }

    public String getOnSaleTime() {
        return onSaleTime;
    }

    public String getOffSaleTime() {
        return offSaleTime;
    }

    public String getDownloadAuth() {
        return downloadAuth;
    }

    public String getBatchNumLimit() {
        return batchNumLimit;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getGoodsWeight() {
        return goodsWeight;
    }

    public String getFtTemplateId() {
        return ftTemplateId;
    }

    public List<WindowImageListBean> getWindowImageList() {
        return windowImageList;
    }

    public List<ObjectiveImageListBean> getObjectiveImageList() {
        return objectiveImageList;
    }

    public List<ObjectiveImageListBean> getReferImageList() {
        return referImageList;
    }

    /**
     * Returns the same list object that setSkuList received, or null if none was set, so code
     * iterating it needs a null check.
     */
    public List<SkuListBean> getSkuList() {
        return skuList;
    }

    public List<AttrListEntity> getAttrList() {
        return attrList;
    }

    public List<VipPriceListEntity> getVipPriceList() {
        return vipPriceList;
    }

    /**
     * Null until setWindowPicViewAuth is called; this class applies no default permission.
     */
    public String getWindowPicViewAuth() {
        return windowPicViewAuth;
    }

    public void setWindowPicViewAuth(String windowPicViewAuth) {
        this.windowPicViewAuth = windowPicViewAuth;
    }
    public String getDetailPicViewAuth() {
        return detailPicViewAuth;
    }

    public void setDetailPicViewAuth(String detailPicViewAuth) {
        this.detailPicViewAuth = detailPicViewAuth;
    }


    /**
     * Like the other two permission getters, returns null when unset and passes the text back
     * unchanged.
     */
    public String getReferPicViewAuth() {
        return referPicViewAuth;
    }

    public void setReferPicViewAuth(String referPicViewAuth) {
        this.referPicViewAuth = referPicViewAuth;
    }
}
