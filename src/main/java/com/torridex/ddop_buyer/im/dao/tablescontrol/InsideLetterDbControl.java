package com.torridex.ddop_buyer.im.dao.tablescontrol;

import com.torridex.ddop_buyer.im.dao.beans.EntityBase;

import java.util.List;

/**
 * @类名：InsideLetterDbControl
 * @描述：站内信数据库控制类
 */
public class InsideLetterDbControl extends AbsDbOperation {
    @Override
    public <T extends List<? extends EntityBase>> T selectDataFromDb(String sql) {
        return null;
    }

    @Override
    public String getTableName() {
        return null;
    }
}
