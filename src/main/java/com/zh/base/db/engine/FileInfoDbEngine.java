/*
 * Queries and edits FileInfo rows through the shared session's DAO. Most listings keep only rows
 * whose Status is "n", and the sort methods also keep only top-level rows with no ParentId.
 * Deletions remove a row together with its matching children. nickSort orders by a pinyin key that
 * nickSortAsc computes in memory for each row, using Pinyin4jUtils on the first character of
 * FileNick, and then compares with an English collator.
 */
package com.zh.base.db.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.zh.base.db.BaseCommonDbEngine;
import com.zh.base.db.Pinyin4jUtils;
import com.zh.base.db.dao.FileInfoDao;
import com.zh.base.db.table.FileInfo;

import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class FileInfoDbEngine extends BaseCommonDbEngine<FileInfo> {
    /**
     * This is initialized after super(context) has set session.
     */
    private FileInfoDao dao = session.getFileInfoDao();
    private static FileInfoDbEngine engine;

    /**
     * These characters take the alphabetically first value of a multi-value conversion instead of
     * the last; isMatch checks against them.
     */
    public static final String[] REG_ARRAYS = new String[]{
            "长", "重", "鼓"};

    public FileInfoDbEngine(Context context) {
        super(context);
    }

    public static FileInfoDbEngine getInstance(Context context) {
        if (engine == null) {
            synchronized (FileInfoDbEngine.class) {
                if (engine == null) {
                    engine = new FileInfoDbEngine(context);
                }
            }
        }
        return engine;
    }

    @Override
    protected AbstractDao<FileInfo, String> getDao() {
        return dao;
    }

    /**
     * Returns every row with this exact name, oldest CreateTimeStamp first, whatever its Status.
     */
    public List<FileInfo> getFiles(String fileName) {
        return dao.queryBuilder()
                .where(FileInfoDao.Properties.FileName.eq(fileName))
                .orderAsc(FileInfoDao.Properties.CreateTimeStamp)
                .list();
    }

    @SuppressLint("CheckResult")
    public void deleteByFileName(String fileName) {
        List<FileInfo> list = getFiles(fileName);
        dao.deleteInTx(list);
    }

    public void deleteByIds(List<Long> ids) {
        // Only rows that exist for the given ids are deleted; a null or empty id list does
        // nothing.
        if (ids != null && ids.size() > 0) {
            List<FileInfo> list = dao.queryBuilder().where(FileInfoDao.Properties.Id.in(ids)).list();
            if (list != null && list.size() > 0) {
                dao.deleteInTx(list);
            }
        }
    }

    public List<FileInfo> queryByIds() {
        // Returns every row that has an Id, with no status filter or ordering.
        return dao.queryBuilder().where(FileInfoDao.Properties.Id.isNotNull()).list();
    }

    public void deleteByKeys(List<FileInfo> list) {
        if (list != null && list.size() > 0) {
            for (FileInfo fileInfo : list) {
                // Only children whose Status is "n" are found, and only one level down. Each child
                // batch and then its parent are deleted in separate transactions.
                List<FileInfo> subList = queryByParentId(fileInfo.getUuid());
                if (subList != null && subList.size() > 0) {
                    dao.deleteInTx(subList);
                    dao.deleteInTx(fileInfo);
                } else {
                    dao.deleteInTx(fileInfo);
                }
            }
        }
    }

    public void delete(FileInfo fileInfo) {
        if (fileInfo == null) return;
        dao.deleteInTx(fileInfo);
    }

    /**
     * Results come newest first; nickSortAsc keeps this order for rows whose pinyin initials tie.
     */
    public synchronized List<FileInfo> queryAll() {
        return dao.queryBuilder()
                .where(FileInfoDao.Properties.Status.eq("n"))
                .orderDesc(FileInfoDao.Properties.CreateTimeStamp)
                .list();
    }

    public List<FileInfo> queryByParentId(String uuid) {
        // Children sort by CreateTimeStamp, and by FileName where the timestamps are equal.
        return dao.queryBuilder()
                .where(
                        FileInfoDao.Properties.Status.eq("n"),
                        FileInfoDao.Properties.ParentId.eq(uuid)
                )
                .orderAsc(FileInfoDao.Properties.CreateTimeStamp, FileInfoDao.Properties.FileName)
                .list();
    }

    public long getLocalUploadSize() {
        long totalSize = 0;
        List<FileInfo> updateList = dao.queryBuilder().where(FileInfoDao.Properties.FileState.eq("0")).list();
        if (updateList != null && updateList.size() > 0) {
            for (FileInfo fileInfo : updateList) {
                // Null sizes count as zero and non-positive sizes are skipped. For FileState "0"
                // rows sized (100, null) and (-5, 40), the total is 100 + 40 = 140.
                long localSize = fileInfo.getFileSize() == null ? 0 : fileInfo.getFileSize();
                long videoSize = fileInfo.getVideoFileSize() == null ? 0 : fileInfo.getVideoFileSize();
                if (localSize > 0)
                    totalSize = totalSize + localSize;
                if (videoSize > 0)
                    totalSize = totalSize + videoSize;
            }
        }
        return totalSize;
    }

    public List<FileInfo> queryNewList() {
        // Both conditions must hold: FileState is "0" and the row has no Id yet.
        return dao.queryBuilder().where(
                FileInfoDao.Properties.FileState.eq("0"),
                FileInfoDao.Properties.Id.isNull()
        ).list();
    }

    public void insertFileInfo(FileInfo fileInfo) {
        // Replaces any existing row with the same key instead of failing on it.
        dao.insertOrReplace(fileInfo);
    }

    public List<FileInfo> queryUpdateList() {
        return dao.queryBuilder().where(FileInfoDao.Properties.FileState.eq("0")).list();
    }

    public List<FileInfo> queryByStatus() {
        return dao.queryBuilder()
                .where(FileInfoDao.Properties.Status.eq("y"))
                .orderDesc(FileInfoDao.Properties.CreateTimeStamp)
                .list();
    }

    /**
     * Both bounds are inclusive, and only top-level rows with Status "n" are returned, newest
     * first.
     */
    public List<FileInfo> queryByTimeRange(long startTime, long endTime) {
        QueryBuilder<FileInfo> queryBuilder = dao.queryBuilder();
        queryBuilder.where(FileInfoDao.Properties.Status.eq("n"),
                FileInfoDao.Properties.ParentId.isNull(),
                FileInfoDao.Properties.CreateTimeStamp.ge(startTime),
                FileInfoDao.Properties.CreateTimeStamp.le(endTime));
        return queryBuilder.orderDesc(FileInfoDao.Properties.CreateTimeStamp).list();
    }

    public FileInfo findByName(String fileName) {
        FileInfo file = null;
        List<FileInfo> list = getFiles(fileName);
        if (list != null && list.size() > 0) {
            file = list.get(0);
        }
        return file;
    }

    public void updateFileInfo(FileInfo fileInfo) {
        if (fileInfo == null) return;
        dao.updateInTx(fileInfo);
    }

    public synchronized void updateAll(List<FileInfo> list) {
        if (list != null && list.size() > 0) {
            dao.updateInTx(list);
        }
    }

    public List<FileInfo> queryByNick(String nick) {
        // nick is placed inside a LIKE pattern as is, so % and _ in it act as wildcards, and a
        // null nick becomes the text "null".
        return dao.queryBuilder()
                .where(
                        FileInfoDao.Properties.Status.eq("n"),
                        FileInfoDao.Properties.ParentId.isNull(),
                        FileInfoDao.Properties.FileNick.like("%" + nick + "%")
                ).list();
    }

    public List<FileInfo> queryByType(String fileType) {
        QueryBuilder<FileInfo> queryBuilder = dao.queryBuilder();
        queryBuilder.where(
                FileInfoDao.Properties.Status.eq("n"),
                FileInfoDao.Properties.ParentId.isNull(),
                FileInfoDao.Properties.FileType.eq(fileType)
        );
        return queryBuilder.list();
    }

    /**
     * 按时间排序
     */
    public List<FileInfo> timeSort(int sort) {
        QueryBuilder<FileInfo> queryBuilder = dao.queryBuilder();
        queryBuilder.where(
                FileInfoDao.Properties.Status.eq("n"),
                FileInfoDao.Properties.ParentId.isNull()
        );
        // A value of 0 sorts oldest first; every other value sorts newest first.
        if (sort == 0) {//升序
            queryBuilder.orderAsc(FileInfoDao.Properties.CreateTimeStamp);
        } else {//降序
            queryBuilder.orderDesc(FileInfoDao.Properties.CreateTimeStamp);
        }
        return queryBuilder.list();
    }

    /**
     * 按文件大小排序
     */
    public List<FileInfo> sizeSort(int sort) {
        QueryBuilder<FileInfo> queryBuilder = dao.queryBuilder();
        queryBuilder.where(
                FileInfoDao.Properties.Status.eq("n"),
                FileInfoDao.Properties.ParentId.isNull()
        );
        // -1 keeps the database's order, 0 sorts ascending by FileSize, and every other value
        // sorts descending.
        if (sort == -1) {//默认，不排序
        } else if (sort == 0) {//升序
            queryBuilder.orderAsc(FileInfoDao.Properties.FileSize);
        } else {//降序
            queryBuilder.orderDesc(FileInfoDao.Properties.FileSize);
        }
        return queryBuilder.list();
    }

    /**
     * 按字母排序
     */
    public List<FileInfo> nickSort(int sort) {
        List<FileInfo> list = nickSortAsc();
        // Only 1 reverses the ascending list, which also reverses the order of rows whose initials
        // tie; other values return it ascending.
        if (sort == 1) {//降序
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * 文件名字升序排列
     */
    private List<FileInfo> nickSortAsc() {
        // Pinyin is written only onto these in-memory objects; nothing here saves it back to the
        // database.
        List<FileInfo> list = queryAll();
        if (list != null && list.size() > 0) {
            String convert;
            for (FileInfo fileInfo : list) {
                // An empty or one-character nick is converted whole; longer ones convert only
                // their first character.
                if (TextUtils.isEmpty(fileInfo.getFileNick()) || fileInfo.getFileNick().length() <= 1) {
                    convert = Pinyin4jUtils.converterToFirstSpell(fileInfo.getFileNick());
                } else {
                    String substring = fileInfo.getFileNick().substring(0, 1);
                    String converterToSpell = Pinyin4jUtils.converterToFirstSpell(substring);
                    // A comma in the result marks several values. They are sorted, so "b,a"
                    // becomes [a, b], and a listed character gets a while any other gets b.
                    if (!TextUtils.isEmpty(converterToSpell) && converterToSpell.contains(",")) {
                        String[] split = converterToSpell.split(",");
                        Arrays.sort(split);
                        if (isMatch(substring)) {//"长", "重", "鼓"
                            convert = split[0];
                        } else {
                            convert = split[split.length - 1];
                        }
                    } else {
                        convert = Pinyin4jUtils.converterToFirstSpell(substring);
                    }
                }
                // An empty result leaves whatever pinyin the object already had.
                if (!TextUtils.isEmpty(convert)) {
                    fileInfo.setPinyin(convert);
                }
            }
        }
        // The comparator reads the first character of pinyin; a row without pinyin (empty nick)
        // compares as "" and so comes first.
        Collections.sort(list, (lhs, rhs) -> {
            //按拼音首字母比较
            String lhsPinyin = TextUtils.isEmpty(lhs.getPinyin()) ? "" : String.valueOf(lhs.getPinyin().charAt(0));
            String rhsPinyin = TextUtils.isEmpty(rhs.getPinyin()) ? "" : String.valueOf(rhs.getPinyin().charAt(0));
            // Only the first letter is compared, so ties are common; Collections.sort is stable,
            // so tied rows keep queryAll's newest-first order.
            return Collator.getInstance(Locale.ENGLISH).compare(lhsPinyin, rhsPinyin);
        });
        return list;
    }

    private boolean isMatch(String substring) {
        // substring is a single character here, so startsWith amounts to equality with an entry.
        List<String> list = Arrays.asList(REG_ARRAYS);
        boolean isMatch = false;
        for (String reg : list) {
            if (substring.startsWith(reg)) {
                isMatch = true;
                break;
            }
        }
        return isMatch;
    }

}
