/*
 * Shows a dimmed, title-less popup that lists the key codes in originalOldKeyList as a vertical
 * menu, anchored at an offset from the screen's top-left or top-right corner. The caller builds it
 * with a callback, the list and an activity, then calls setMarginXY before showing it, because
 * onCreateView and onStart read the direction flags, offsets, drawable and slot index set there.
 * Tapping a row reports selectPosition with the chosen key through IDialog and closes the popup.
 * Tapping the outer layout closes it without a pick, and the arrow images scroll the menu.
 * ButterKnife fills the annotated view fields in onCreateView and clears them in onDestroyView.
 */
package com.soldeza.inputset.host.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.adapter.ChangeKeyMenuAdapter;
import com.soldeza.inputset.interf.PApplication;

import java.util.ArrayList;
import java.util.Objects;

public class SimplifyCKSelectKeysDialog extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.changekey_menu_rl)
    RelativeLayout changeKeyMenuRl;
    @BindView(R.id.changekey_img)
    ImageView changeKeyImg;
    @BindView(R.id.changekey_up_img)
    ImageView changeKeyUpImg;
    @BindView(R.id.changekey_down_img)
    ImageView changeKeyDownImg;
    @BindView(R.id.changekey_menu_recyclerview)
    RecyclerView changeKeyMenuRecyclerview;

    /**
     * Null only after the no-argument constructor, so the row callback checks it before use.
     */
    private final IDialog iDialog;
    private Drawable drawable;
    /**
     * isDownDialog picks which of two layouts onCreateView inflates, and isLeftDialog picks the
     * anchor corner in onStart.
     */
    private boolean isDownDialog;
    private boolean isLeftDialog;
    /**
     * Offsets in pixels from the anchor corner; with Gravity.RIGHT the window manager counts x
     * from the right edge.
     */
    private int margin_x = 0;
    private int margin_y = 0;

    /**
     * Handed back unchanged as the first argument of selectTargetKey, so the caller knows which
     * slot the pick is for.
     */
    private int selectPosition;
    /**
     * Serves both as the source of the adapter's array and as the lookup for the picked key, so
     * row i always maps to element i.
     */
    private final ArrayList<Integer> originalOldKeyList;
    private final Activity activity;

    private Unbinder unbinder;

    public interface IDialog {
        void selectTargetKey(int position, int targetKey);
    }

    /**
     * Call before the dialog is shown; otherwise the fields keep their defaults: up layout, right
     * anchor, zero offsets, null selectPosition replaced by 0 and no image.
     */
    public void setMarginXY(boolean down, boolean left, int x, int y, Drawable drawable, int selectPosition) {
        this.isDownDialog = down;
        this.isLeftDialog = left;
        this.margin_x = x;
        this.margin_y = y;
        this.drawable = drawable;
        this.selectPosition = selectPosition;
    }

    /**
     * For the system alone, which re-creates a dialog that was showing after a rotation or a
     * restore. Its callback and values are gone then, so onCreate closes it.
     */
    public SimplifyCKSelectKeysDialog() {
        this(null, null, null);
    }

    public SimplifyCKSelectKeysDialog(IDialog iDialog, ArrayList<Integer> originalOldKeyList, Activity activity) {
        this.iDialog = iDialog;
        this.originalOldKeyList = originalOldKeyList;
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate because DialogFragment applies the style when it builds the dialog,
        // which happens after this.
        setStyle(STYLE_NO_TITLE, R.style.menuDialog);
        // Re-created by the system without its callback: closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs once the dialog's window exists, so its layout params are changed here; the
        // width comes from the x110 dimension of the application's resources.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f;
        // dimAmount only takes effect while FLAG_DIM_BEHIND is set.
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.width = (int) PApplication.getIntance().getResources().getDimension(R.dimen.x110);
        if (isLeftDialog) {
            params.x = margin_x;
            params.y = margin_y;
            window.setAttributes(params);
            window.setGravity(Gravity.TOP | Gravity.LEFT);
        }else {
            window.setGravity(Gravity.TOP | Gravity.RIGHT);
            params.x = margin_x;
            params.y = margin_y;
            window.setAttributes(params);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background removes the default dialog frame, so only the inflated layout
        // is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view;
        if (isDownDialog)
            view = inflater.inflate(R.layout.changekey_menu_layout, container, false);
        else
            view = inflater.inflate(R.layout.changekey_menu_up_layout, container, false);
        // Binding must come before initData and setListener, which use the bound fields.
        unbinder = ButterKnife.bind(this, view);
        initData();
        setListener();
        return view;
    }


    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        changeKeyMenuRecyclerview.setLayoutManager(linearLayoutManager);
        // The list is copied into an int array because the adapter takes one; an empty list gives
        // an empty menu.
        int[] keyTypeAll = new int[originalOldKeyList.size()];
        for (int i = 0; i < originalOldKeyList.size(); i++) {
            keyTypeAll[i] = originalOldKeyList.get(i);
        }
        ChangeKeyMenuAdapter changeKeyMenuAdapter = new ChangeKeyMenuAdapter(keyTypeAll);
        changeKeyMenuRecyclerview.setAdapter(changeKeyMenuAdapter);
        changeKeyMenuAdapter.setGetListener(position -> {
            if (iDialog != null) {
                // Example: with the list [5, 9, 12] and selectPosition 3, tapping row 1 calls
                // selectTargetKey(3, 9).
                iDialog.selectTargetKey(selectPosition, originalOldKeyList.get(position));
            }
            // The popup closes even when there is no callback.
            dismiss();
        });
        changeKeyImg.setImageDrawable(drawable);
    }

    private void setListener() {
        changeKeyMenuRl.setOnClickListener(this);
        changeKeyUpImg.setOnClickListener(this);
        changeKeyDownImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changekey_menu_rl:
                dismiss();
                break;
            case R.id.changekey_up_img:
                // Each arrow scrolls by the y71 dimension, negative for up; smoothScrollBy stops
                // at the ends of the list.
                changeKeyMenuRecyclerview.smoothScrollBy(0, -(int) getResources().getDimension(R.dimen.y71));
                break;
            case R.id.changekey_down_img:
                changeKeyMenuRecyclerview.smoothScrollBy(0, (int) getResources().getDimension(R.dimen.y71));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null when no view was created, and unbind throws on a second call, so it
        // runs once per view here.
        if (unbinder != null)
            unbinder.unbind();
    }

}
