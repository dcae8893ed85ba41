/*
 * Copies a bundled SQLite database from the app assets into the database directory once, and reads
 * city rows from such a database into an array.
 */
package cn.taltatra.elearns.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.taltatra.elearns.AppPaths;
import cn.taltatra.elearns.bean.SearchCity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetDbUtils {
    /**
     * 如果数据库不存在，就把数据库存到相应的目录
     */
    public static void copyAssetFile(Context context, String dbFileName) throws IOException {
        // Paths are built by plain concatenation, so this directory constant must end with a
        // separator.
        String dir = AppPaths.StoragePaths.DATABASE_DIR;
        // 如果数据库文件不存在
        if (!(new File(dir + dbFileName).exists())) {
            File f = new File(dir);
            if (!f.isDirectory()) {
                f.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(dir + dbFileName);
            InputStream is = null;
            try {
                is = context.getResources().getAssets().open(dbFileName);
                int len = -1;
                byte[] buffer = new byte[1024 * 5];
                // read returns -1 at end of stream, ending the loop; each chunk of up to 5 KB is
                // written as soon as it is read.
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
            } catch (IOException e) {
                // 复制失败时删除不完整的文件，下次重新复制（流在finally中关闭）
                new File(dir + dbFileName).delete();
                // Rethrown after cleanup so the caller still sees the failure.
                throw e;
            } finally {
                fos.close();
                if (is != null) {
                    is.close();
                }
            }
        }
    }

    /**
     * 查询所有相关的城市信息
     */
    public static SearchCity[] queryCities(SQLiteDatabase database, String tableName) {
        SearchCity[] cities = null;
        // Selects id and name of rows whose type is city and whose super_id differs from 35,
        // ordered by id.
        Cursor cursor = database.query(tableName, new String[]{"id", "name"}, "type=? and super_id!=?", new String[]{"city", "35"}, null, null, "id ASC");
        if (cursor != null) {
            // Returns null, not an empty array, when the cursor is null or has no rows; otherwise
            // the array is sized from getCount and each row lands at its cursor position.
            if (cursor.moveToFirst()) {/** 先确定个数 */
                cities = new SearchCity[cursor.getCount()];
                do {
                    SearchCity city = new SearchCity();
                    city.setId(cursor.getInt(0));
                    city.setName(cursor.getString(1));
                    cities[cursor.getPosition()] = city;
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return cities;
    }
}
