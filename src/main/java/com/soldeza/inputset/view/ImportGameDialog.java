/*
 * Shows a centered, dimmed dialog that lists game entries in a vertical RecyclerView and reports
 * which one the user tapped. The caller passes a callback and the list through the constructor,
 * and onCreateView binds the views, fills the list and wires the two buttons. Tapping a row stores
 * its position in selectPosition. The confirm button hands that position to the callback before
 * closing, while cancel only reports the cancel. selectPosition is shared by the row listener and
 * the button handler and is set back to -1 on each close through the buttons.
 */
package com.soldeza.inputset.view;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.adapter.GameImportAdapter;
import com.soldeza.inputset.host.bean.MacroGameInfo;

import java.util.List;
import java.util.Objects;

public class ImportGameDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Receives the button results. It is null when the no-arg constructor built the dialog, and
     * then both buttons do nothing.
     */
    private final IDialog iDialog;
    @BindView(R.id.sure)
    TextView sureText;
    @BindView(R.id.cancel)
    TextView cancelText;
    @BindView(R.id.gameListRecyclerview)
    RecyclerView gameListRecyclerview;
    List<MacroGameInfo.Data> listDataBean;

    private Unbinder unbinder;
    /**
     * Index into listDataBean of the last tapped row, or -1 when no row has been tapped since the
     * dialog opened or was last closed.
     */
    private int selectPosition = -1;

    /**
     * For the system alone, which re-creates a dialog that was showing after a rotation or a
     * restore. Its callback and values are gone then, so onCreate closes it.
     */
    public ImportGameDialog() {
        this(null, null);
    }

    public ImportGameDialog(IDialog iDialog,List<MacroGameInfo.Data> listData) {
        this.iDialog = iDialog;
        this.listDataBean = listData;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                if (iDialog != null) {
                    // Passes -1 when the user confirms without tapping a row, so the callback must
                    // handle that value.
                    iDialog.sure(selectPosition);
                    disMiss();
                }
                break;
            case R.id.cancel:
                if (iDialog != null) {
                    iDialog.cancel();
                    disMiss();
                }

                break;
        }
    }

    private void disMiss() {
        dismiss();
        // Reset after dismissing so a later show of the same instance starts with no row chosen.
        selectPosition = -1;
    }

    public interface IDialog {
        void sure(int selectPosition);

        void cancel();



    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.menuDialog);
        // Re-created by the system without its callback: closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // requireNonNull throws if the fragment has no dialog. A dim of 0.5 darkens the screen
        // behind the dialog by half.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.import_game_layout, container, false);
        // Binding must come before the three calls below, because they read sureText, cancelText
        // and gameListRecyclerview, which stay null until this returns.
        unbinder = ButterKnife.bind(this, view);

        initData();
        setListener();
        initView();
        return view;
    }

    private void initData() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gameListRecyclerview.setLayoutManager(linearLayoutManager);
        GameImportAdapter gameImportAdapter = new GameImportAdapter(listDataBean,getActivity());
        gameListRecyclerview.setAdapter(gameImportAdapter);
        // On each row tap the position is kept for the confirm button and also given to the
        // adapter, and the full refresh re-renders every row so the previous and new selections
        // both update.
        gameImportAdapter.setGetListener(position -> {
            selectPosition = position;
            gameImportAdapter.setSelectPosition(position);
            gameImportAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The guard covers a view that was never bound. unbind clears the bound fields, and a
        // second unbind on the same binder throws.
        if (unbinder != null) unbinder.unbind();
    }

    private void setListener() {
        sureText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    private void initView() {

    }

}
