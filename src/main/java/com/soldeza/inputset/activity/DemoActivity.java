/*
 * Shows cloud background entries found on storage in a four-column grid and handles their
 * deletion. onCreate scans each subdirectory of Config.CLOUDTOTALDATA for files whose names start
 * with "background", builds one CloundData per match, and may pad the list with an empty
 * placeholder entry. The same list is handed to CloudAdapter, which reports delete and header
 * clicks back through the two listener methods.
 */
package com.soldeza.inputset.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.adapter.CloudAdapter;
import com.soldeza.inputset.bean.CloundData;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.util.FileUtils;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.RecyclerItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DemoActivity extends AppCompatActivity implements CloudAdapter.OnItemDeleteClickListener, CloudAdapter.OnItemHeaderClickListener {

    private RecyclerView recyclerview;
    private Button btn;
    /**
     * Shared with the adapter. Deletion mutates it in place and then notifies the adapter, so
     * replacing the list object would leave the adapter on the old one.
     */
    private List<CloundData> list=new ArrayList<>();
    private CloudAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        File[] filelist=new File(Config.CLOUDTOTALDATA).listFiles();
        // listFiles returns null when the directory is missing or unreadable; an empty array turns
        // the scan below into a no-op.
        if(filelist==null){
            filelist=new File[0];
        }
        Log.d("wwww", "bedata目录数量=" + filelist.length);
        for (int i = 0; i <filelist.length; i++) {
            for (int j = 0; j <filelist[i].listFiles().length ; j++) {
                String s1 = filelist[i].listFiles()[j].getName();
                // Each matching file becomes an entry whose path is the file and whose name is its
                // parent directory. That name is what onItemDeleteClick uses to locate the zip and
                // folder.
                if(s1.startsWith("background")){
                    CloundData fileBean=new CloundData();
                    fileBean.setPath(filelist[i].listFiles()[j].getPath());
                    fileBean.setName(filelist[i].getName());
                    list.add(fileBean);
                }
                Log.d("wwww", "s1=" + s1+"  path=="+filelist[i].listFiles()[j].getPath()+"      filelist[i].getName()=="+filelist[i].getName());
            }

        }
        // An entry with empty path and name acts as the placeholder. It is added only when fewer
        // than four entries were found: 3 matches give 4 items, while 4 matches get no
        // placeholder.
        if(list.size()<4){
            CloundData fileBean=new CloundData();
            fileBean.setPath("");
            fileBean.setName("");
            list.add(fileBean);
        }
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,4);
        recyclerview.addItemDecoration(new RecyclerItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp_2), 4));
        recyclerview.setLayoutManager(gridLayoutManager);
        adapter = new CloudAdapter(list, this);
        adapter.setOnItemDeleteClickListener(this);
        adapter.setOnItemHeaderClickListener(this);
        recyclerview.setAdapter(adapter);
    }


    @Override
    public void onItemDeleteClick(int position) {
        Toast.makeText(this,"删除"+position,Toast.LENGTH_SHORT).show();
        String name = list.get(position).getName();
        //删除原始的zip包
        FileUtils.deleteFile(Config.CLOUDZIP+name+".zip");
        //删除解压后的数据
        FileUtils.deleteDirectory(Config.CLOUDTOTALDATA+name);

        list.remove(position);
        // Re-adds the placeholder only when the list no longer ends with one. Deleting from 4 full
        // entries leaves 3 and appends a placeholder. Deleting one of 2 entries plus a placeholder
        // leaves 1 entry plus the existing placeholder.
        if(!"".equals(list.get(list.size()-1).getPath())){
            CloundData cloundData = new CloundData();
            cloundData.setPath("");
            cloundData.setName("");
            list.add(cloundData);
        }
        // The stored count is decremented without a lower bound, so a missing key read as 0 is
        // saved as -1.
        int cloudCounts = Prefs.getInstance().getInt("cloudCounts", 0);
        cloudCounts--;
        Prefs.getInstance().saveInt("cloudCounts",cloudCounts);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemHeaderClick(int position) {
        Toast.makeText(this,"头部"+position,Toast.LENGTH_SHORT).show();
    }
}
