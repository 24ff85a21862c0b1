/*
 * onAttach caches the context, the application and its data store for the subclasses; these fields
 * stay null until the fragment is attached. The cast requires the application to be a
 * XiaobaiEduApplication.
 */
package com.quarania.android.activities.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.quarania.android.XiaobaiEduApplication;
import com.quarania.android.api.AppDataStore;

/**
 * Base of the main screen's tabs.
 */
public abstract class AbstractTabFragment extends Fragment {

    protected Context context;
    protected XiaobaiEduApplication application;
    protected AppDataStore dataStore;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        application = (XiaobaiEduApplication) context.getApplicationContext();
        dataStore = application.getDataStore();
    }
}
