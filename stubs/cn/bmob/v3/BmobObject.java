package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.SaveListener;

/**
 * Stand-in for the Bmob SDK's cloud record. Nothing is uploaded: every save fails as offline.
 */
public class BmobObject {
    private String tableName;

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void save(Context context, SaveListener listener) {
        if (listener != null) {
            listener.onFailure(-1, "Bmob is not available: " + tableName + " not saved");
        }
    }
}
