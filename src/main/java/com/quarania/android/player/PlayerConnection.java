/*
 * Links a bound AudioPlayerService to its AbstractPlayerActivity. On connect it stores the binder
 * in the activity and makes the activity the service's listener; on disconnect it clears the
 * binder and calls close.
 */
package com.quarania.android.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerConnection implements ServiceConnection {
    final AbstractPlayerActivity activity;

    PlayerConnection(AbstractPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
    	// The cast holds only when the service runs in the activity's process, where the IBinder
    	// is the service's own PlayerBinder.
    	this.activity.binder = (AudioPlayerService.PlayerBinder) service;
    	activity.binder.getService().listener = activity;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.activity.binder = null;
        this.activity.close();
    }

}
