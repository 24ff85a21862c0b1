/*
 * Shows the "more" tab, where the logout button and the change-password entry are visible only
 * while the application has user storage. onCreateView inflates the layout and onStart looks up
 * the two views from the fragment's root. onResume, which the lifecycle calls after onStart, then
 * toggles their visibility.
 */
package com.quarania.android.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quarania.android.R;

/**
 * Fragment for more stuff.
 */
public class MoreFragment extends AbstractTabFragment {

	private Button logoutButton;
	
	private View changePasswordView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        if (container == null) {
            return null;
        }

        View root = inflater.inflate(R.layout.more_layout, container, false);        
        return root;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// This check runs on every resume, so the two controls follow a login or logout made while
    	// the fragment was in the background.
    	if (application.hasUserStorage()) {
            logoutButton.setVisibility(View.VISIBLE);
            changePasswordView.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.GONE);
            changePasswordView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        logoutButton = (Button) getView().findViewById(R.id.logout_button);
        changePasswordView = getView().findViewById(R.id.more_change_password);
    }

}
