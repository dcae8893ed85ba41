// Stand-in for LitePal 1.x: initialize(Context) and the one database the stored models share, its
// file named by <dbname value="..."/> in assets/litepal.xml.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LitePal {

    private static Context context;
    private static SQLiteDatabase database;

    public static void initialize(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        database = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            String name = "litepal";
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                // Only dbname is read here; the version and the mapped classes in litepal.xml,
                // which LitePal uses to create and upgrade tables, are ignored.
                Matcher m = Pattern.compile("<dbname\\s+value\\s*=\\s*\"([^\"]+)\"").matcher(xml);
                if (m.find()) {
                    name = m.group(1);
                }
            } catch (Exception ignored) {
            }
            database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
