/*
 * Inflates the layout a subclass returns from setLayout, binds its views with ButterKnife, calls
 * init, and unbinds in onDestroyView. It also keeps one lazily created progress HUD per fragment
 * and forwards read start and end signals to the host context.
 */
package com.soldeza.inputset.host.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.soldeza.inputset.host.view.LoadWindow;

public abstract class BaseFragment extends Fragment {
    private Unbinder mUnbind;
    private KProgressHUD loadWindow;
    private ReadDataListener readDataListener;
    public static final int LAYOUT_NONE = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setLayout(), container, false);

        //绑定
        mUnbind = ButterKnife.bind(this, view);

        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //取消绑定
        mUnbind.unbind();
    }

    public void showLoadingWindow(){
        // The HUD is created on the first call and reused afterwards; later calls only re-show it
        // when it is hidden.
        if (loadWindow != null && !loadWindow.isShowing()) loadWindow.show();
        else if(loadWindow == null) loadWindow = LoadWindow.show(getActivity());
    }

    public void disLoadingWindow(){
        if (loadWindow != null && loadWindow.isShowing()) loadWindow.dismiss();
    }

    public boolean isLoadingWindowShowing() {
        return loadWindow != null && loadWindow.isShowing();
    }

    public void init() {

    }

    public int setLayout() {
        return LAYOUT_NONE;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement ReadDataListener, otherwise this cast throws
        // ClassCastException.
        readDataListener = (ReadDataListener) context;
    }
    public void readData(boolean isFinished){
        // false signals the start of a read and true its end; before onAttach has set the listener
        // nothing is forwarded.
        if (!isFinished){
            if (readDataListener != null) readDataListener.startReadData();
        }else{
            if (readDataListener != null) readDataListener.endReadData();
        }
    }

    public interface ReadDataListener{
        void startReadData();
        void endReadData();
    }

}
