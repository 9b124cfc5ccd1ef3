/*
 * Holds one courier company: an int key plus a code and a display name, made only through the
 * three-argument constructor.
 */
package domain;

/**
 * 快递公司，保存在表 EXPRESS_INFO。id 是主键。
 */
public class ExpressInfo {
    /**
     * Being a primitive int, the key is never null, and a 0 passed in is stored as is.
     */
    private int id;
    private String expressCode;
    private String expressName;

    public ExpressInfo(int id, String expressCode, String expressName) {
        this.id = id;
        this.expressCode = expressCode;
        this.expressName = expressName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }
}
