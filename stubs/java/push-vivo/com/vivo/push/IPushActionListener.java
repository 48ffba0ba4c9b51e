// Stand-in for vivo Push's IPushActionListener.
package com.vivo.push;

public interface IPushActionListener {
    /** 0 is success. */
    void onStateChanged(int state);
}
