/*
 * Shows a list of CloundData entries as image tiles, with an optional header tile in the last
 * position. getItemViewType picks header or tile per position, using an empty path on the last
 * entry as the header mark, and onCreateViewHolder inflates cloud_header or cloud_item to match. A
 * tile loads the image file at its path through Glide. Long-pressing a tile records its position
 * in longClick and rebinds every row, so only that tile shows its delete icon. Tapping the delete
 * icon or the header clears longClick and hands the bound position to the registered listener.
 */
package com.soldeza.inputset.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.CloundData;

import java.io.File;
import java.util.List;

public class CloudAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CloundData> list;
    private Context mContext;
    private static final int TYPE_HEADER = 100;
    private static final int TYPE_ITEM = 101;
    /**
     * Position of the tile currently in delete mode, or -1 when none; it is shared by all
     * bindings, so a full rebind shows the delete icon on at most one tile.
     */
    private int longClick = -1;

    public CloudAdapter(List<CloundData> objects, Context context) {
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
            // Recycled holders may still show a delete icon from an earlier row, so every bind
            // sets its visibility explicitly.
            if (longClick != -1) {
                if (position == longClick) {
                    ((ViewHolder) holder).delete.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) holder).delete.setVisibility(View.GONE);
                }
            } else {
                ((ViewHolder) holder).delete.setVisibility(View.GONE);
            }
            // getPath() must be non-null here, since new File(null) throws NullPointerException;
            // Glide then loads the local file into img.
            RequestBuilder<Drawable> builder = Glide.with(mContext).load(Uri.fromFile(new File(list.get(position).getPath())));
            builder.into(((ViewHolder) holder).img);
            ((ViewHolder) holder).img.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // notifyDataSetChanged rebinds all rows, so the tile that showed a delete icon
                    // before hides it again.
                    longClick = position;
                    ((ViewHolder) holder).delete.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                    return true;
                }
            });

            ((ViewHolder) holder).delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        // longClick is reset before the callback, but nothing is rebound here, so
                        // the delete icon stays visible until the list is next refreshed.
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
                        // position is the header's bound position, which getItemViewType only ever
                        // assigns to the last index.
                        headerClickListener.onItemHeaderClick(position);

                        notifyDataSetChanged();
                    }
                }
            });
            ((HeaderHolder) holder).iv_header.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Consumes the long press so holding the header does nothing.
                    return true;
                }
            });
        }

    }


    @Override
    public int getItemViewType(int position) {

        // Worked cases: four entries whose last path is "a.png" are all tiles; four entries whose
        // last path is "" give tiles at 0 to 2 and a header at 3; three entries ending in "" give
        // tiles at 0 and 1 and a header at 2. A null last path counts as a tile, since
        // "".equals(null) is false.
        if (list.size() == 4 && !"".equals(list.get(list.size() - 1).getPath())) {
            return TYPE_ITEM;
        } else if (list.size() == 4 && "".equals(list.get(list.size() - 1).getPath())) {

            if (position < 3) {
                return TYPE_ITEM;
            } else {
                return TYPE_HEADER;
            }

        } else {
            if (list.size() > 0) {
                if (position == list.size() - 1) {
                    if ("".equals(list.get(position).getPath())) {
                        return TYPE_HEADER;
                    } else {
                        return TYPE_ITEM;
                    }

                } else {
                    return TYPE_ITEM;
                }
            } else {
                // An empty list maps to a header, though getItemCount then reports 0 rows, so no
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
        ImageView img;
        ImageView delete;

        ViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            delete = (ImageView) view.findViewById(R.id.delete);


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
     * Both listeners are optional; when one is null its click path does nothing at all, not even
     * clearing longClick.
     */
    private OnItemDeleteClickListener deleteListener;
    private OnItemHeaderClickListener headerClickListener;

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


}
