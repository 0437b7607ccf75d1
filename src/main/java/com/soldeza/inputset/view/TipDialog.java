/*
 * A dialog fragment showing a title, a message and up to three buttons, with the layout and button
 * visibility chosen by a numeric type. Callers set texts and type through setTipParameter before
 * showing it. onCreateView reads them to pick a layout, bind views with ButterKnife and fill in
 * content, and onSaveInstanceState and onCreate carry them across recreation. Each button
 * dismisses the dialog and then calls one IDialog method.
 */
package com.soldeza.inputset.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.soldeza.inputset.R;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.Objects;

public class TipDialog extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.tip_text)
    TextView tip_text;
    @BindView(R.id.contentText)
    TextView contentText;
    @BindView(R.id.button0)
    TextView button0;
    @BindView(R.id.button1)
    TextView button1;
    @BindView(R.id.button2)
    TextView button2;

    private Unbinder unbinder;
    /**
     * Receives button callbacks. It is null after the no-arg constructor, which the framework also
     * uses when it recreates the fragment; button clicks then neither dismiss nor call back.
     */
    private final IDialog iDialog;

    private boolean isCancelable;
    private String content;
    private String button0String;
    private String button1String;
    private String button2String;
    /**
     * 3 selects the slide layout with a "--" fallback message and smaller wrapped text. 1 shows
     * only button1, and 0 or any other value shows button0 and button2.
     */
    private int type;
    private String titleContent;

    public TipDialog() {
        this.iDialog = null;
    }

    public TipDialog(IDialog iDialog) {
        this.iDialog = iDialog;
    }

    /**
     * Must be called before the dialog's view is created, because onCreateView and initView read
     * these fields only then.
     */
    public void setTipParameter(boolean isCancelable, String titleContent, String content, String button0String, String button1String, String button2String, int type) {
        this.isCancelable = isCancelable;
        this.titleContent = titleContent;
        this.content = content;
        this.button0String = button0String;
        this.button1String = button1String;
        this.button2String = button2String;
        this.type = type;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores what onSaveInstanceState stored, since a recreated instance has lost the values
        // passed to setTipParameter.
        if (savedInstanceState != null) {
            isCancelable = savedInstanceState.getBoolean("isCancelable");
            titleContent = savedInstanceState.getString("titleContent");
            content = savedInstanceState.getString("content");
            button0String = savedInstanceState.getString("button0String");
            button1String = savedInstanceState.getString("button1String");
            button2String = savedInstanceState.getString("button2String");
            type = savedInstanceState.getInt("type");
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.menuDialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isCancelable", isCancelable);
        outState.putString("titleContent", titleContent);
        outState.putString("content", content);
        outState.putString("button0String", button0String);
        outState.putString("button1String", button1String);
        outState.putString("button2String", button2String);
        outState.putInt("type", type);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims whatever lies behind the dialog by half; this runs in onStart, once the dialog
        // window exists.
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background, so only the inflated layout's own background is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view;
        if (type == 3) {
            view = inflater.inflate(R.layout.slide_tip_layout, container, false);
        } else {
            view = inflater.inflate(R.layout.tip_layout, container, false);
        }
        // Binding has to come before setListener and initView, which both use the bound TextViews.
        unbinder = ButterKnife.bind(this, view);
        setListener();
        initView();
        return view;
    }

    private void initView() {

        // Only switches cancelling off; when isCancelable is true, the dialog keeps its default
        // back-press and outside-touch behaviour.
        if (!isCancelable) {
            Objects.requireNonNull(getDialog()).setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }

        // Null or empty texts leave whatever text the layout already shows.
        if (!TextUtils.isEmpty(titleContent)) {
            tip_text.setText(titleContent);
        }

        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        } else {
            if (type == 3) {
                contentText.setText("--");
            }
        }
        // getLineCount is only valid after layout, so the check is posted to run once the text has
        // been laid out. Text over two lines is left-aligned with a small top padding and, for
        // type 3, shrunk by 3px, so 42px becomes 39px. Shorter text is centered.
        contentText.post(() -> {
            if (contentText.getLineCount() > 2) {
                if (type == 3) {
                    contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentText.getTextSize() - 3);
                }
                contentText.setPadding((int) getResources().getDimension(R.dimen.x40), (int) getResources().getDimension(R.dimen.x10),
                        (int) getResources().getDimension(R.dimen.x35), 0);
                contentText.setGravity(Gravity.LEFT);

            } else {
                contentText.setPadding((int) getResources().getDimension(R.dimen.x40), 0,
                        (int) getResources().getDimension(R.dimen.x35), 0);
                contentText.setGravity(Gravity.CENTER);
            }
        });

        if (!TextUtils.isEmpty(button0String)) {
            button0.setText(button0String);
        }

        if (!TextUtils.isEmpty(button1String)) {
            button1.setText(button1String);
        }

        if (!TextUtils.isEmpty(button2String)) {
            button2.setText(button2String);
        }

        // Type 0 also gives button2 the confirm background and text colour.
        if (type == 0) {
            button0.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);
            button1.setVisibility(View.GONE);
            button2.setBackground(getResources().getDrawable(R.mipmap.icon_sure));
            button2.setTextColor(getResources().getColor(R.color.bg_init));
        } else if (type == 1) {
            button0.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
            button1.setVisibility(View.VISIBLE);
        } else {
            button0.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);
            button1.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onClick(View view) {
        // button0 maps to sure(), button2 to cancel() and button1 to button1Click(); the dialog is
        // dismissed before each callback runs.
        switch (view.getId()) {
            case R.id.button0:
                if (iDialog != null) {
                    dismiss();
                    iDialog.sure();
                }
                break;
            case R.id.button1:
                if (iDialog != null) {
                    dismiss();
                    iDialog.button1Click();
                }
                break;
            case R.id.button2:
                if (iDialog != null) {
                    dismiss();
                    iDialog.cancel();
                }
                break;
        }
    }

    public interface IDialog {

        /**
         * 确定
         */
        void sure();

        /**
         * 取消
         */
        void cancel();

        /**
         * 左边第二个按钮
         */
        void button1Click();
    }
}
