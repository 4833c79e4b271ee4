/*
 * Fills RecyclerView rows from a list of FileItem entries and can play audio from a row. For each
 * row it picks an icon, badges, a size or item count, and a modification date according to the
 * file type. Each row view gets the caller's click and long-click listeners when it is inflated,
 * and carries its FileItem as its tag. Tapping the choice circle flips the item's selection and
 * sends a local broadcast. Binding reads static flags and the current folder from MainActivity.
 * playingPosition and the single mediaPlayer are shared by the adapter and every ViewHolder
 * through togglePlayback, and releasePlayer stops playback from outside.
 */
package com.cytaro.zipfileextract.zipfilecompressor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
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
import com.cytaro.zipfileextract.zipfilecompressor.utils.Logger;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.MainActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The playing row of this adapter; -1 means nothing is playing. bindViewHolder reads it to pick
     * the icon for audio rows.
     */
    private int playingPosition = -1;
    private Activity activity;
    /**
     * Held by reference and never copied: setDataList and updateDataList swap in the caller's
     * list. Selection flags set by the choice circle therefore land on the caller's FileItem
     * objects.
     */
    private List<FileItem> dataList;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private     ItemClickListener itemClickListener;
    /**
     * A single player shared by all holders. togglePlayback creates and replaces it, while the
     * completion listener and releasePlayer set it back to null.
     */
    private MediaPlayer mediaPlayer ;

    public ListMainAdapter(Activity activity, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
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
     * viewType is ignored, so selected and unselected rows use the same layout. The listeners go
     * on the row root and are shared by all rows; they find the row's FileItem through the tag
     * that bindViewHolder sets.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_row_main, parent, false);
        view.setOnClickListener(clickListener);
        view.setOnLongClickListener(longClickListener);
        return new ViewHolder(view);

    }

    /**
     * Shows the item at position in this holder. Choice state is set first. Then a branch per file
     * type sets the icon, the play badge and sometimes the disable overlay. Finally the size or
     * count, the name and the date texts are filled in.
     */
    public void bindViewHolder(final ViewHolder holder,final int position) {
        // A thumbnail still loading for the row this holder showed before must not land here.
        Glide.with(activity).clear(holder.icon);
        // Order matters here. bindChoiceState sets the overlay from the selection, and when
        // MainActivity.disableFiles is true the branches below override it. For example, a
        // selected folder ends with the overlay hidden and an image ends with it shown, whatever
        // disableSelected says.
        holder.bindChoiceState(dataList.get(position));
        FileItem fileItem = dataList.get(position);

        switch (fileItem.getFileType()) {

            case folderFull:
                holder.icon.setImageResource(R.drawable.ic_folder);
                holder.imageView_videos.setVisibility(View.GONE);
                if (MainActivity.disableFiles) {
                    holder.imageView_disable.setVisibility(View.GONE);
                }
                break;
            case folderEmpty:
                holder.icon.setImageResource(R.drawable.ic_folder_null);
                holder.imageView_videos.setVisibility(View.GONE);
                if (MainActivity.disableFiles) {
                    holder.imageView_disable.setVisibility(View.GONE);
                }
                break;
            case fileImage:
                holder.imageView_videos.setVisibility(View.GONE);
                // The path is built from the folder MainActivity currently shows plus the item
                // name, not from the item's own path. For example, a current path of /x and a name
                // of a.jpg give /x/a.jpg.
                String stringImage = MainActivity.currentPath + "/" + fileItem.getName();
                Logger.debugPorters("Messsage" + stringImage);
                File fileImage = new File(stringImage);
                if (fileImage.exists()) {
                    // Glide loads the image asynchronously and decodes it at 100 by 100 pixels; a
                    // missing file gets the static jpg drawable instead.
                    Glide.with(activity)
                            .load(Uri.fromFile(fileImage))
                            .apply(new RequestOptions().override(100, 100))
                            .into(holder.icon);
                    holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else{
                    holder.icon.setImageResource(R.drawable.jpg);
                }

                if (MainActivity.disableFiles) {
                    holder.imageView_disable.setVisibility(View.VISIBLE);
                }
                break;
            case fileAudio:
                holder.imageView_videos.setVisibility(View.VISIBLE);
                // Only the row equal to playingPosition shows ic_play_mp. togglePlayback calls
                // notifyDataSetChanged, so the row that was playing rebinds to ic_play.
                if(playingPosition == position) {
                    holder.imageView_videos.setImageResource(R.drawable.ic_play_mp);
                } else {
                    holder.imageView_videos.setImageResource(R.drawable.ic_play);
                }
                String pathImage = fileItem.getIconName();
                // getIdentifier looks up a drawable in this app's package by the name from
                // getIconName, and returns 0 when there is none.
                int flag_img = activity.getResources().getIdentifier(pathImage, "drawable", activity.getPackageName());
                holder.icon.setImageResource(flag_img);
                break;
            case fileVideo:
                String stringVideo = MainActivity.currentPath + "/" + fileItem.getName();
                File fileVideo = new File(stringVideo);
                // Unlike the image branch, there is no existence check here. Glide takes a frame
                // of the local video at 50 by 50 and shows the mp4 drawable until that frame
                // arrives.
                Glide.with(activity)
                        .load(Uri.fromFile(fileVideo))
                        .apply(new RequestOptions().override(50, 50).placeholder(R.drawable.mp4))
                        .into(holder.icon);
                holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

                holder.imageView_videos.setVisibility(View.VISIBLE);
                if (MainActivity.disableFiles) {
                    holder.imageView_disable.setVisibility(View.VISIBLE);
                }
                // Video rows always get the idle badge; only audio rows follow playingPosition.
                holder.imageView_videos.setImageResource(R.drawable.ic_play);
                break;
            case filearchive:
                String pathImageArchive = fileItem.getIconName();
                int flag_imgArchive = activity.getResources().getIdentifier(pathImageArchive, "drawable", activity.getPackageName());
                holder.icon.setImageResource(flag_imgArchive);
                holder.imageView_videos.setVisibility(View.GONE);
                break;
            case filedata:
                String pathImageData = fileItem.getIconName();
                int flag_imgData = activity.getResources().getIdentifier(pathImageData, "drawable", activity.getPackageName());
                holder.icon.setImageResource(flag_imgData);
                holder.imageView_videos.setVisibility(View.GONE);
                break;
            // Unknown types get only the default icon.
            default:
                holder.icon.setImageResource(R.drawable.file_default);
        }

        // Directories show the item count through the items string resource, while files show
        // getSize formatted by the platform as a readable size.
        if (fileItem.isDirectory()) {
            holder.subCount.setText(activity.getString(R.string.items, fileItem.getSubCount()));
        } else {
            holder.subCount.setText(Formatter.formatFileSize(activity, fileItem.getSize()));
        }
        // The click listeners set at inflation learn from this tag which FileItem a tapped row
        // holds.
        holder.itemView.setTag(fileItem);
        holder.fileName.setText(fileItem.getName());
        // lastModified() returns 0 for a missing file, so the epoch is shown. The pattern has two
        // spaces after the month.
        File fileTime = new File(dataList.get(position).getPath());
        Date lastModDate = new Date(fileTime.lastModified());
        // Month names follow the default locale, and a new formatter is created on every bind.
        String timeCreate = new SimpleDateFormat("MMM  dd, yyyy HH:mm").format(lastModDate);
        holder.time.setText(timeCreate);
    }

    /**
     * Selected rows report type 1 and all others type 2. inflateViewHolder ignores the type, but
     * RecyclerView pools recycled holders per type, so a holder is reused only for rows in the
     * same selection state.
     */
    @Override
    public int getItemViewType(int position) {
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
     * Takes the list by reference and redraws every row; a null list fails at the size call before
     * anything is redrawn.
     */
    public void setDataList(List<FileItem> dataList) {
        this.dataList = dataList;
        Logger.debug("dataList", "dataList"+this.dataList.size());
        notifyDataSetChanged();
    }

    /**
     * An inner class rather than a static one, so holders can reach the adapter's dataList,
     * activity, playingPosition and mediaPlayer. ButterKnife.bind in the constructor fills the
     * annotated fields through ListMainAdapter$ViewHolder_ViewBinding.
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
         * choiceImage is looked up by the same id as imageView_choise_item, so both refer to one
         * view. Unselected rows hide the overlay unless MainActivity.disableSelected is set, in
         * which case it is left alone. Selected rows show the overlay only when disableSelected is
         * set.
         */
        private void bindChoiceState(final FileItem fileinfo) {

            final ImageView choiceImage = (ImageView) itemView.findViewById(R.id.btn_choise_item);
            final  boolean selected = fileinfo.isSelected();
            // Handle choice item
            if (!selected) {
                choiceImage.setImageResource(R.drawable.ic_circle);
                if(!MainActivity.disableSelected){imageView_disable.setVisibility(View.GONE);}
            } else {
                choiceImage.setImageResource(R.drawable.ic_circle_check);
                if(MainActivity.disableSelected) { imageView_disable.setVisibility(View.VISIBLE);} else {imageView_disable.setVisibility(View.GONE);}
            }

            // The listener acts on the selection captured at this bind, flipping the FileItem and
            // the circle and sending a broadcast with an empty message. It does not notify the
            // adapter, so the row's other views change only on a later bind.
            imageView_choise_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Logger.debug("fileInfo", "fileInfo else = " + dataList.size());
                    if (!selected) {
                        choiceImage.setImageResource(R.drawable.ic_circle_check);
                        fileinfo.setSelected(true);
                        broadcastMessage("");
                    } else {
                       fileinfo.setSelected(false);
                        choiceImage.setImageResource(R.drawable.ic_circle);
                        broadcastMessage("");

                    }
                }
            });
            // A tap on the overlay shows a toast and does nothing else.
            imageView_disable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(activity, "no clicked", Toast.LENGTH_SHORT).show();
                }
            });

        }
        /**
         * Starts playback for the row at position, or stops it if that row is already playing. A
         * file of length 0, which includes a missing file, or one no player opens is refused with a
         * toast.
         */
        public void togglePlayback(final int position){
            imageView_videos.setVisibility(View.VISIBLE);
            String stringVideo = dataList.get(position).getPath();
            File file = new File(stringVideo);
            if (file.length() == 0){
                Toast.makeText(activity, "Error play media, the file is corrupted!", Toast.LENGTH_SHORT).show();
            } else {

                // A different row was tapped. playingPosition moves first and every row is queued
                // to rebind, so the old row's badge returns to ic_play and the new row shows
                // ic_play_mp.
                if (playingPosition != position) {
                    playingPosition = position;
                    notifyDataSetChanged();

                    // Only a player that is still playing is stopped and released before the new
                    // one is created.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        imageView_videos.setImageResource(R.drawable.ic_play);
                    }

                    mediaPlayer = MediaPlayer.create(activity, Uri.parse(dataList.get(position).getPath()));
                    // A file the platform cannot open gives no player: refused like an empty one,
                    // with no row left playing.
                    if (mediaPlayer == null) {
                        playingPosition = -1;
                        Toast.makeText(activity, "Error play media, the file is corrupted!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // On completion the player frees itself and the field and playingPosition are
                    // cleared, so the next toggle starts from scratch.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            playingPosition = -1;
                            mp.stop();
                            mp.release();
                            mediaPlayer = null;
                            imageView_videos.setVisibility(View.VISIBLE);
                            imageView_videos.setImageResource(R.drawable.ic_play);
                        }
                    });
                    // This holder's badge is set immediately rather than waiting for the rebind
                    // queued above.
                    mediaPlayer.start();
                    imageView_videos.setVisibility(View.VISIBLE);
                    imageView_videos.setImageResource(R.drawable.ic_play_mp);


                } else {
                    // The same row was tapped again. playingPosition is cleared first. A playing
                    // player is then paused and released. A player that exists but is not playing
                    // is replaced by a new one for this row, which is started.
                    playingPosition = -1;
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            imageView_videos.setImageResource(R.drawable.ic_play);
                        } else {
                            mediaPlayer = MediaPlayer.create(activity, Uri.parse(dataList.get(position).getPath()));
                            if (mediaPlayer == null) {
                                Toast.makeText(activity, "Error play media, the file is corrupted!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    playingPosition = -1;
                                    mp.stop();
                                    mp.release();
                                    mediaPlayer = null;
                                    imageView_videos.setVisibility(View.VISIBLE);
                                    imageView_videos.setImageResource(R.drawable.ic_play);
                                }
                            });
                            mediaPlayer.start();
                            imageView_videos.setVisibility(View.VISIBLE);
                            imageView_videos.setImageResource(R.drawable.ic_play_mp);
                        }
                    }else{
                        imageView_videos.setImageResource(R.drawable.ic_play);
                    }
                }
            }
        }

    }

    public void setItemClickListener(ListMainAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {

    }
    /**
     * Sends an in-process broadcast with action mMessageReceiverChoiseItem through
     * LocalBroadcastManager, with the text under the extra key messageCreate. Receivers get it
     * later on the main thread, not during this call.
     */
    private void broadcastMessage(String message) {
        Intent intent = new Intent("mMessageReceiverChoiseItem");
        intent.putExtra("messageCreate", message);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Stops and frees the shared player only while it is playing; a paused or unstarted player
     * stays set, and playingPosition does not change.
     */
    public void releasePlayer() {
        if(mediaPlayer!=null && mediaPlayer.isPlaying()){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer= null;
        }

    }

    /**
     * Same as setDataList but without the log: it takes the list by reference and redraws every
     * row.
     */
    public void updateDataList(ArrayList<FileItem> filInfor) {
        this.dataList = filInfor;
        notifyDataSetChanged();
    }
}
