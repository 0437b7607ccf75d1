/*
 * init sets up a four-column grid and starts the scan in ImageModel; when the scan reports, the
 * adapter is set on the UI thread with the first folder's images. Each cell loads its thumbnail
 * with Glide, and tapping one calls select, which puts that single path into the result and closes
 * the screen. Nothing is listed until the scan reports, and no other path sets a result, so
 * leaving any other way gives the default cancelled result.
 */
package com.soldeza.inputset.picselect;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.picselect.entry.Folder;
import com.soldeza.inputset.picselect.entry.Image;
import com.soldeza.inputset.picselect.model.ImageModel;
import com.soldeza.inputset.picselect.util.ImageSelector;

import java.util.ArrayList;

/**
 * Image picker: a grid of every picture ImageModel finds, newest first. Tapping one returns its
 * path in ImageSelector.SELECT_RESULT with RESULT_OK; back returns RESULT_CANCELED.
 */
public class ImageSelectorActivity extends BaseActivity {
    private RecyclerView image_recyclerview;

    @Override
    public int setLayout() {
        return R.layout.activity_image_selector;
    }

    @Override
    public void init() {
        super.init();
        image_recyclerview = (RecyclerView) findViewById(R.id.image_recyclerview);
        image_recyclerview.setLayoutManager(new GridLayoutManager(this, 4));
        // A missing extra reads as true, the same default Builder uses, so a plain start lists
        // pictures only.
        boolean onlyImage = getIntent().getBooleanExtra(ImageSelector.ONLY_IMAGE, true);
        ImageModel.loadImageForSDCard(this, onlyImage, new ImageModel.DataCallback() {
            @Override
            public void onSuccess(final ArrayList<Folder> folders) {
                // The scan calls back on its own thread. Folder 0 holds every image.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image_recyclerview.setAdapter(new ImageAdapter(ImageSelectorActivity.this, folders.get(0).getImages()));
                    }
                });
            }
        });
    }

    private void select(Image image) {
        ArrayList<String> result = new ArrayList<>();
        // A one-element list, because the result extra is read as an ArrayList of String.
        result.add(image.getPath());
        Intent intent = new Intent();
        intent.putStringArrayListExtra(ImageSelector.SELECT_RESULT, result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * One square thumbnail per image; a tap selects it.
     */
    class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
        private Context mContext;
        private ArrayList<Image> images;

        ImageAdapter(Context context, ArrayList<Image> images) {
            this.mContext = context;
            this.images = images;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the view itself; the parent is still
            // passed so the item's layout params are applied.
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.image_selector_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final Image image = images.get(position);
            // Loaded by content uri, not by path; centerCrop fills the cell without distorting the
            // picture.
            Glide.with(mContext).load(image.getUri()).centerCrop().into(holder.image_img);
            // Set on each bind because holders are reused for other rows; the listener captures
            // the image at this position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(image);
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView image_img;

            ViewHolder(View itemView) {
                super(itemView);
                image_img = (ImageView) itemView.findViewById(R.id.image_img);
            }
        }
    }
}
