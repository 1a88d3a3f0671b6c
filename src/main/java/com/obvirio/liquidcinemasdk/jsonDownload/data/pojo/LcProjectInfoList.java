/*
 * Wraps a list of LcProjectInfo entries in one object; the list starts null.
 */
package com.obvirio.liquidcinemasdk.jsonDownload.data.pojo;

import com.obvirio.liquidcinemasdk.data.LcProjectInfo;

import java.util.ArrayList;

public class LcProjectInfoList {
    public ArrayList<LcProjectInfo> lcProjectInfos;
}
