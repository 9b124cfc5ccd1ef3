package com.torridex.ddop_buyer.im.dao.tablescontrol;

import com.torridex.ddop_buyer.im.dao.beans.EntityBase;

import java.util.List;

/**
 * @类名：IDbOperation
 * @描述：对Db的操作
 */
public interface IDbOperation {
    boolean saveData(EntityBase tableBean);
    boolean deleteDataFromDb(String sql);
    boolean updateDataFromDb(String sql);
    <T extends List<? extends EntityBase>> T selectDataFromDb(String sql);
}
