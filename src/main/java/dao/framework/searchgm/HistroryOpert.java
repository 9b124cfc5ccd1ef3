/*
 * Stores and reads search-history rows of HistorySearchBean through the content database of the
 * inherited mDbManager. Saving a HistorySearchBean stamps it with the current user's phone first,
 * and reads map raw query rows back into beans.
 */
package dao.framework.searchgm;

import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.im.dao.beans.EntityBase;

import dao.kernel.AbsDbOperation;

import domain.HistorySearchBean;

import java.util.ArrayList;
import java.util.List;

public class HistroryOpert extends AbsDbOperation{
    @Override
    public String getDbName() {
        return HistorySearchBean.DBNAME;
    }


    @Override
    public boolean saveData(EntityBase entityBase) {
        return super.saveData(entityBase);
    }

    /**
     * This overload is chosen only when the argument's static type is HistorySearchBean; one
     * passed as EntityBase goes to the override above and is saved without the phone in extend3.
     */
    public boolean saveData(HistorySearchBean historySearchBean) {
        historySearchBean.extend3= ZJSJApplication.getInstance().getPhone();// 用户id，用户隔离
        return super.saveData(historySearchBean);
    }

    @Override
    public List<HistorySearchBean> selectDataFromDb(String sql) {
			List<DbModel> bodyList = null;
		List<HistorySearchBean> results = new ArrayList<HistorySearchBean>();
			try {
			    bodyList = mDbManager.getContentDb().findDbModelAll(sql);
			    List<HistorySearchBean> tempCitybodys=new ArrayList<HistorySearchBean>();
			
			    // Only key, value, extend1 and extend2 are copied, so extend3 to extend5 stay null
			    // and time stays 0 in the results.
			    for (DbModel dbModel : bodyList) {
			        HistorySearchBean bean = new HistorySearchBean();
			        bean.key=dbModel.getString(HistorySearchBean.KEY);
			        bean.value= dbModel.getString(HistorySearchBean.VALUE);
			        bean.extend1=dbModel.getString(HistorySearchBean.EXTEND1);
			        bean.extend2=dbModel.getString(HistorySearchBean.EXTEND2);
			        tempCitybodys.add(bean);
			    }
			    return tempCitybodys;
			} catch (DbException e) {
			    
			} finally {
			    if (bodyList != null) {
			        bodyList.clear();
			    }
			}
			// Reached only after a DbException, returning an empty list.
			return results;
    }

}
