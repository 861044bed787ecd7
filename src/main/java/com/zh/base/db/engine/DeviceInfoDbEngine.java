/*
 * Wraps the DeviceInfo DAO from the shared session with device queries. It looks devices up by MAC
 * and lists rows whose State is "y", oldest first. updateState flips every such row to "n" in one
 * transaction. getInstance creates one engine lazily.
 */
package com.zh.base.db.engine;

import android.content.Context;

import com.zh.base.db.BaseCommonDbEngine;
import com.zh.base.db.dao.DeviceInfoDao;
import com.zh.base.db.table.DeviceInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class DeviceInfoDbEngine extends BaseCommonDbEngine<DeviceInfo> {
    /**
     * Field initializers run after super(context), so session is already set when this line reads
     * it.
     */
    private DeviceInfoDao dao = session.getDeviceInfoDao();
    private static DeviceInfoDbEngine engine;

    public DeviceInfoDbEngine(Context context) {
        super(context);
    }

    @Override
    protected AbstractDao<DeviceInfo, String> getDao() {
        return dao;
    }

    public static DeviceInfoDbEngine getInstance(Context context) {
        if (engine == null) {
            synchronized (DeviceInfoDbEngine.class) {
                if (engine == null) {
                    engine = new DeviceInfoDbEngine(context);
                }
            }
        }
        return engine;
    }

    /**
     * Reports a failed write as false after printing the stack trace, instead of throwing.
     */
    public boolean insertOrReplaceInTx(DeviceInfo deviceInfo) {
        try {
            dao.insertOrReplaceInTx(deviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean insertInTx(DeviceInfo deviceInfo) {
        try {
            dao.insertInTx(deviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void updateInTx(DeviceInfo deviceInfo) {
        dao.updateInTx(deviceInfo);
    }

    public DeviceInfo findByMac(String deviceMac) {
        DeviceInfo deviceInfo = null;
        List<DeviceInfo> deviceInfos = dao.queryBuilder()
                .where(DeviceInfoDao.Properties.DeviceMac.eq(deviceMac))
                .list();
        // When several rows share the MAC, the first one the query returns is used; no match gives
        // null.
        if (deviceInfos != null && deviceInfos.size() > 0) {
            deviceInfo = deviceInfos.get(0);
        }
        return deviceInfo;
    }

    public List<DeviceInfo> queryAll() {
        return dao.queryBuilder()
                .where(DeviceInfoDao.Properties.State.eq("y"))
                .orderAsc(DeviceInfoDao.Properties.TimeStamp)
                .list();
    }

    /**
     * Rows found by queryAll are switched to "n" and written back in one transaction; when no row
     * has State "y", nothing is written.
     */
    public void updateState() {
        List<DeviceInfo> list = queryAll();
        if (list != null && list.size() > 0) {
            for (DeviceInfo device : list) {
                device.setState("n");
            }
            dao.updateInTx(list);
        }

    }
}
