/*
 * Shows a popup right away with a four-column grid of six built-in icons, remembers which icon was
 * tapped, and reports that index with the icon list when confirmed. The constructor must call
 * initPopWindow first, because backgroundAlpha assigns the RecyclerView field while wiring the
 * buttons. Only after that can the layout manager and adapter be attached. Neither button closes
 * the popup; callers close it with dissPopWindow.
 */
package com.soldeza.inputset.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.adapter.UpCloudzipAdapter;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.ScreenUtil;

import java.util.ArrayList;

public class UpCloudZipPopWindow extends Pop {

    private Pop mPopupWindow;
    private RecyclerView uocloudzip_recyclerview;
    /**
     * Resource ids of the icons shown in the grid; the same list is handed to the listener on
     * confirm.
     */
    private ArrayList<Integer> resList = new ArrayList<>();
    /**
     * Index last reported by the adapter's item click. It stays 0 if nothing is tapped, so
     * confirming straight away reports the first icon.
     */
    private int selectPo = 0;
    private Activity mContext;
    View mView;
    private int oriention;

    private UpCloudzipAdapter upCloudzipAdapter;


    public UpCloudZipPopWindow(Activity mContext, int oriention) {
        this.mContext = mContext;
        this.oriention = oriention;
        // initPopWindow must run before the lines below, because uocloudzip_recyclerview is only
        // assigned inside backgroundAlpha.
        initPopWindow();
        setResList();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        uocloudzip_recyclerview.setLayoutManager(gridLayoutManager);
        upCloudzipAdapter = new UpCloudzipAdapter(resList, mContext);
        uocloudzip_recyclerview.setAdapter(upCloudzipAdapter);

        upCloudzipAdapter.setOnItemClickListener(new UpCloudzipAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int po) {
                selectPo = po;
            }
        });


    }


    private void setResList() {
        // Clearing first keeps the list at exactly six entries even if this runs again.
        resList.clear();
        resList.add(R.mipmap.icon_dafault_1);
        resList.add(R.mipmap.icon_dafault_2);
        resList.add(R.mipmap.icon_dafault_3);
        resList.add(R.mipmap.icon_dafault_4);
        resList.add(R.mipmap.icon_dafault_5);
        resList.add(R.mipmap.icon_dafault_6);
    }

    public void initPopWindow() {
        boolean isPad = ParmsUtil.isPad(mContext);
        mView = LinearLayout.inflate(mContext, R.layout.dialog_up_cloudzip, null);
        // With oriention 0, a pad gets 550dp and a phone 350dp; with any other value, both span
        // the full width.
        if (oriention == 0) {
            if (isPad) {
                mPopupWindow = new Pop(mView, ScreenUtil.dip2px(mContext, 550), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            } else {
                mPopupWindow = new Pop(mView, ScreenUtil.dip2px(mContext, 350), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }
        } else {
            if (isPad) {
                mPopupWindow = new Pop(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            } else {
                mPopupWindow = new Pop(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }
        }

        backgroundAlpha(mContext);

    }

    //自定义接口回调
    public interface UpzipListener {
        //确认
        void sure(int m, ArrayList<Integer> resLists);

        //取消
        void cancle();
    }

    private UpzipListener upzipListener;

    public void setListener(UpzipListener upzipListener) {
        this.upzipListener = upzipListener;
    }

    public void backgroundAlpha(Activity bgAlpha) {
        final WindowManager.LayoutParams lp = bgAlpha.getWindow().getAttributes();
        // Half opacity on the Activity window while the popup is open; the dismiss listener sets
        // it back to 1.0.
        lp.alpha = 0.5f; //0.0-1.0
        bgAlpha.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        bgAlpha.getWindow().setAttributes(lp);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // Manual centering on low versions splits the "width,height" string at its last comma. For
        // example, "720,1280" with a 500x300 view gives x = 360 - 250 = 110 and y = 640 - 150 =
        // 490.
        if (ParmsUtil.isLowPhoneSysVersion()) {
            String phone_size = ParmsUtil.getPhone_size(bgAlpha);

            String pwidth = phone_size.substring(0, phone_size.lastIndexOf(","));
            String pheight = phone_size.substring(phone_size.lastIndexOf(",") + 1, phone_size.length());

            mView.measure(0, 0);
            mPopupWindow.showAtLocation(mView, Gravity.TOP | Gravity.LEFT, Integer.parseInt(pwidth) / 2 - mView.getMeasuredWidth() / 2,
                    Integer.parseInt(pheight) / 2 - mView.getMeasuredHeight() / 2);
        } else {
            mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        }
        mPopupWindow.update();
        //添加pop窗口关闭事件
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams lp = bgAlpha.getWindow().getAttributes();
                lp.alpha = 1.0f;
                bgAlpha.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                bgAlpha.getWindow().setAttributes(lp);
            }
        });
        TextView sure = mView.findViewById(R.id.btn_sure);
        TextView cancel = mView.findViewById(R.id.btn_cancel);
        // Assigned here, so the grid cannot be configured until this method has run.
        uocloudzip_recyclerview = (RecyclerView) mView.findViewById(R.id.uocloudzip_recyclerview);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm passes the selected index and the icon list, and the popup stays open
                // either way; without a listener nothing happens.
                if (upzipListener != null) {
                    upzipListener.sure(selectPo, resList);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (upzipListener != null) {
                    upzipListener.cancle();
                }
            }
        });

    }

    /**
     * Callers need this to take the popup down after confirm or cancel, since those buttons leave
     * it open.
     */
    public void dissPopWindow() {
        mPopupWindow.dismiss();
        mPopupWindow.close();
    }


}
