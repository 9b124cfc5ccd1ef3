/*
 * Login form that keeps the remembered phones in a list read from DatabaseManager and shows it
 * under the phone field while the iv_loginMore box is checked. loadPhones refills that list on
 * construction, whenever the box is checked and around saving a phone, so the rows follow the
 * database. Picking a row fills the phone field, clears the password and closes the list through
 * CloseLoginMore.
 */
package com.torridex.ddop_buyer.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.activity.login.adapters.LoginShowPhoneAdapter;
import com.torridex.ddop_buyer.dbmanager.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import domain.LoginPhoneEntity;

/**
 * 登录表单：手机号（可从记住的账号中选择）、密码、注册与忘记密码入口。
 * The remembered phones are the LoginPhoneEntity rows, newest first; the list under the phone field
 * opens and closes with the iv_loginMore check box.
 */
public class FormView extends LinearLayout {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private CheckBox loginMoreBox;
    private ListView phoneList;
    /**
     * Refilled in place and never replaced, as this is the list object given to the adapter.
     */
    private final List<LoginPhoneEntity> phones = new ArrayList<>();
    private LoginShowPhoneAdapter phoneAdapter;

    public FormView(Context context) {
        this(context, null);
    }

    public FormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.view_form, this);
        phoneEdit = (EditText) findViewById(R.id.edit1);
        passwordEdit = (EditText) findViewById(R.id.edit2);
        loginMoreBox = (CheckBox) findViewById(R.id.iv_loginMore);
        phoneList = (ListView) findViewById(R.id.lv_loginphone);

        phoneAdapter = new LoginShowPhoneAdapter(context, phones);
        phoneList.setAdapter(phoneAdapter);
        phoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A remembered phone replaces the typed one; the password belongs to the old one.
                phoneEdit.setText(phones.get(position).getPhone());
                // Puts the cursor after the last digit of the chosen phone.
                phoneEdit.setSelection(phoneEdit.length());
                passwordEdit.setText("");
                CloseLoginMore();
            }
        });
        // A click listener, not a checked-change one: the screen sets its own checked-change
        // listener on this box.
        loginMoreBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginMoreBox.isChecked()) {
                    // Reloaded on each opening so phones saved since the last load are shown.
                    loadPhones();
                    phoneList.setVisibility(View.VISIBLE);
                } else {
                    phoneList.setVisibility(View.GONE);
                }
            }
        });
        loadPhones();
    }

    /**
     * Remembers a phone that has just logged in. A phone already remembered is not stored twice.
     */
    public void setPhoneData(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // Reload first so the duplicate check sees the database as it is now, not an older load.
        loadPhones();
        for (LoginPhoneEntity entity : phones) {
            if (phone.equals(entity.getPhone())) {
                return;
            }
        }
        LoginPhoneEntity entity = new LoginPhoneEntity(null, phone);
        DatabaseManager.getInstance(getContext()).saveLoginPhone(entity);
        // Reload again so the list includes the phone just saved.
        loadPhones();
    }

    /**
     * Whether the remembered phones are shown.
     */
    public boolean getLoginMoreshow() {
        return phoneList.getVisibility() == View.VISIBLE;
    }

    public void CloseLoginMore() {
        phoneList.setVisibility(View.GONE);
        // setChecked does not run the box's click listener, so the list is hidden explicitly
        // above; a checked-change listener set by the screen does run if the box was checked.
        loginMoreBox.setChecked(false);
    }

    private void loadPhones() {
        phones.clear();
        List<LoginPhoneEntity> list = DatabaseManager.getInstance(getContext()).loadLoginPhoneList();
        // A null result from the database is treated as no phones.
        if (list != null) {
            phones.addAll(list);
        }
        // Notified even when the list is now empty, so rows shown before are dropped.
        phoneAdapter.notifyDataSetChanged();
    }
}
