/*
 * Holds one named property as three strings, with plain getters and setters; the no-argument
 * constructor leaves all three null.
 */
package domain;

/**
 * 系统属性（例如 "area.data.version"），保存在表 SYSTEM_PROPERTY_ENTITY。propName 是主键。
 */
public class SystemPropertyEntity {
    private String propName;
    /**
     * Stored as text, so a version number like the one named above must be parsed by whoever reads
     * it.
     */
    private String propValue;
    private String propPrepare;

    public SystemPropertyEntity() {
    }

    public SystemPropertyEntity(String propName, String propValue, String propPrepare) {
        this.propName = propName;
        this.propValue = propValue;
        this.propPrepare = propPrepare;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropValue() {
        return propValue;
    }

    public void setPropValue(String propValue) {
        this.propValue = propValue;
    }

    public String getPropPrepare() {
        return propPrepare;
    }

    public void setPropPrepare(String propPrepare) {
        this.propPrepare = propPrepare;
    }
}
