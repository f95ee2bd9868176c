/*
 * Plain mutable holder for a command's numeric ID and its string parameters; setParams stores the
 * given list reference as it is.
 */
package com.sdk.commplatform.dynamic.android.utils;

import java.util.List;

public class CommandInfo {

    // 命令ID
    private int nameID;

    // 参数
    private List<String> params;

    public int getNameID() {
        return nameID;
    }

    public List<String> getParams() {
        return params;
    }

    public void setNameID(int nameID) {
        this.nameID = nameID;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }
}
