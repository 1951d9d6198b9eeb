/*
 * Top bar fragment with one button whose taps go to the host activity through CallBack. The host
 * must implement CallBack, and onAttach checks this. Whether the button shows and what it says
 * come from an optional IButtonController, which is read once when the view is built.
 */
package com.syvovex.appmanager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syvovex.appmanager.app.IButtonController;
import com.syvovex.stronguninstall.R;

public class TopBarFragment extends Fragment {
    /**
     * Assigned in onAttach, which runs before onCreateView, so the click listener can call it.
     */
    private CallBack mCallBack;
    private IButtonController mRecommendedButtonController;

    public interface CallBack {
        public void onRecommendedClicked();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallBack = (CallBack) activity;
        } catch (ClassCastException e) {
            // Rethrows with a message naming the interface the host activity must implement.
            throw new ClassCastException(activity.toString() + " must implement TopBarFragment.CallBack");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.top_bar, container, false);
        v.findViewById(R.id.fun_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallBack.onRecommendedClicked();
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no controller, or when isShown is false, the button keeps whatever visibility the
        // layout gives it.
        if (mRecommendedButtonController != null && mRecommendedButtonController.isShown()) {
            Button funBtn = (Button) view.findViewById(R.id.fun_btn);
            funBtn.setVisibility(View.VISIBLE);
            funBtn.setText(mRecommendedButtonController.getText());
        }
    }

    /**
     * Keeps a single controller and replaces any earlier one. Calls made after onViewCreated have
     * no effect on the button.
     */
    public void addRecommendedButtonController(IButtonController controller) {
        mRecommendedButtonController = controller;
    }

}
