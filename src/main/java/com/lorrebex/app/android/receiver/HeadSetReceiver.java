/*
 * Accepts only the headset-plug action and reads its state extra, where a missing extra defaults
 * to 0 and counts as unplugged. It logs the change and hands a plugged-in flag to the listener
 * passed at construction; the receiver keeps no other state.
 */
package com.lorrebex.app.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrebex.app.android.utils.Utils;

/**
 * Listens to Intent.ACTION_HEADSET_PLUG (register it dynamically) and tells the listener whether a
 * headset is now plugged in, so the voice can be routed to it.
 */
public class HeadSetReceiver extends BroadcastReceiver {

    public interface OnHeadSetListener {
        void onHeadSetChanged(boolean pluggedIn);
    }

    private OnHeadSetListener mListener;

    public HeadSetReceiver(OnHeadSetListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action returns here, so the listener fires only for plug changes.
        if (!Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            return;
        }
        // state: 0 unplugged, 1 plugged in.
        boolean pluggedIn = intent.getIntExtra("state", 0) == 1;
        Utils.myLog("headset " + (pluggedIn ? "plugged in" : "unplugged"));
        // A null listener only skips the callback, because the log line above has already run.
        if (mListener != null) {
            mListener.onHeadSetChanged(pluggedIn);
        }
    }
}
