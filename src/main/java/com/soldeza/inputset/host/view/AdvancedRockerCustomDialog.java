/*
 * Shows a short list of line names in a dialog placed at a caller-given pixel position and width,
 * with the current line as its header. Views are bound in onCreateView and released in
 * onDestroyView, while the window geometry is applied in onStart, once the dialog window exists.
 * Picking a row passes its index to the IDialog callback and closes the dialog. Tapping the header
 * area closes it without a choice, and the arrow image scrolls the list.
 */
package com.soldeza.inputset.host.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.adapter.RockRightCustomMenuAdapter;

import java.util.ArrayList;
import java.util.Objects;

public class AdvancedRockerCustomDialog extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.rock_right_custommenu_recyclerview)
    RecyclerView rockCustomRecycler;
    @BindView(R.id.right_rock_custom_menu_text)
    TextView targetLineText;
    @BindView(R.id.right_custom_down_img)
    ImageView downImg;
    @BindView(R.id.rock_right_custom_rl_menu)
    RelativeLayout rockCustomRl;
    /**
     * Returned by ButterKnife.bind in onCreateView and used to clear the bound view fields when
     * the view is destroyed.
     */
    private Unbinder unbinder;
    private final ArrayList<String> lineList;
    private final String targetLine;
    /**
     * Offsets in pixels from the window's top-left corner, because onStart sets LEFT | TOP
     * gravity.
     */
    private final int margin_x;
    private final int margin_y;
    /**
     * Window width in pixels; 0 when the dialog is built by the no-argument constructor.
     */
    private final int dialogWidth;
    private final Activity activity;
    private final IDialog iDialog;

    /**
     * Implemented by the caller to receive the index the list adapter reports for the tapped row.
     */
    public interface IDialog {
        void selectTargetLine(int which);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created, to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.menuDialog);
        // Re-created by the system without its callback: closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }


    /**
     * For the system alone, which re-creates a dialog that was showing after a rotation or a
     * restore. Its callback and values are gone then, so onCreate closes it.
     */
    public AdvancedRockerCustomDialog() {
        this(null, null, null, null, 0, 0, 0);
    }

    public AdvancedRockerCustomDialog(IDialog iDialog, ArrayList<String> lineList, Activity activity,
                                      String targetLine, int margin_x, int margin_y, int dialogWidth) {
        this.iDialog = iDialog;
        this.lineList = lineList;
        this.activity = activity;
        this.targetLine = targetLine;
        this.margin_x = margin_x;
        this.margin_y = margin_y;
        this.dialogWidth = dialogWidth;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists by then; a null dialog makes
        // requireNonNull throw here.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims whatever lies behind the dialog to half strength.
        params.dimAmount = 0.5f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.width = dialogWidth;
        params.x = margin_x;
        params.y = margin_y;
        window.setAttributes(params);
        window.setGravity(Gravity.LEFT | Gravity.TOP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the content view is attached.
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.rock_right_custom_layout, container, false);
        // Binding must come before initData and setListener, which read the bound fields.
        unbinder = ButterKnife.bind(this, view);
        initData();
        setListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if onCreateView never ran, and then there is nothing to unbind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initData() {
        targetLineText.setText(targetLine);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rockCustomRecycler.setLayoutManager(linearLayoutManager);
        RockRightCustomMenuAdapter adapter = new RockRightCustomMenuAdapter(lineList);
        rockCustomRecycler.setAdapter(adapter);
        // The callback runs before dismissal and is skipped when there is no callback, as with the
        // no-argument constructor.
        adapter.setGetListener(which -> {
            if (iDialog != null) {
                iDialog.selectTargetLine(which);
            }
            AdvancedRockerCustomDialog.this.dismiss();
        });
    }

    private void setListener() {
        rockCustomRl.setOnClickListener(this);
        downImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tap on the arrow scrolls the list down by the y52 dimension in pixels.
            case R.id.right_custom_down_img:
                //向下滑动显示更多
                rockCustomRecycler.smoothScrollBy(0, (int) getResources().getDimension(R.dimen.y52));
                break;
            case R.id.rock_right_custom_rl_menu:
                // Tapping this container closes the dialog without calling the callback.
                dismiss();
                break;
        }
    }
}
