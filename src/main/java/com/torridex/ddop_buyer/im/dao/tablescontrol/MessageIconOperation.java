package com.torridex.ddop_buyer.im.dao.tablescontrol;

import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.im.dao.beans.MessageIconBean;

import java.util.ArrayList;
import java.util.List;

public class MessageIconOperation extends AbsDbOperation {
    @Override
    public String getTableName() {
        return "im_main_icon";
    }

    @Override
    public List<MessageIconBean> selectDataFromDb(String sql) {
        List<MessageIconBean> list = new ArrayList<MessageIconBean>();
        List<DbModel> models = null;
        try {
            models = dbManager.getDbUtils().findDbModelAll(sql);
            for (DbModel model : models) {
                MessageIconBean messageIconBean = new MessageIconBean();
                messageIconBean._clumnKey = model.getString("_clumnKey");
                messageIconBean._clumnValue = model.getString("_clumnValue");
                list.add(messageIconBean);
            }
        } catch (DbException e) {

        } finally {
            if (models != null) {
                models.clear();
            }
        }
        return list;
    }

    public String getIconValue(String key) {
        String sql = String.format(ZJSJApplication.getInstance().getString(R.string.select_messageicon_basekey), quoteLiteral("D_" + key));
        List<MessageIconBean> list = selectDataFromDb(sql);
        return list != null && list.size() > 0 ? list.get(0)._clumnValue : "";
    }

    /**
     * 保存头像的位置
     *
     * @param messageIconBean
     * @return
     */
    public boolean saveIcon(MessageIconBean messageIconBean) {
        // escape single quotes so the key cannot break out of the SQL literal
        String key = quoteLiteral(String.valueOf(messageIconBean._clumnKey));
        deleteDataFromDb("delete from im_main_icon where _clumnKey = '" + key + "'");
        return super.saveData(messageIconBean);
    }

    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
