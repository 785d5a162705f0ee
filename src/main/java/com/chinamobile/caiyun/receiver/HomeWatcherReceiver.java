/*
 * Listens for the system broadcast that closes system dialogs and, when its "reason" extra is
 * "homekey", calls the listener if one is set and sets CaiyunConstant.isJumpToWps to false. The
 * constructor registers the receiver with the given context at once. startObserver only stores the
 * listener, and endObserver unregisters. Every other reason falls through empty branches and does
 * nothing.
 */
package com.chinamobile.caiyun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.chinamobile.caiyun.base.CaiyunConstant;

public class HomeWatcherReceiver extends BroadcastReceiver
{
    private Context context;
    private HomeWatcherListener listener;
    
    public HomeWatcherReceiver(Context context)
    {
        this.context = context;
        // Registration happens here, before any listener exists, so a home press between
        // construction and startObserver only resets the flag. A null context skips registration,
        // and endObserver then skips unregistering too.
        register();
    }
    
    private void register()
    {
        if (context != null){
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(this, filter);
        }
    }
    
    private void unregister()
    {
        if (context != null){
            // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered, so endObserver should run once per registered instance.
            context.unregisterReceiver(this);
        }
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        {
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason))
            {
                // the receiver is registered before a listener is set
                if (listener != null)
                {
                    listener.onHomePressed();
                }
                CaiyunConstant.isJumpToWps = false;
            }
            else if("recentapps".equals(reason) || "lock".equals(reason))
            {
            }
            else if("assist".equals(reason))
            {
            }
        }
    }
    
    public void startObserver(HomeWatcherListener listener)
    {
        this.listener = listener;
    }
    
    public void endObserver()
    {
        unregister();
    }
    
    public interface HomeWatcherListener
    {
        public void onHomePressed();
    }
}
