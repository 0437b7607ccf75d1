/*
 * Shows a dimmed, title-less popup at an offset from the screen's top-left corner, with a swatch
 * of the current color above a list of eight fixed colors. Every value arrives through the
 * constructor, so nothing has to be set before showing it. Tapping a color reports its int value
 * through IDialog.selectTargetColor and closes the popup; tapping the outer layout closes it
 * without a pick. ButterKnife binds the view fields in onCreateView and clears them in
 * onDestroyView.
 */
package com.soldeza.inputset.host.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.adapter.LightColorSelectAdapter;

import java.util.ArrayList;
import java.util.Objects;

public class SimplifyLampSelectColorDialog extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.target_color_text)
    TextView targetColorTextView;
    @BindView(R.id.color_select_rl)
    RelativeLayout colorSelectRL;
    @BindView(R.id.color_select_recyclerview)
    RecyclerView colorSelectRecyclerView;

    private final IDialog iDialog;
    private final Activity activity;
    /**
     * An ARGB color int used as the swatch background; the no-argument constructor leaves it at 0.
     */
    private final int targetColor;
    /**
     * Serves both as the adapter's data and as the lookup for the picked row, so row i always maps
     * to element i.
     */
    private final ArrayList<Integer> colorList = new ArrayList<>();
    private Unbinder unbinder;

    /**
     * Pixel offsets from the top-left corner, applied in onStart.
     */
    private final int margin_x;
    private final int margin_y;

    public interface IDialog {
        void selectTargetColor(int color);
    }

    /**
     * For the system alone, which re-creates a dialog that was showing after a rotation or a
     * restore. Its callback and values are gone then, so onCreate closes it.
     */
    public SimplifyLampSelectColorDialog() {
        this(null, null, 0, 0, 0);
    }

    public SimplifyLampSelectColorDialog(IDialog iDialog, Activity activity, int targetColor, int margin_x, int margin_y) {
        this.iDialog = iDialog;
        this.activity = activity;
        this.targetColor = targetColor;
        this.margin_x = margin_x;
        this.margin_y = margin_y;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.menuDialog);
        // Re-created by the system without its callback: closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        // Only the dim and the position change here; width and height stay as the style and layout
        // give them.
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.x = margin_x;
        params.y = margin_y;
        window.setAttributes(params);
        window.setGravity(Gravity.TOP | Gravity.LEFT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.color_select_window_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        setListener();
        return view;
    }

    private void setListener() {
        colorSelectRL.setOnClickListener(this);
    }

    private void initData() {
        targetColorTextView.setBackgroundColor(targetColor);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        colorSelectRecyclerView.setLayoutManager(linearLayoutManager);
        // The field outlives the view, so clearing it keeps exactly eight entries; without it, a
        // second onCreateView would build a list of 16.
        colorList.clear();
        colorList.add(Color.parseColor("#000000"));
        colorList.add(Color.parseColor("#ffffff"));
        colorList.add(Color.parseColor("#ff0000"));
        colorList.add(Color.parseColor("#00ff00"));
        colorList.add(Color.parseColor("#0000ff"));
        colorList.add(Color.parseColor("#ffff00"));
        colorList.add(Color.parseColor("#00ffff"));
        colorList.add(Color.parseColor("#ff00ff"));

        LightColorSelectAdapter colorSelectAdapter = new LightColorSelectAdapter(colorList);
        colorSelectRecyclerView.setAdapter(colorSelectAdapter);
        colorSelectAdapter.setGetListener(position -> {
            if (iDialog != null) {
                // Example: tapping row 2 reports the third value added above.
                iDialog.selectTargetColor(colorList.get(position));
            }
            dismiss();
        });
    }

    @Override
    public void onClick(View v) {
        // Only colorSelectRL has this listener, so every click that reaches here closes the popup.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws if called twice, so it runs only here, once per created view.
        if (unbinder != null)
            unbinder.unbind();
    }

}
