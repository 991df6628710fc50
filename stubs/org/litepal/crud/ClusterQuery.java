// Stand-in for LitePal's org.litepal.crud.ClusterQuery: where(...).order(...).limit(...).offset(...).find(Class).
package org.litepal.crud;

import org.litepal.tablemanager.Connector;

import java.util.List;

public class ClusterQuery {

    String[] mConditions;
    String mOrderBy;
    String mLimit;
    String mOffset;

    ClusterQuery() {
    }

    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        mLimit = String.valueOf(value);
        return this;
    }

    public ClusterQuery offset(int value) {
        mOffset = String.valueOf(value);
        return this;
    }

    public synchronized <T> List<T> find(Class<T> modelClass) {
        StringBuilder sql = new StringBuilder("select * from ").append(Connector.table(modelClass));
        String where = DataSupport.condition(mConditions);
        if (where != null) sql.append(" where ").append(where);
        if (mOrderBy != null) sql.append(" order by ").append(mOrderBy);
        if (mLimit != null) {
            sql.append(" limit ").append(mLimit);
            // Without a limit, this stub drops the offset, while LitePal sets the limit to 0 and
            // so finds no rows.
            if (mOffset != null) sql.append(" offset ").append(mOffset);
        }
        return DataSupport.read(modelClass, Connector.getDatabase().rawQuery(sql.toString(), DataSupport.args(mConditions)));
    }
}
