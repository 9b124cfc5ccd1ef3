/*
 * Holds one step-price row. StepPriceListDao binds id and goodsNo in that order and, after an
 * insert, writes the new row id back through setId.
 */
package domain;

/**
 * 商品的阶梯价，保存在表 STEP_PRICE_LIST，按 goodsNo 查询。id 由数据库生成。
 */
public class StepPriceList {
    private Long id;
    private String goodsNo;

    public StepPriceList(Long id, String goodsNo) {
        this.id = id;
        this.goodsNo = goodsNo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }
}
