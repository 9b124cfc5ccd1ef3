/*
 * Gives each table bean an integer primary key in column mId.
 */
package com.torridex.ddop_buyer.im.dao.beans;

import com.lidroid.xutils.db.annotation.Id;

public abstract class EntityBase {

    @Id(column = "mId")
    private int mId;
}
