/*
 * Plain holder for one crash record: the key md5Summary, two device model strings, the error
 * message, the time it occurred, an upload flag and three reserved strings. Getters and setters
 * read and write the fields with no checks, so null is accepted everywhere, and keeping md5Summary
 * in step with errorMsg is left to the caller.
 */
package domain;

/**
 * 崩溃记录，保存在表 CRASH_EXCEPTION_ENTITY。md5Summary（堆栈的 MD5）是主键。
 */
public class CrashExceptionEntity {
    /**
     * Because this is the key, two records with the same stack hash map to one row.
     */
    private String md5Summary;
    private String iphoneModel;
    private String model;
    private String errorMsg;
    /**
     * Kept as a string in whatever format the caller gives; nothing here parses it.
     */
    private String occurDate;
    /**
     * true once the record has been uploaded.
     */
    private Boolean uploadFlag;
    /**
     * No code here reads these three fields; they are stored as given.
     */
    private String ReservedField1;
    private String ReservedField2;
    private String ReservedField3;

    /**
     * Leaves every field null, uploadFlag included, so unboxing getUploadFlag() into a boolean
     * throws NullPointerException until the flag is set.
     */
    public CrashExceptionEntity() {
    }

    public CrashExceptionEntity(String md5Summary, String iphoneModel, String model, String errorMsg, String occurDate, Boolean uploadFlag, String ReservedField1, String ReservedField2, String ReservedField3) {
        this.md5Summary = md5Summary;
        this.iphoneModel = iphoneModel;
        this.model = model;
        this.errorMsg = errorMsg;
        this.occurDate = occurDate;
        this.uploadFlag = uploadFlag;
        this.ReservedField1 = ReservedField1;
        this.ReservedField2 = ReservedField2;
        this.ReservedField3 = ReservedField3;
    }

    public String getMd5Summary() {
        return md5Summary;
    }

    public void setMd5Summary(String md5Summary) {
        this.md5Summary = md5Summary;
    }

    public String getIphoneModel() {
        return iphoneModel;
    }

    public void setIphoneModel(String iphoneModel) {
        this.iphoneModel = iphoneModel;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getOccurDate() {
        return occurDate;
    }

    public void setOccurDate(String occurDate) {
        this.occurDate = occurDate;
    }

    public Boolean getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(Boolean uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public String getReservedField1() {
        return ReservedField1;
    }

    public void setReservedField1(String ReservedField1) {
        this.ReservedField1 = ReservedField1;
    }

    public String getReservedField2() {
        return ReservedField2;
    }

    public void setReservedField2(String ReservedField2) {
        this.ReservedField2 = ReservedField2;
    }

    public String getReservedField3() {
        return ReservedField3;
    }

    public void setReservedField3(String ReservedField3) {
        this.ReservedField3 = ReservedField3;
    }
}
