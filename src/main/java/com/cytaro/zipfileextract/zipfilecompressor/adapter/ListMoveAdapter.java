/*
 * Fills RecyclerView rows from a list of FileItem entries, using the main list's row layout with
 * the choice circle hidden. Folders are shown without the blocking overlay and every other type
 * with it. Any row whose path appears in ChildenItemFragment.selectedPaths or
 * MainActivity.selectedPaths gets the overlay as well. A tap on the overlay shows "Can't move
 * here!", and a tap elsewhere on a row hands the row's position to itemClickListener.
 */
package com.cytaro.zipfileextract.zipfilecompressor.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileItem;
import com.cytaro.zipfileextract.zipfilecompressor.fragment.ChildenItemFragment;
import com.cytaro.zipfileextract.zipfilecompressor.utils.Logger;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.MainActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListMoveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<FileItem> dataList;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private     ItemClickListener itemClickListener;
    /**
     * Points at whichever static list bindViewHolder is scanning; it is not a copy.
     */
    private List<String> selectedPaths = new ArrayList<>();

    public ListMoveAdapter(Activity activity, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.dataList = new ArrayList<>();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        bindViewHolder((ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }


    /**
     * viewType is ignored. The click listener set here is replaced by the one bindViewHolder
     * installs on each bind, while the long-click listener stays.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_row_main, parent, false);
        view.setOnClickListener(clickListener);
        view.setOnLongClickListener(longClickListener);
        return new ViewHolder(view);

    }

    /**
     * Every type branch sets the overlay explicitly. The selected-path checks that run after the
     * texts can then show it again.
     */
    public void bindViewHolder(final ViewHolder holder, final int position) {
        // A thumbnail still loading for the row this holder showed before must not land here.
        Glide.with(activity).clear(holder.icon);
        holder.bindItemState(dataList.get(position));
        // The choice circle is hidden, so rows in this list offer no selection control.
        holder.imageView_choise_item.setVisibility(View.GONE);
        FileItem fileItem = dataList.get(position);
        switch (fileItem.getFileType()) {

            case folderFull:
                holder.icon.setImageResource(R.drawable.ic_folder);
                holder.imageView_videos.setVisibility(View.GONE);
                // Folders are the only types that hide the overlay, and even then only until the
                // selected-path checks below.
                holder.imageView_disable.setVisibility(View.GONE);

                break;
            case folderEmpty:
                holder.icon.setImageResource(R.drawable.ic_folder_null);
                holder.imageView_videos.setVisibility(View.GONE);
                holder.imageView_disable.setVisibility(View.GONE);
                break;
            case fileImage:
                holder.imageView_videos.setVisibility(View.GONE);
                // Thumbnails here use the item's full path rather than the current folder plus the
                // name.
                String stringImage = fileItem.getPath();
                File fileImage = new File(stringImage);
                if (fileImage.exists()) {
                    Glide.with(activity)
                            .load(Uri.fromFile(fileImage))
                            .apply(new RequestOptions().override(100, 100))
                            .into(holder.icon);
                    holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    holder.icon.setImageResource(R.drawable.jpg);
                }

                holder.imageView_disable.setVisibility(View.VISIBLE);
                break;
            case fileAudio:
                String pathImage = fileItem.getIconName();
                int flag_img = activity.getResources().getIdentifier(pathImage, "drawable", activity.getPackageName());
                holder.icon.setImageResource(flag_img);
                // Audio rows get no play badge in this list.
                holder.imageView_videos.setVisibility(View.GONE);
                holder.imageView_disable.setVisibility(View.VISIBLE);

                break;
            case fileVideo:
                String stringVideo = fileItem.getPath();
                File fileVideo = new File(stringVideo);
                Glide.with(activity)
                        .load(Uri.fromFile(fileVideo))
                        .apply(new RequestOptions().override(50, 50).placeholder(R.drawable.mp4))
                        .into(holder.icon);
                holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.imageView_videos.setVisibility(View.VISIBLE);
                holder.imageView_videos.setImageResource(R.drawable.ic_play);

                holder.imageView_disable.setVisibility(View.VISIBLE);
                break;
            case filearchive:
                String pathImageArchive = fileItem.getIconName();
                int flag_imgArchive = activity.getResources().getIdentifier(pathImageArchive, "drawable", activity.getPackageName());
                holder.icon.setImageResource(flag_imgArchive);
                holder.imageView_videos.setVisibility(View.GONE);
                holder.imageView_disable.setVisibility(View.VISIBLE);

                break;
            case filedata:
                String pathImageData = fileItem.getIconName();
                int flag_imgData = activity.getResources().getIdentifier(pathImageData, "drawable", activity.getPackageName());
                holder.icon.setImageResource(flag_imgData);
                holder.imageView_videos.setVisibility(View.GONE);
                holder.imageView_disable.setVisibility(View.VISIBLE);
                break;
            default:
                // Unknown types get the default icon and are blocked like other files.
                holder.icon.setImageResource(R.drawable.file_default);
                holder.imageView_videos.setVisibility(View.GONE);
                holder.imageView_disable.setVisibility(View.VISIBLE);
        }

        if (fileItem.isDirectory()) {
            holder.subCount.setText(activity.getString(R.string.items, fileItem.getSubCount()));
        } else {
            holder.subCount.setText(Formatter.formatFileSize(activity, fileItem.getSize()));
        }
        holder.itemView.setTag(fileItem);
        holder.fileName.setText(fileItem.getName());
        File fileTime = new File(dataList.get(position).getPath());
        Date lastModDate = new Date(fileTime.lastModified());
        String timeCreate = new SimpleDateFormat("MMM  dd, yyyy HH:mm").format(lastModDate);
        holder.time.setText(timeCreate);
        // Both static lists are scanned in turn, and a match only ever shows the overlay, never
        // hides it. The match ignores case, so a selected path /A/b blocks the row for /a/b.
        if(ChildenItemFragment.selectedPaths!=null && ChildenItemFragment.selectedPaths.size()>0){
            selectedPaths = ChildenItemFragment.selectedPaths;
            for (int i = 0; i < selectedPaths.size(); i++) {
                if (selectedPaths.get(i).equalsIgnoreCase(dataList.get(position).getPath())) {
                    holder.imageView_disable.setVisibility(View.VISIBLE);
                }
            }
        }
        if(MainActivity.selectedPaths!=null && MainActivity.selectedPaths.size()>0){
            selectedPaths = MainActivity.selectedPaths;
            for (int i = 0; i < selectedPaths.size(); i++) {
                if (selectedPaths.get(i).equalsIgnoreCase(dataList.get(position).getPath())) {
                    holder.imageView_disable.setVisibility(View.VISIBLE);
                }
            }
        }
        // Installed on every bind, replacing the inflation listener, and it captures position at
        // bind time. setItemClickListener must be called before any row is tapped, because the
        // field is used without a check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Selected rows report type 1 and others type 2; the layout is the same, but recycled
        // holders are reused only within one type.
        if (dataList.get(position).isSelected()) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Takes the list by reference and redraws every row; a null list fails at the size call.
     */
    public void setDataList(List<FileItem> dataList) {
        this.dataList = dataList;
        Logger.debug("dataList", "dataList"+this.dataList.size());
        notifyDataSetChanged();
    }

    /**
     * An inner class so that its toast can use the adapter's activity. ButterKnife.bind fills the
     * annotated fields through ListMoveAdapter$ViewHolder_ViewBinding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView (R.id.img_item)
        ImageView icon;
        @BindView (R.id.txt_name_forder)
        TextView fileName;
        @BindView (R.id.txt_size_folder)
        TextView subCount;
        @BindView (R.id.txt_time)
        TextView time;
        @BindView (R.id.btn_choise_item)
        ImageView imageView_choise_item;
        @BindView (R.id.bg_disable)
        ImageView imageView_disable;
        @BindView (R.id.img_videos)
        ImageView imageView_videos;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        /**
         * Only wires the overlay's tap to a toast; the item passed in is not read.
         */
        private void bindItemState(final FileItem fileinfo) {

            imageView_disable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(activity, "Can't move here!", Toast.LENGTH_SHORT).show();
                }
            });

        }

    }
    public void setItemClickListener(ListMoveAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // Receives the position of a clicked row
    public interface ItemClickListener {
        void onItemClick(int position);
    }


}
