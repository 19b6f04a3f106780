package com.veldania.souyue.im.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the messaging corner's pages: the hosting activity and small lookups.
 */
public class ImBaseFragment extends Fragment {

    /**
     * The hosting activity, set in onAttach; null until the fragment is attached.
     */
    protected Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    protected View findView(View root, int id) {
        return root.findViewById(id);
    }

    /**
     * Needs the fragment attached, as getString does.
     */
    protected String getRes4String(int id) {
        return getString(id);
    }
}
