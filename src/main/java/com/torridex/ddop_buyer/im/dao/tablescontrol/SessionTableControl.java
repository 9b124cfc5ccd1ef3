package com.torridex.ddop_buyer.im.dao.tablescontrol;

import com.torridex.ddop_buyer.im.dao.beans.EntityBase;

import java.util.List;

public class SessionTableControl extends AbsDbOperation {
    @Override
    public <T extends List<? extends EntityBase>> T selectDataFromDb(String sql) {
        return null;
    }

    @Override
    public String getTableName() {
        return "im_session";
    }
}
