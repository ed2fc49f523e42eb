/*
 * Base for the SDK's dialogs. Subclasses name a layout and bind its views. This class resolves the
 * layout and the dialog style by resource name through ZwUtils.addRInfo, inflates the layout,
 * passes it to initView and then returns it.
 */
package com.fenledor.mobile.base;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenledor.mobile.utils.ZwUtils;

/**
 * A dialog whose layout is found by name, so the SDK can ship inside any game's package.
 */
public abstract class ZwBaseDialogFragment extends DialogFragment {

    public abstract String getLayoutId();

    public abstract void initView(View view);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if called before the dialog is created, and onCreate runs
        // before that point.
        setStyle(STYLE_NO_TITLE, ZwUtils.addRInfo("style", "fenledor_CustomDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ZwUtils.addRInfo("layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // Adds the dialog without a back stack entry and commits allowing state loss. It works
        // after onSaveInstanceState, but the dialog may not be restored.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
