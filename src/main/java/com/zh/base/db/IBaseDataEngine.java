/*
 * Bulk write, single replace, row count and full clear for one entity type.
 */
package com.zh.base.db;

import java.util.List;

public interface IBaseDataEngine<T> {
    void insertOrReplace(List<T> list);

    boolean replace(T t);

    long getCount();

    void deleteAll();
}
