/*
 * Shows a list of FileItem rows in a RecyclerView: an icon chosen by file type, a name, a byte
 * size or item count, a modified date, a selection circle and a play badge. createItemViewHolder
 * inflates each row and attaches the caller's click listeners, and bindViewHolder fills a holder
 * from items at a position. Tapping the circle writes the selection onto the FileItem and
 * announces it through a local broadcast. One MediaPlayer held by the adapter plays a row's media
 * through togglePlay, with playingPosition marking that row, and releaseMediaPlayer stops it from
 * outside. Static flags on ChildenItemFragment and MainActivity decide when the disable overlay
 * shows.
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
import com.cytaro.zipfileextract.zipfilecompressor.fragment.ChildenItemFragment;
import com.cytaro.zipfileextract.zipfilecompressor.utils.Logger;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.MainActivity;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private View.OnClickListener itemClickListener;
    private View.OnLongClickListener itemLongClickListener;
    private ItemListener itemListener;
    private List<FileItem> items;
    public static boolean selectionMode;
    private MediaPlayer mediaPlayer;
    /**
     * The current playback row of this adapter; -1 means no row is.
     */
    private int playingPosition = -1;
    /**
     * Read only while a holder is being built, so calling setChoiceHidden after rows exist leaves
     * those holders' circles as they were.
     */
    private boolean choiceHidden = false;

    public interface ItemListener {

    }

    public ListFragmentAdapter(
            Activity activity,
            View.OnClickListener itemClickListener,
            View.OnLongClickListener itemLongClickListener) {
        this.activity = activity;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        items = new ArrayList<>();
    }

    public void setChoiceHidden(boolean hidden) {
        this.choiceHidden = hidden;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        bindViewHolder((ViewHolder) viewHolder, position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_item)
        ImageView icon;
        @BindView(R.id.txt_name_forder)
        TextView fileName;
        @BindView(R.id.txt_size_folder)
        TextView subCount;
        @BindView(R.id.txt_time)
        TextView time;
        @BindView(R.id.btn_choise_item)
        ImageView imageView_choise_item;
        @BindView(R.id.bg_disable)
        ImageView imageView_disable;
        @BindView(R.id.img_videos)
        ImageView imageView_videos;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Nothing in binding makes the circle visible again, so a recycled holder keeps the
            // visibility it was built with.
            if(choiceHidden) {
                imageView_choise_item.setVisibility(View.GONE);
            }
        }

        /**
         * Sets the circle icon from the item's selected flag and installs a tap handler that flips
         * it. The handler decides from the value read at bind time, not from the item's current
         * flag.
         */
        private void updateChoice(final FileItem item) {
            final ImageView choiceButton = (ImageView)this.itemView.findViewById(R.id.btn_choise_item);
            final boolean selected = item.isSelected();
            // With the item unselected and ChildenItemFragment.disableSelected true, the overlay
            // is not touched here; bindViewHolder may still set it by file type.
            if(!selected) {
                choiceButton.setImageResource(R.drawable.ic_circle);
                if(ChildenItemFragment.disableSelected==false) {
                    imageView_disable.setVisibility(View.GONE);
                }
            } else {
                choiceButton.setImageResource(R.drawable.ic_circle_check);
                if(ChildenItemFragment.disableSelected==true) {
                    imageView_disable.setVisibility(View.VISIBLE);
                } else {
                    imageView_disable.setVisibility(View.GONE);
                }
            }
            imageView_choise_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!selected) {
                        choiceButton.setImageResource(R.drawable.ic_circle_check);
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                        choiceButton.setImageResource(R.drawable.ic_circle);
                    }
                    // The message is empty; receivers registered for this action only learn that
                    // some selection changed.
                    sendBroadcast("");
                }
            });
        }

        /**
         * Uses the adapter-wide player. A row other than playingPosition starts fresh: tapping row
         * 3 while row 1 plays moves playingPosition from 1 to 3, stops and releases the old
         * player, then creates and starts a new one. The same row pauses and releases a playing
         * player, or recreates one that exists but is idle.
         */
        public void togglePlay(int position) {
            String path = items.get(position).getPath();
            File file = new File(path);
            // File.length also returns 0 for a missing path, so such a file is refused as well,
            // before any player state changes.
            if (file.length() == 0) {
                Toast.makeText(activity, "Error play media, the file is corrupted!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (playingPosition != position) {
                playingPosition = position;
                // Asks RecyclerView to rebind every row now that the current row has changed.
                notifyDataSetChanged();

                if (mediaPlayer != null) {
                    // Only a player that is still playing is stopped and released before the field
                    // is replaced below.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        imageView_videos.setVisibility(View.GONE);
                    }
                }
                mediaPlayer = MediaPlayer.create(activity, Uri.parse(items.get(position).getPath()));
                // A file the platform cannot open gives no player: refused like an empty one,
                // with no row left current.
                if (mediaPlayer == null) {
                    playingPosition = -1;
                    Toast.makeText(activity, "Error play media, the file is corrupted!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // On completion, the player releases itself and clears the field and
                // playingPosition, so later taps start it again and releaseMediaPlayer sees null.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        playingPosition = -1;
                        imageView_videos.setVisibility(View.VISIBLE);
                        imageView_videos.setImageResource(R.drawable.ic_play);
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        ListFragmentAdapter.this.mediaPlayer = null;
                    }
                });
                mediaPlayer.start();
                imageView_videos.setVisibility(View.VISIBLE);
                imageView_videos.setImageResource(R.drawable.ic_play_mp);
            }
            else {
                // same item again: stop it if playing, otherwise play it again
                playingPosition = -1;
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        // Playback ends and playingPosition is already -1, so the next tap on this
                        // row goes through the new-row branch and starts playing again.
                        mediaPlayer.pause();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        imageView_videos.setImageResource(R.drawable.ic_play);
                    } else {
                        // Creates and starts a player for the same path as the new-row branch
                        // does, but playingPosition stays -1.
                        mediaPlayer = MediaPlayer.create(activity, Uri.parse(items.get(position).getPath()));
                        if (mediaPlayer == null) {
                            Toast.makeText(activity, "Error play media, the file is corrupted!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                playingPosition = -1;
                                imageView_videos.setVisibility(View.VISIBLE);
                                imageView_videos.setImageResource(R.drawable.ic_play);
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                ListFragmentAdapter.this.mediaPlayer = null;
                            }
                        });
                        mediaPlayer.start();
                        imageView_videos.setVisibility(View.VISIBLE);
                        imageView_videos.setImageResource(R.drawable.ic_play_mp);
                    }
                }
            }

        }
    }

    /**
     * Each row gets the caller's click and long-click listeners; those can reach the row's
     * FileItem through the view tag set in bindViewHolder.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity)
                .inflate(R.layout.item_row_main, parent, false);
        v.setOnClickListener(itemClickListener);
        v.setOnLongClickListener(itemLongClickListener);
        return new ViewHolder(v);
    }

    /**
     * Fills a holder in order: it clears any pending image load, applies the selection state, then
     * sets the icon, badge and overlay by file type, and finally the size or count, tag, name and
     * date.
     */
    public void bindViewHolder(final ViewHolder h, int i) {
        // A thumbnail still loading for the row this holder showed before must not land here.
        Glide.with(activity).clear(h.icon);
        h.updateChoice(items.get(i));
        FileItem item = items.get(i);
        Logger.error("getFileType", "getFileType; = "+item.getFileType().name());
        // Not every case sets imageView_disable: archive, audio, data and unknown rows keep what
        // updateChoice or the recycled holder left.
        switch (item.getFileType()) {
            case folderFull:
                h.imageView_disable.setVisibility(View.GONE);
                h.icon.setImageResource(R.drawable.ic_folder);
                h.imageView_videos.setVisibility(View.GONE);
                break;
            case folderEmpty:
                h.imageView_disable.setVisibility(View.GONE);
                h.icon.setImageResource(R.drawable.ic_folder_null);
                h.imageView_videos.setVisibility(View.GONE);
                break;
            case filearchive:
                h.icon.setImageResource(R.drawable.zip);
                h.imageView_videos.setVisibility(View.GONE);
                break;
            case fileImage:
                String typeName  = item.getIconName();
                // getIdentifier returns 0 when no drawable has that icon name, and that 0 is
                // passed as the placeholder.
                final int identifierPic = activity.getResources().getIdentifier(typeName,"drawable",activity.getPackageName());
                // The image comes from MainActivity.currentPath joined with the item name rather
                // than from item.getPath(); for example "/sdcard/Pics" and "a.jpg" give
                // "/sdcard/Pics/a.jpg".
                String src = MainActivity.currentPath+"/"+ items.get(i).getName();
                File file = new File(src);
                Glide.with(activity)
                        .load(Uri.fromFile(file))
                        .apply(new RequestOptions()
                            .error(R.drawable.default_image_circle)
                            .placeholder(identifierPic).centerCrop())
                        .into(h.icon);
                h.imageView_videos.setVisibility(View.GONE);
                // Media rows show the overlay when either static disableMedia flag is set;
                // otherwise it keeps what updateChoice set.
                if(ChildenItemFragment.disableMedia==true || MainActivity.disableMedia==true) {
                    h.imageView_disable.setVisibility(View.VISIBLE);
                }
                break;
            case fileVideo:
                String videoPath = MainActivity.currentPath+"/"+ items.get(i).getName();
                File videoFile = new File(videoPath);
                Glide.with(activity)
                        .load(Uri.fromFile(videoFile))
                        .apply(new RequestOptions().override(50,50).placeholder(R.drawable.mp4))
                        .into(h.icon);

                // No other case resets the scale type, so a recycled holder that once showed a
                // video keeps CENTER_CROP.
                h.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                h.imageView_videos.setVisibility(View.VISIBLE);
                if(ChildenItemFragment.disableMedia==true || MainActivity.disableMedia==true) {
                    h.imageView_disable.setVisibility(View.VISIBLE);
                }
                h.imageView_videos.setImageResource(R.drawable.ic_play);
                break;
            case fileAudio:
                String typeNameAudio = item.getIconName();
                int identifierAudio = activity.getResources().getIdentifier(typeNameAudio,"drawable", activity.getPackageName());
                h.icon.setImageResource(identifierAudio);
                h.imageView_videos.setVisibility(View.GONE);
                break;
            case filedata:
                String typeNameData = item.getIconName();
                int identifierData = activity.getResources().getIdentifier(typeNameData,"drawable", activity.getPackageName());
                h.icon.setImageResource(identifierData);
                h.imageView_videos.setVisibility(View.GONE);
                break;
            case fileunknown:
                h.icon.setImageResource(R.drawable.file_default);
                h.imageView_videos.setVisibility(View.GONE);
                break;
                default:
                    h.icon.setImageResource(R.drawable.file_default);
        }
        // Folders show an item count through the R.string.items format. All other items show
        // a byte size, such as 1536 shown as about 1.5 kB.
        if (item.isDirectory()) {
            // For directories getSubCount fills the R.string.items format; files show their byte
            // size instead, so 1536 shows as about 1.5 kB.
            h.subCount.setText(activity.getString(R.string.items, item.getSubCount()));
        } else {
            h.subCount.setText(Formatter.formatFileSize(activity, item.getSize()));
        }
        h.itemView.setTag(item);
        h.fileName.setText(item.getName());
        // The pattern puts two spaces after the month.
        DateFormat dateFormat = new SimpleDateFormat("MMM  dd, yyyy HH:mm");
        String date;
        // With no stored date the file on disk supplies one, and File.lastModified gives 0 for a
        // missing file, which formats as the start of the epoch in local time.
        if(items.get(i).getModifiedDate() == null) {
            File file = new File(items.get(i).getPath());
            date = dateFormat.format(new Date(file.lastModified()));

        } else {
            date = dateFormat.format(items.get(i).getModifiedDate());
        }
        h.time.setText(date);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Selected rows report type 1 and the others 2. Both inflate the same layout, but
        // RecyclerView keeps a separate recycle pool for each type.
        return items.get(position).isSelected() ? 1 : 2;
    }

    public void setItems(List<FileItem> items) {
        // Keeps the caller's list itself; later changes to it show only after another notify call.
        this.items = items;
        Logger.error("dataList", "dataList"+items.size());
        notifyDataSetChanged();
    }

    public void releaseMediaPlayer() {
        // A player that exists but is not playing is left in the field untouched.
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setItemListener(ItemListener listener) {
        this.itemListener = listener;
    }

    private void sendBroadcast(String mesage) {
        // A receiver must register for exactly this action string to hear selection changes.
        Intent intent = new Intent("mMessageReceiverChoiseItemChỉdrent");
        intent.putExtra("messageitemchirdent", mesage);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Java picks this overload for any argument typed as ArrayList, so those calls skip the size
     * log in the List version.
     */
    public void setItems(ArrayList<FileItem> dataList) {
        this.items = dataList;
        notifyDataSetChanged();
    }
}
