/*
 * Runs the FIDO operations that HyprFCA queues. On resume it gives HyprFCAActivityProcessor the
 * shared FidoClientManager request state and a new HyprFidoClientManager. Results from child
 * activities go through the same processor, and back presses are ignored.
 */
package com.mirinix.hyprandroidcommon.useragent.fido.uaf.fidoclientadapter;

import android.content.Intent;

import com.mirinix.hyprandroidcommon.App;
import com.mirinix.hyprandroidcommon.relyingpartyadapter.RetrofitGenerator;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;

public final class HyprFCAActivity extends HyprBaseActivity {

    private final String logTag = "ACME_CM_" + this.getClass().getSimpleName();
    
    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        
        HyprFCAActivityProcessor asyncProcessor = new HyprFCAActivityProcessor();
        asyncProcessor.processAction(
            this,
            FidoClientManager.getInstance(), 
            new HyprFidoClientManager()
        );
    }

    @Override
    public void onPause() {
        // The Retrofit client is torn down only when the activity is really going away, not on a
        // pause such as launching a child activity for a result.
        if (this.isFinishing()) {
            
            App.isShowDebug(this, -1L);

            RetrofitGenerator.destroy();
        }
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        HyprFidoClientManager fidoClientManager = new HyprFidoClientManager();
        
        HyprFCAActivityProcessor asyncProcessor = new HyprFCAActivityProcessor();
        // The raw request and result codes are first turned into a result by
        // HyprFidoClientManager.onActivityResult, and the processor receives that return value.
        asyncProcessor.processActionResult(
            this,
            FidoClientManager.getInstance(), 
            fidoClientManager.onActivityResult(this, requestCode, resultCode, data)
        );
    }
    
    @Override public void onBackPressed() {    
        // Back press is ignored so the user cannot close this activity
    } 
    
}
