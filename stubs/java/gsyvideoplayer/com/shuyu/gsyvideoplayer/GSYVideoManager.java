// Stand-in for GSYVideoPlayer's GSYVideoManager: leaves the fullscreen a StandardGSYVideoPlayer entered.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    public static boolean backFromWindowFull(Context context) {
        return StandardGSYVideoPlayer.backFromWindowFull(context);
    }
}
