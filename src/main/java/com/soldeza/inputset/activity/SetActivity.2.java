package com.soldeza.inputset.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.bean.UpZipSuccessBean;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.interf.SaveAllButtonFinishedListener;
import com.soldeza.inputset.picselect.util.ImageSelector;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.ComposeByte;
import com.soldeza.inputset.util.CompressOperate_zip4j;
import com.soldeza.inputset.util.DeviceDirection;
import com.soldeza.inputset.util.DialogShowStytle;
import com.soldeza.inputset.util.FileUtil;
import com.soldeza.inputset.util.ImageViewDirection;
import com.soldeza.inputset.util.ListShareDataSave;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.PermissionUtil;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.util.copmress.CompressHelper;
import com.soldeza.inputset.util.httpclient.BaseEntry;
import com.soldeza.inputset.util.httpclient.BaseObserver;
import com.soldeza.inputset.util.httpclient.MainUtil;
import com.soldeza.inputset.util.httpclient.RetrofitUtil;
import com.soldeza.inputset.view.ButtonView;
import com.soldeza.inputset.view.UpZipPopWindow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Screen for editing on-screen button layouts. It reads them from and saves them to device slots 0
 * to 3 or the phone, and packs them for cloud upload.
 */
public class SetActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener, SaveAllButtonFinishedListener {
    @BindView(R.id.img_read)
    ImageView img_read;
    @BindView(R.id.img_save)
    ImageView img_save;
    @BindView(R.id.img_add)
    ImageView img_add;
    @BindView(R.id.img_delete)
    ImageView img_delete;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.read_blacktextview)
    TextView read_blacktextview;
    @BindView(R.id.save_blacktextview)
    TextView save_blacktextview;
    @BindView(R.id.add_blacktextview)
     TextView add_blacktextview;
    @BindView(R.id.delete_blacktextview)
     TextView delete_blacktextview;
    @BindView(R.id.back_blacktextview)
    TextView back_blacktextview;
    @BindView(R.id.layout_button)
    LinearLayout layout_button;
    @BindView(R.id.layout_device)
    RelativeLayout layout_device;
    @BindView(R.id.window_rl)
    RelativeLayout window_rl;
    private int loadMode;

    private View window;
    private boolean isRead;

    private int currentModel = 0;
    private boolean haschanged = false;
    private int readAllButtonsCounts = 0;
    int defaultMode=0;
    private CompressHelper compressHelper;
    private int[] location = new int[2];
    private Handler handler = new Handler();
    private int screenHeight;
    private int screenWidth;
    int showType;
    String bgPath;


    /**
     * Read popup: slots 0 to 3 load from the device, plus phone load and background image pick.
     * The cloud entry is hidden.
     */
    private void showRead() {
        cancleTimer();
        dismissWindow();
        window = LayoutInflater.from(this).inflate(R.layout.set_popup_read_or_save, null);
        showModeItem(window);
        window.findViewById(R.id.btn_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadButtons(0);
                dismissWindow();
            }
        });
        window.findViewById(R.id.btn_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadButtons(1);
                dismissWindow();
            }
        });
        window.findViewById(R.id.btn_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadButtons(2);
                dismissWindow();
            }
        });
        window.findViewById(R.id.btn_four).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadButtons(3);
                dismissWindow();
            }
        });
        window.findViewById(R.id.btn_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load2Phone();
                dismissWindow();
            }
        });
        window.findViewById(R.id.btn_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogShowStytle.setChooseType(img_read,img_save,img_add,img_delete,img_back,read_blacktextview,save_blacktextview,add_blacktextview,delete_blacktextview,back_blacktextview,-1);
                // The picker opens only when file permission is granted, with request code 2. The
                // popup closes either way.
                if(PermissionUtil.getFilePermission(SetActivity.this,1)) {
                    ImageSelector.builder()
                            .useCamera(false) // 设置是否使用相机
                            .setSingle(true)  //设置是否单选
                            .onlyImage(true)
                            .isTagging(false)
                            .setMaxSelectCount(1) // 图片的最大选择数量
                            .setViewImage(true)
                            .start(SetActivity.this, 2);
                }
                dismissWindow();
            }
        });
        window.findViewById(R.id.btn_cloud).setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // Measuring with unspecified specs gives a measured width before layout, needed to centre
        // the popup under its toolbar button.
        window.measure(0,0);

        // Centres the popup under the read button. For example, bar left 100, x40 = 40, read width
        // 80, popup width 200 gives 100 + 40 + 40 - 100 = 80. A negative result is clamped to 0 so
        // the popup starts at the left edge.
        int leftmargin = layout_button.getLeft()+(int)getResources().getDimension(R.dimen.x40)+txt_read.getWidth()/2-window.getMeasuredWidth()/2;
        if(leftmargin<0){
            leftmargin = 0;
        }
        // Top margin is 20 px above the bar's bottom, so the popup overlaps the bar slightly.
        params.setMargins(leftmargin, layout_button.getBottom() - 20, 0, 0);
        window_rl.addView(window, params);
    }

    @BindView(R.id.txt_read)
    RelativeLayout txt_read;
    @BindView(R.id.txt_save)
    RelativeLayout txt_save;

    /**
     * Save popup: slots 0 to 3, phone and cloud upload. The image entry is hidden.
     */
    private void showSave() {
        cancleTimer();
        dismissWindow();
        window = LayoutInflater.from(this).inflate(R.layout.set_popup_read_or_save, null);
        showModeItem(window);
        window.findViewById(R.id.btn_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleTipTextTimer();
                saveButtons(0);
                dismissWindow();
                // currentModel records the slot just saved to.
                currentModel = 0;
            }
        });
        window.findViewById(R.id.btn_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleTipTextTimer();
                saveButtons(1);
                dismissWindow();
                currentModel = 1;
            }
        });
        window.findViewById(R.id.btn_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleTipTextTimer();
                saveButtons(2);
                dismissWindow();
                currentModel = 2;
            }
        });
        window.findViewById(R.id.btn_four).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleTipTextTimer();
                saveButtons(3);
                dismissWindow();
                currentModel = 3;
            }
        });
        window.findViewById(R.id.btn_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unsaved-change flag is cleared before saving to the phone.
                haschanged = false;
                save2Phone();
                dismissWindow();
            }
        });
        window.findViewById(R.id.btn_image).setVisibility(View.GONE);
        window.findViewById(R.id.btn_cloud).setOnClickListener(new View.OnClickListener() {//上传云
            @Override
            public void onClick(View v) {
                // Makes sure the cloud share directory exists before the upload popup opens.
                ToolBean.getInstance().isNotExitsCreateCloudShareDirectory();
                // Popup type 0 is used when the screen is wider than tall, 1 otherwise.
                int type = (screenWidth>screenHeight)?0:1;
                UpZipPopWindow upZipPopWindow =new UpZipPopWindow(SetActivity.this,type);
                upZipPopWindow.setReturnListener(new UpZipPopWindow.ReturnClickListener() {
                    @Override
                    public void sure(int selectPo) {
                        DialogShowStytle.setChooseType(img_read,img_save,img_add,img_delete,img_back,read_blacktextview,save_blacktextview,add_blacktextview,delete_blacktextview,back_blacktextview,-1);
                        upZipPopWindow.dissPopWindow();
                        saveCloud(selectPo);
                        // Immersive flags are reapplied after the upload popup closes.
                        fullScreen();
                    }
                    @Override
                    public void cancle() {
                        DialogShowStytle.setChooseType(img_read,img_save,img_add,img_delete,img_back,read_blacktextview,save_blacktextview,add_blacktextview,delete_blacktextview,back_blacktextview,-1);
                        upZipPopWindow.dissPopWindow();
                        fullScreen();
                    }
                });

                dismissWindow();
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        window.measure(0,0);

        // Same centring as showRead, shifted by the whole read-button width because the save
        // button sits to its right.
        int leftmargin = layout_button.getLeft()+(int)getResources().getDimension(R.dimen.x40)+txt_read.getWidth()+txt_save.getWidth()/2-window.getMeasuredWidth()/2;
        if(leftmargin<0){
            leftmargin = 0;
        }

        params.setMargins(leftmargin,layout_button.getBottom()-20,0,0);
        window_rl.addView(window,params);
    }
    /**
     * Hides status and navigation bars with sticky immersive mode. On API 28 and later, content
     * may also extend into display cutouts on the short edges.
     */
    private void fullScreen(){
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

    }
    /**
     * After forcing landscape, swaps the stored sizes so screenWidth is the longer side, then
     * recentres.
     */
    private void setHorizontalScreen(){
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制为横屏
        DeviceDirection.getInstance().setDirection(0);

            if(screenWidth<screenHeight){
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
            center();
    }

    /**
     * After forcing portrait, swaps the stored sizes so screenWidth is the shorter side, then
     * recentres.
     */
    private void setVerticalScreen(){
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        DeviceDirection.getInstance().setDirection(1);

            if(screenWidth>screenHeight){
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
            centerVercition();
    }

    //从存储位置 mode 读取按键
    private void loadButtons(final int mode) {
        // Response and press counters are zeroed first, so replies to this read are counted from
        // zero.
        BlueToothHelper.getInstance().getDevice().setReceiveResponse(0);
        ZXBTHelper.getInstance().readAllPressCount = 0;
        readAllButtonsCounts = 0;
        DialogShowStytle.setChooseType(img_read,img_save,img_add,img_delete,img_back,read_blacktextview,save_blacktextview,add_blacktextview,delete_blacktextview,back_blacktextview,-1);
        this.defaultMode=mode;
        isRead = true;
        dismissWindow();
        // Mode 128 skips the wait dialog and leaves loadMode unchanged. defaultMode is still set
        // to 128.
        if (mode != 128) {
            loadMode = mode;
            String connect = getString(R.string.load_mode);
            String content = String.format(getString(R.string.storage), mode+1);
            showWaitDialog(false, String.format(connect, content));
        }else{
            Log.d("xxxx","22222");
        }
        // Clears existing buttons so the loaded ones do not stack on the old layout.
        layout_device.removeAllViews();//移除父布局所有控件
        ZXBTHelper.getInstance().getButtonMode(mode);
        ZXBTHelper.getInstance().loadButton(192);
        updateTip(R.string.loading);

        // Schedules the error runnable after 10 s. It runs unless removed from handler before
        // then.
        handler.postDelayed(error, 10000);
    }

    /*
    拷贝图标到压缩文件
     */
    private void copyIconToZipFile(int selectPo){
        if(selectPo==0){
            FileUtil.copyFile(Config.ICON_PATH_1,Config.CLOUDTOTALDATA+time+"/icon.png");
        }else if(selectPo==1){
            FileUtil.copyFile(Config.ICON_PATH_2,Config.CLOUDTOTALDATA+time+"/icon.png");
        }else if(selectPo==2){
            FileUtil.copyFile(Config.ICON_PATH_3,Config.CLOUDTOTALDATA+time+"/icon.png");
        }else if(selectPo==3){
            FileUtil.copyFile(Config.ICON_PATH_4,Config.CLOUDTOTALDATA+time+"/icon.png");
        }else if(selectPo==4){
            FileUtil.copyFile(Config.ICON_PATH_5,Config.CLOUDTOTALDATA+time+"/icon.png");
        }else if(selectPo==5){
            FileUtil.copyFile(Config.ICON_PATH_6,Config.CLOUDTOTALDATA+time+"/icon.png");
        }
    }
    /**
     * Timestamp naming this upload's folders under CLOUDTOTALDATA and CLOUDZIP. upZip and
     * copyIconToZipFile read it again, so it must not change between saveCloud and the upload.
     */
    long time;
    /**
     * Packs every button's data, background and icon into a timestamped folder, zips it with
     * Config.ENCRYPTION and uploads it.
     */
    private void saveCloud(int selectPo){
        //已上传少于4个时压缩并上传，否则提示
        ArrayList<byte[]> util = new ArrayList<>();
        ArrayList<byte[]> gyroscopeUtil = new ArrayList<>();
        ArrayList<byte[]> toobleU = new ArrayList<>();
        ArrayList<byte[]> release_sections = new ArrayList<>();
        ArrayList<byte[]> slideData = new ArrayList<>();
        ArrayList<ButtonBean> macroListBytes = new ArrayList<>();
        ArrayList<byte[]> macroByte = new ArrayList<>();
        ArrayList<Integer> releaseTigger = new ArrayList<>();

        // Only the first 32 children of layout_device are packed. The child index i is written
        // into each feature record, so child order decides the button numbering.
        for (int i = 0; i < 32; i++) {
            if (i < layout_device.getChildCount()) {
                ButtonView childAt = (ButtonView) layout_device.getChildAt(i);
                // Stores the view's current position, relative to the screen size and the location
                // offset, before its attribute bytes are read.
                childAt.saveLocation(this, screenWidth, screenHeight, location[0], location[1]);
                ButtonBean att = childAt.getAttribute();
                if (att.has3D()) {
                    gyroscopeUtil.add(att.get3DByteData(i));
                }
                if (att.isHasTooble()) {
                    toobleU.add(att.getToobleData(i));
                }
                if (att.isHasPressGun()) {
                    release_sections.add(att.getPressGunData(i));
                }
                if (att.isHasSlideScreen()) {
                    slideData.add(att.getSlideScreenData(i));
                }
                if (att.isHasMacro()) {
                    macroListBytes.add(att);
                    macroByte.add(att.getMacroData0to13(i));
                    if (att.isReleaseTiggerMacro()) {
                        releaseTigger.add(1);
                    } else {
                        releaseTigger.add(0);
                    }
                }
                //bin文件的32条按键处理
                byte[] buttonByteData = att.getButtonByteData();
                util.add(buttonByteData);
            }
        }
        // Pads releaseTigger with zeros to at least 8 entries, one per macro slot. For example, 3
        // macros give 3 real flags plus 5 zeros. A list already holding 8 or more is left
        // unchanged.
        int trigger_data0isize = releaseTigger.size();
        for(int i=0;i<8;i++){
            if(trigger_data0isize<i+1){
                releaseTigger.add(0);
            }
        }
        //当手柄版本为0的时候，使用此版本
        if(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 0){
            if(util.size()==0){
                util.add(new ButtonBean().getButtonByteData());//防止列表为空
            }
            if(gyroscopeUtil.size()==0){
                gyroscopeUtil.add(new byte[]{0,0,0,0,0,0,0,0});
            }
        }
        List<UpZipSuccessBean>  upZipSuccessBeans =ListShareDataSave.getDataList(this,"UpZipSuccessBeanList");
        int cloudCounts = upZipSuccessBeans.size();
        Log.d("wEEEE","cloudCounts=="+cloudCounts);
        // Uploads are capped at 4, counted from the list stored in preferences. At 4 or more, only
        // a toast is shown and nothing is written or uploaded.
        if (cloudCounts < 4) {
            // Milliseconds since the epoch serve as a per-upload folder and zip name.
            time = System.currentTimeMillis();
            ComposeByte.compse20Bytes(util, gyroscopeUtil,time,toobleU,release_sections,slideData,macroListBytes,macroByte, releaseTigger);
            File mapFile = new File(Config.CLOUDTOTALDATA);
            if (!mapFile.exists()) {
                mapFile.mkdirs();
            }
            // With showType 0 the background always comes from temp.png. Otherwise bgPath is used
            // unless it is null or empty.
            if(showType==0){
                String compressbitmap = compressHelper.compressToFile(new File(Config.FILE_BACKGROUND+"temp.png")).getPath();
                FileUtil.copyFile(compressbitmap,Config.CLOUDTOTALDATA+time+"/background.png");
                ToolBean.getInstance().copyIconToZipFile(selectPo,time);
            }else {
                String compressbitmap;
                if("".equals(bgPath)||bgPath==null){
                    compressbitmap = compressHelper.compressToFile(new File(Config.FILE_BACKGROUND+"temp.png")).getPath();
                }else {
                    compressbitmap = compressHelper.compressToFile(new File(bgPath)).getPath();
                }
                FileUtil.copyFile(compressbitmap,Config.CLOUDTOTALDATA+time+"/background.png");
                ToolBean.getInstance().copyIconToZipFile(selectPo,time);
            }
            // mkdir creates only the last directory level, so CLOUDZIP itself must already exist
            // for the zip to be written.
            File f1 = new File(Config.CLOUDZIP+time);
            if(!f1.exists()){
                f1.mkdir();
            }
            CompressOperate_zip4j.compressZip4j(Config.CLOUDTOTALDATA+time,Config.CLOUDZIP+time+"/"+time+".zip",Config.ENCRYPTION);//压缩成zip到临时文件夹
            upZip(Config.CLOUDZIP+time+"/"+time+".zip");
        }else{
            ToastUtil.ToastShow(this,(ViewGroup) findViewById(R.id.toast_layout_root),getResources().getString(R.string.up_to_four));
        }
    }


    /**
     * Sends the zip as multipart form data together with phone and device parameters.
     */
    public void upZip(String path){
        File file =null ;
        try {
            file = new File(path);
        }catch (Exception e) {
            e.printStackTrace();
        }
        String orientation;
        // Orientation field is "H" when ImageViewDirection returns 0 for the packed background,
        // otherwise "V".
        if(ImageViewDirection.getDirection(Config.CLOUDTOTALDATA+time+"/background.png")==0){
            orientation = "H";
        }else {
            orientation = "V";
        }
        RequestBody requestFile =RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);//表单类型
        builder.addFormDataPart("game_name","王者荣耀");
        builder.addFormDataPart("is_public","0");

        builder.addFormDataPart("phone_vh",orientation);
        builder.addFormDataPart("phone_model", ParmsUtil.getPhone_model());
        builder.addFormDataPart("phone_size", ParmsUtil.getPhoneScale(this));
        builder.addFormDataPart("phone_lang", ParmsUtil.getPhoneLanguage(this));
        builder.addFormDataPart("pid", ParmsUtil.getDevicePID());
        builder.addFormDataPart("vid", ParmsUtil.getDeviceVID());
        builder.addFormDataPart("vc", ParmsUtil.getDeviceVC());
        builder.addFormDataPart("cloudfile", file.getName(), requestFile);
        MultipartBody requestBody = builder.build();
        // Upload runs on the IO scheduler and its callbacks run on the main thread, so they can
        // touch views and show toasts.
        RetrofitUtil.getInstance().initRetrofit().upload(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UpZipSuccessBean>(this, MainUtil.upZip) {
                    @Override
                    protected void onSuccess(BaseEntry<UpZipSuccessBean> t) throws Exception {
                        UpZipSuccessBean data = t.getData();
                        // Re-reads the stored list before appending, so each success raises the
                        // count checked against the limit of 4.
                        List<UpZipSuccessBean> upZipSuccessBeans =ListShareDataSave.getDataList(SetActivity.this,"UpZipSuccessBeanList");
                        upZipSuccessBeans.add(data);
                        ListShareDataSave.setPreferencesList(SetActivity.this,"UpZipSuccessBeanList",upZipSuccessBeans);
                        ToastUtil.ToastShow(SetActivity.this,(ViewGroup) findViewById(R.id.toast_layout_root),getResources().getString(R.string.up_code_is)+data.getShare_code());
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        Log.d("TAG", "onFailure" + e.getMessage());
                        // Network errors return here without the upload-error toast.
                        if (isNetWorkError) {
                            return;
                        }
                        ToastUtil.ToastShow(SetActivity.this,(ViewGroup) findViewById(R.id.toast_layout_root),getResources().getString(R.string.up_cloud_error));
                    }
                });
    }
}
