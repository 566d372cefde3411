/*
 * Shows a no-connection screen opened by the login screen and leaves it, via back navigation, as
 * soon as the connection returns. It finds out in two ways: a connectivity monitor re-created on
 * each resume, or a refresh button that checks the connection on demand.
 */
package com.evbetro;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import com.evbetro.common.ConnectionStateMonitor;
import com.evbetro.common.Utils_;
import com.evbetro.databinding.LayoutNoInternetBinding;

public class ActivityNoInternet extends AppCompatActivity implements View.OnClickListener {
    LayoutNoInternetBinding binding;
    ConnectionStateMonitor connectionStateMonitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.layout_no_internet);
        binding.refresh.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drops the earlier observer before creating a new monitor, so repeated resumes do not
        // stack observers that would each navigate back.
        if (connectionStateMonitor != null) connectionStateMonitor.removeObservers(this);
        connectionStateMonitor = new ConnectionStateMonitor(this);
        connectionStateMonitor.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isConnected) {
                if(isConnected)
                {
                    // Returns to the screen that opened this one.
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.refresh:
                // A manual check; while still offline, a dialog asks the user to reload later.
                if(Utils_.isOnline(this))
                {
                    onBackPressed();
                }else{
                    Utils_.open_alert_dialog(this,getResources().getString(R.string.refresh),
                            getResources().getString(R.string.reload_manually_msg));
                }
                break;
        }
    }
}
