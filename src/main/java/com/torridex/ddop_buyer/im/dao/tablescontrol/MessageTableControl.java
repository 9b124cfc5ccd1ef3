package com.torridex.ddop_buyer.im.dao.tablescontrol;

import android.text.TextUtils;

import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.torridex.ddop_buyer.R;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.im.IMClient;
import com.torridex.ddop_buyer.im.dao.beans.EntityBase;
import com.torridex.ddop_buyer.im.dao.beans.MerchantMsgBean;
import com.torridex.ddop_buyer.im.dao.beans.SessionBean;
import com.torridex.ddop_buyer.im.dao.beans.TableMainMessageBean;
import com.torridex.ddop_buyer.im.dao.beans.TableMessageBean;
import com.torridex.ddop_buyer.im.utils.IMIntentUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageTableControl extends AbsDbOperation {
    public MainMessageTableControl mainMessageTableControl = new MainMessageTableControl();

    @Override
    public String getTableName() {
        return "im_message";
    }

    @Override
    public List<TableMessageBean> selectDataFromDb(String sql) {
        List<DbModel> models = null;
        List<TableMessageBean> list = new ArrayList<>();
        try {
            models = dbManager.getDbUtils().findDbModelAll(sql);
            list = new ArrayList<>();
            for (DbModel model : models) {
                TableMessageBean tableMessageBean = new TableMessageBean();
                tableMessageBean.sender = model.getString("sender");
                tableMessageBean.dateTime = model.getLong("dateTime");
                tableMessageBean.receiver = model.getString("receiver");
                tableMessageBean.serchGoodNo = model.getString("serchGoodNo");
                tableMessageBean.goodSku = model.getString("goodSku");
                tableMessageBean.goodColor = model.getString("goodColor");
                tableMessageBean.goodNo = model.getString("goodNo");
                tableMessageBean.goodPic = model.getString("goodPic");
                tableMessageBean.goodPrice = model.getString("goodPrice");
                tableMessageBean.localPath = model.getString("localPath");
                tableMessageBean.url = model.getString("url");
                tableMessageBean.messageType = model.getInt("messageType");
                tableMessageBean.text = model.getString("text");
                tableMessageBean.merchantName = model.getString("merchantName");
                tableMessageBean.merchantNo = model.getString("merchantNo");
                tableMessageBean.memberNo = model.getString("memberNo");
                tableMessageBean.fromName = model.getString("fromName");
                tableMessageBean.sid = model.getString("sid");
                tableMessageBean.column_extend = model.getString("extend");
                tableMessageBean.sessionType = model.getInt("sessionType");
                list.add(tableMessageBean);
            }
        } catch (DbException e) {
        } finally {
            if (models != null) {
                models.clear();
            }
        }
        return list;
    }

    public int countRows(String sql) {
        int rows = 0;

        try {
            List<DbModel> models = dbManager.getDbUtils().findDbModelAll(sql);
            rows = models.get(0).getInt("num");
        } catch (DbException e) {
            e.printStackTrace();
        }

        return rows;
    }

    /**
     * 查询当前用户存在聊天的所有商家信息
     *
     * @param sql
     * @return
     */
    public List<TableMessageBean> selectMerchants(String sql) {
        List<DbModel> models = null;
        List<TableMessageBean> list = new ArrayList<TableMessageBean>();
        try {
            models = dbManager.getDbUtils().findDbModelAll(sql);
            list = new ArrayList<TableMessageBean>();
            for (DbModel model : models) {
                TableMessageBean tableMessageBean = new TableMessageBean();
                tableMessageBean.merchantNo = model.getString("merchantNo");
                tableMessageBean.merchantName = model.getString("merchantName");
                tableMessageBean.fromName = model.getString("fromName");
                if (IMIntentUtils.isCurrentUser(tableMessageBean.merchantName)) {
                    tableMessageBean.merchantName = tableMessageBean.fromName;
                }
                list.add(tableMessageBean);
            }
        } catch (DbException e) {
        } finally {
            if (models != null) {
                models.clear();
            }
        }
        return list;
    }

    /**
     * 查询所有的为商家的聊天记录
     *
     * @param sql
     * @return
     */
    public List<MerchantMsgBean> selectMerchantMsgs(String sql) {
        List<TableMessageBean> tableMessageBeans = selectMerchants(sql);
        List<MerchantMsgBean> list = null;
        if (tableMessageBeans != null && !tableMessageBeans.isEmpty()) {
            list = new ArrayList<MerchantMsgBean>();
            String gn = ZJSJApplication.getInstance().getString(R.string.select_allmerchantgroupbygoodNo);
            String countly = ZJSJApplication.getInstance().getString(R.string.im_limit3);
            String readCount = ZJSJApplication.getInstance().getString(R.string.select_unreadnum_basemerchantno);
            String cu = quoteLiteral(IMClient.getInstance().currentUser);
            for (TableMessageBean messageBean : tableMessageBeans) {
                String merchantNo = quoteLiteral(messageBean.merchantNo);
                String format = String.format(gn, merchantNo, cu, countly);
                List<SessionBean> sessionBeans = selectSessions(format, false);
                // 未读
                for (SessionBean sessionBean : sessionBeans) {
                    int unreadnum = getUnreadNum(String.format(readCount, merchantNo, cu, quoteLiteral(sessionBean.messageBean.goodNo)));
                    sessionBean.mUnReadCount = unreadnum;
                }
                MerchantMsgBean merchantMsgBean = new MerchantMsgBean(messageBean, sessionBeans);

                list.add(merchantMsgBean);
            }
        }
        return list;
    }

    public int getUnreadNum(String sql) {
        List<DbModel> models = null;
        int unreadCount = 0;
        try {
            models = dbManager.getDbUtils().findDbModelAll(sql);
            for (DbModel model : models) {
                unreadCount = model.getInt("num");
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            if (models != null) {
                models.clear();
            }
        }
        return unreadCount;
    }

    /**
     * @param checkGroup isCheckGroup
     */
    public List<SessionBean> selectSessions(String sql, boolean checkGroup) {
        List<SessionBean> list = new ArrayList<SessionBean>();
        List<DbModel> models = null;
        try {
            models = dbManager.getDbUtils().findDbModelAll(sql);
            list = new ArrayList<SessionBean>();
            for (DbModel model : models) {
                int num = 0;
                TableMessageBean tableMessageBean = new TableMessageBean();
                tableMessageBean.sender = model.getString("sender");
                tableMessageBean.dateTime = model.getLong("dateTime");
                tableMessageBean.receiver = model.getString("receiver");
                tableMessageBean.serchGoodNo = model.getString("serchGoodNo");
                tableMessageBean.goodSku = model.getString("goodSku");
                tableMessageBean.goodColor = model.getString("goodColor");
                tableMessageBean.goodNo = model.getString("goodNo");
                tableMessageBean.goodPic = model.getString("goodPic");
                tableMessageBean.goodPrice = model.getString("goodPrice");
                tableMessageBean.localPath = model.getString("localPath");
                tableMessageBean.url = model.getString("url");
                tableMessageBean.messageType = model.getInt("messageType");
                tableMessageBean.text = model.getString("text");
                tableMessageBean.merchantName = model.getString("merchantName");
                tableMessageBean.merchantNo = model.getString("merchantNo");
                tableMessageBean.memberNo = model.getString("memberNo");
                tableMessageBean.fromName = model.getString("fromName");
                tableMessageBean.sid = model.getString("sid");
                tableMessageBean.readType = model.getInt("readType");
                tableMessageBean.column_extend = model.getString("extend");
                tableMessageBean.sessionType = model.getInt("sessionType");
                if (checkGroup) {//用来查询同一个goodno
                    num = model.getInt("num");
                } else {
                    tableMessageBean.readType = model.getInt("mReadType");//用来判断读取与否，
                    if (tableMessageBean.readType == 0) {
                        num++;
                    }
                }
                if (TextUtils.isEmpty(tableMessageBean.merchantName)) {
                    tableMessageBean.merchantName = tableMessageBean.fromName;
                } else if (IMIntentUtils.isCurrentUser(tableMessageBean.merchantName)) {
                    tableMessageBean.merchantName = tableMessageBean.fromName;
                }
                SessionBean sessionBean = new SessionBean(tableMessageBean, num);
                list.add(sessionBean);
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            if (models != null) {
                models.clear();
            }
        }
        return list;
    }

    @Override
    public boolean saveData(EntityBase tableBean) {
        TableMessageBean tableMessageBean = (TableMessageBean) tableBean;
        if (TextUtils.isEmpty(tableMessageBean.goodNo) || tableMessageBean.goodNo.equals("null")) {
            tableMessageBean.goodNo = "_";
        }
        TableMainMessageBean tableMainMessageBean = new TableMainMessageBean();
        tableMainMessageBean.dateTime = tableMessageBean.dateTime;
        tableMainMessageBean.clearType = 0;
        tableMainMessageBean.goodNo = tableMessageBean.goodNo;
        tableMainMessageBean.readType = tableMessageBean.readType;
        tableMainMessageBean.memberNo = tableMessageBean.memberNo;
        tableMainMessageBean.merchantNo = tableMessageBean.merchantNo;
        String cu = IMClient.getInstance().currentUser;
        tableMainMessageBean.userA = cu;
        tableMainMessageBean.userB = tableMessageBean.sender.equals(cu) ? tableMessageBean.receiver : tableMessageBean.sender;
        tableMainMessageBean.sid = tableMessageBean.sid;
        tableMainMessageBean.entry1 = tableMessageBean.sessionType + "";
        mainMessageTableControl.saveData(tableMainMessageBean);
        return super.saveData(tableBean);
    }

    public int getAllUnreadCount() {
        String sql = ZJSJApplication.getInstance().getString(R.string.select_immessage_numallunreadcount);
        sql = String.format(sql, quoteLiteral(IMClient.getInstance().currentUser));
        try {
            List<DbModel> models = dbManager.getDbUtils().findDbModelAll(sql);
            if (models != null && models.size() > 0) {
                return models.get(0).getInt("num");
            }
        } catch (Exception e) {

        }
        return 0;
    }

    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
