/*
 * Forwards saves and reads of JSON strings to the shared LabelsDBManager. Creating an instance
 * first hands the context to that manager, so the two forwarding methods work only after one has
 * been constructed.
 */
package com.telnedex.iCar.saicmobile.lableDb;

import android.content.Context;

public class LabelsDao {

    public static final String TABLE_NAME = "labels";

    public static final String COLUMN_ACCOUNT = "account";

    public static final String COLUMN_KEY = "key";

    /**
     * The JSON text is kept in a column named "value", not "json".
     */
    public static final String COLUMN_JSON = "value";

    public LabelsDao(Context context) {
        LabelsDBManager.getInstance().onInit(context);
    }

    /**
     * 保存webview的json
     */
    public void saveWebviewJson(String account, String key, String jsons) {


        LabelsDBManager.getInstance().saveJson(account, key, jsons);
    }

    /**
     * 通过key获取value
     */
    public String getWebviewValuejson(String account, String value) {

        // The parameter named value is passed on as the key column.
        String json = LabelsDBManager.getInstance().getJson(account, value);

        return json;

    }
}
