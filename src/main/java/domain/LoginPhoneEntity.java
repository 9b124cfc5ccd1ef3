/*
 * Holds one logged-in phone number. The only constructor takes both values, so a record about to
 * be inserted is made with a null id.
 */
package domain;

/**
 * 登录过的手机号，保存在表 LOGIN_PHONE_ENTITY。id 由数据库生成，越大越新。
 */
public class LoginPhoneEntity {
    private Long id;
    private String phone;

    public LoginPhoneEntity(Long id, String phone) {
        this.id = id;
        this.phone = phone;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
