/*
 * Reports local cache usage by adding the size of Glide's photo cache directory to the size of the
 * "ElearnsDB" database file. The database is opened on demand, and the handle is kept in a lazily
 * created singleton that getCacheSize and openDatabase share.
 */
package cn.taltatra.elearns.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.utils.FileSizeUtils;

import com.bumptech.glide.Glide;

public class DatabaseCache {

    private SQLiteDatabase db;

    private static DatabaseCache instance;

    public static DatabaseCache getInstance() {
        if (instance == null) {
            instance = new DatabaseCache();
        }
        return instance;
    }

    /**
     * 获取缓存大小
     * @return CacheSize
     */
    public double getCacheSize() {
        double cacheSize = 0.00;
        double imageSize = FileSizeUtils.getPathSize(Glide.getPhotoCacheDir(ELearnsApplication.getInstance()).getAbsolutePath(),3);
        cacheSize += imageSize;
        // Reopens the database only when there is no handle yet or the old one has been closed.
        if(db==null||!db.isOpen())
            db = openDatabase();
        double dbSize = 0.00;
        if(db!=null)
            dbSize = FileSizeUtils.getPathSize(db.getPath(),3);
        cacheSize += dbSize;
        return cacheSize;
    }

    /**
     * If opening fails, the error is printed and the previous handle, possibly null, is returned.
     * In that case getCacheSize adds nothing for the database.
     */
    public SQLiteDatabase openDatabase(){
        try {
            db = ELearnsApplication.getInstance().openOrCreateDatabase("ElearnsDB", Context.MODE_PRIVATE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }
}
