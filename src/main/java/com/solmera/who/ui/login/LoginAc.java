/*
 * Hosts the login screen. It adds a LoginFragment under a fixed tag unless one is already present.
 * A static flag records whether an instance is between onResume and onStop.
 */
package com.solmera.who.ui.login;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.solmera.who.R;

public class LoginAc extends FragmentActivity {
    
    /**
     * Static, so it is shared across instances and readable without one; onResume sets it to true
     * and onStop sets it to false.
     */
    private static boolean resumed = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        
        if (getSupportFragmentManager().findFragmentByTag("fragment_login") == null) {
            LoginFragment loginFragment = new LoginFragment();
            
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, loginFragment, "fragment_login");
            transaction.commit();
        }
    }

    
    /**
     * Returns the resumed flag: true from onResume until the next onStop, and false before any
     * instance has resumed.
     */
    public static boolean isLoggedIn() {
        return resumed;
    }
    

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }
    

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }
}
