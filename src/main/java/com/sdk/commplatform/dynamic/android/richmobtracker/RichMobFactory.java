/*
 * Maps a platform choice to a tracker back end. Only the Google value yields one; every other
 * platform value returns null. The second overload passes an explicit app key.
 */
package com.sdk.commplatform.dynamic.android.richmobtracker;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.richmobtracker.mobadapter.GoogleTracker;

public class RichMobFactory {

    public static IRichMobTrack geTrack(Context context, RichMobPlatform platform) {

        IRichMobTrack track = null;
        // A null platform throws NullPointerException at this enum switch.
        switch (platform) {
            case RichMobPlatFormGoogle:
                track = new GoogleTracker(context);
                break;
        }
        return track;
    }

    public static IRichMobTrack geTrack(Context context, RichMobPlatform platform, String appkey) {

        IRichMobTrack track = null;
        switch (platform) {
            case RichMobPlatFormGoogle:
                track = new GoogleTracker(context, appkey);
                break;
        }
        return track;
    }
}
