// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: a player frame with its title, back and fullscreen
// views that keeps the URL and the play state it is given; no video is decoded.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final TextView titleView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private String url;
    private boolean playing;
    private boolean fullscreen;
    private static StandardGSYVideoPlayer fullscreenPlayer;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleView.setText(title);
        return true;
    }

    public void startPlayLogic() {
        playing = url != null;
    }

    public void onVideoPause() {
        playing = false;
    }

    public void onVideoResume() {
        playing = url != null;
    }

    public void release() {
        playing = false;
        url = null;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPlaying() {
        return playing;
    }

    // Touch, rotation and animation settings: nothing here plays or rotates.
    public void setPlayTag(String tag) {
    }

    public void setPlayPosition(int position) {
    }

    public void setIsTouchWiget(boolean touch) {
    }

    public void setRotateViewAuto(boolean auto) {
    }

    public void setLockLand(boolean lockLand) {
    }

    public void setShowFullAnimation(boolean show) {
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    /**
     * Always this player, even while fullscreen, since startWindowFullscreen here returns this; in
     * GSYVideoPlayer it gives the fullscreen player when one is shown.
     */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public boolean isIfCurrentIsFullscreen() {
        return fullscreen;
    }

    /**
     * Marks this player fullscreen and returns the same view; GSYVideoPlayer instead builds a new
     * player laid over the window and returns that one.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        fullscreen = true;
        fullscreenPlayer = this;
        return this;
    }

    /** Leaves the fullscreen that startWindowFullscreen entered in this activity; false when there is none. */
    public static boolean backFromWindowFull(Context context) {
        if (fullscreenPlayer == null || fullscreenPlayer.getContext() != context) {
            return false;
        }
        fullscreenPlayer.fullscreen = false;
        fullscreenPlayer = null;
        return true;
    }
}
