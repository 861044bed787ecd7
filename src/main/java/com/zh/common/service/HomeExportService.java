/*
 * Provider contract for ARouter lookup that maps a given name to a String.
 */
package com.zh.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface HomeExportService extends IProvider {
    public String sayHello(String name);
}
