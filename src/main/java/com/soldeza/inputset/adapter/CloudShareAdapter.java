/*
 * Shows share entries as tiles labelled with their share code, with an optional header tile in the
 * last position. An empty share code on the last entry makes that entry the header, which inflates
 * cloud_header. Every other entry inflates cloud_item and loads its icon from a folder under
 * Config.CLOUDTOTALDATA named by the zip file name without ".zip". longClick holds which tile
 * shows its delete icon: a long press sets it and rebinds every row, while a tap on a tile, its
 * delete icon or the header clears it before calling the matching listener. setLongClick lets the
 * caller clear that mode from outside.
 */
package com.soldeza.inputset.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.UpZipSuccessBean;
import com.soldeza.inputset.config.Config;

import java.io.File;
import java.util.List;

public class CloudShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<UpZipSuccessBean> list;
    private Context mContext;
    private static final int TYPE_HEADER = 100;
    private static final int TYPE_ITEM = 101;
    /**
     * Position of the tile in delete mode, or -1 for none; a rebind hides the delete icon on every
     * other tile.
     */
    private int longClick = -1;

    public CloudShareAdapter(List<UpZipSuccessBean> objects, Context context) {
        this.list = objects;
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(LayoutInflater.from(mContext).inflate(R.layout.cloud_header, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cloud_item, parent, false));
        }


    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            // Set on every bind because a recycled holder may still show the delete icon of an
            // earlier row.
            if (longClick != -1) {
                if (position == longClick) {
                    ((ViewHolder) holder).delete.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) holder).delete.setVisibility(View.GONE);
                }
            } else {
                ((ViewHolder) holder).delete.setVisibility(View.GONE);
            }

            Log.d("size=1", list.size() + "");
            // For a file named "pack.zip" the icon path is CLOUDTOTALDATA + "pack/icon.png"; a
            // name without ".zip" makes substring throw StringIndexOutOfBoundsException.
            String libiconPath = Config.CLOUDTOTALDATA + list.get(position).getFile_real_name().substring(0, list.get(position).getFile_real_name().lastIndexOf(".zip")) + "/icon.png";

            // Glide loads the icon file into img, and a new request on a recycled view replaces
            // the earlier one for that view.
            RequestBuilder<Drawable> builder = Glide.with(mContext).load(Uri.fromFile(new File(libiconPath)));
            builder.into(((ViewHolder) holder).img);
            ((ViewHolder) holder).share_code.setText(list.get(position).getShare_code());
            ((ViewHolder) holder).img.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Storing the position and calling notifyDataSetChanged rebinds all rows, so a
                    // tile that was in delete mode loses its icon and only this one shows it.
                    longClick = position;
                    ((ViewHolder) holder).delete.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                    return true;
                }
            });

            ((ViewHolder) holder).img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // A tap leaves delete mode, and the rebind after the callback hides any
                        // delete icon still shown.
                        longClick = -1;
                        onItemClickListener.onItemClickLinster(position);
                        notifyDataSetChanged();
                    }
                }
            });
            ((ViewHolder) holder).delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        // Unlike the tap paths, this clears longClick without a rebind, so the
                        // delete icon stays visible until the list is next refreshed.
                        longClick = -1;
                        deleteListener.onItemDeleteClick(position);
                    }
                }
            });
        } else {
            ((HeaderHolder) holder).iv_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerClickListener != null) {
                        longClick = -1;
                        headerClickListener.onItemHeaderClick(position);
                        notifyDataSetChanged();
                    }
                }
            });
            ((HeaderHolder) holder).iv_header.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // The long press on the header is consumed and does nothing.
                    return true;
                }
            });
        }

    }

    /**
     * Only resets the field; the delete icon on screen stays until the rows are next bound.
     */
    public void setLongClick() {
        longClick = -1;
    }

    @Override
    public int getItemViewType(int position) {

        // The same rules as the path-based layout, keyed on share code: four entries ending in
        // "X9" are all tiles, three entries ending in "" give tiles at 0 and 1 and a header at 2,
        // and a null share code counts as a tile, since "".equals(null) is false.
        if (list.size() == 4 && !"".equals(list.get(list.size() - 1).getShare_code())) {
            //4个 没有头
            return TYPE_ITEM;
        } else if (list.size() == 4 && "".equals(list.get(list.size() - 1).getShare_code())) {
            //4个 有头
            if (position < 3) {
                return TYPE_ITEM;
            } else {
                return TYPE_HEADER;
            }

        } else {
            if (list.size() > 0) {
                if (position == list.size() - 1) {
                    if ("".equals(list.get(position).getShare_code())) {
                        return TYPE_HEADER;
                    } else {
                        return TYPE_ITEM;
                    }

                } else {
                    return TYPE_ITEM;
                }
            } else {
                // An empty list maps to a header, though getItemCount then returns 0, so no
                // position is requested.
                return TYPE_HEADER;
            }

        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView img;
        ImageView delete;
        TextView share_code;

        ViewHolder(View view) {
            super(view);
            img = (RoundedImageView) view.findViewById(R.id.img);
            delete = (ImageView) view.findViewById(R.id.delete);
            share_code = (TextView) view.findViewById(R.id.share_code);


        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {

        private ImageView iv_header;

        public HeaderHolder(View itemView) {
            super(itemView);
            iv_header = itemView.findViewById(R.id.iv_header);

        }
    }

    /**
     * All three listeners are optional; when one is null its click does nothing, leaving longClick
     * and the rows as they were.
     */
    private OnItemDeleteClickListener deleteListener;
    private OnItemHeaderClickListener headerClickListener;
    private OnItemClickListener onItemClickListener;

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.deleteListener = onItemDeleteClickListener;
    }

    public interface OnItemDeleteClickListener {
        void onItemDeleteClick(int mPosition);
    }


    public void setOnItemHeaderClickListener(OnItemHeaderClickListener onItemHeaderClickListener) {
        this.headerClickListener = onItemHeaderClickListener;
    }

    public interface OnItemHeaderClickListener {
        void onItemHeaderClick(int mPosition);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickLinster(int mPosition);
    }
}
