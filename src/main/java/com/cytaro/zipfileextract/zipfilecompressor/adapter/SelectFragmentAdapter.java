/*
 * Shows the files of one category in a RecyclerView and lets the user check rows and play audio
 * inline. setFiles or setDocumentInfos fill the files list. onBindViewHolder passes each item, its
 * position and the category string to the holder's bindFile, which picks the icon, size and date
 * for that category. Tapping a row's check circle calls the ItemCheckListener, flips the item's
 * checked flag and sends a local broadcast. All holders share one MediaPlayer and the
 * playingPosition field; togglePlayback and releaseMediaPlayer start, stop and free that player.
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
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileHelper;
import com.cytaro.zipfileextract.zipfilecompressor.model.ListItem;
import com.cytaro.zipfileextract.zipfilecompressor.model.SelectableItem;
import com.cytaro.zipfileextract.zipfilecompressor.utils.FileTypeChecker;
import com.cytaro.zipfileextract.zipfilecompressor.utils.Logger;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lists files for one category, such as "Images", "Audios" or "Storage", with check
 * marks and inline audio playback.
 */
public class SelectFragmentAdapter extends RecyclerView.Adapter<SelectFragmentAdapter.ViewHolder> {

    /**
     * The playing row of this adapter; -1 means no row is playing. bindFile compares it with the
     * row position to pick the play icon.
     */
    private int playingPosition = -1;
    /**
     * The one player for the whole adapter. It is null before the first start and after each
     * release. Holders replace it through togglePlayback.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Attached to every row in onCreateViewHolder. onBindViewHolder then replaces it on each bound
     * row with a listener that does nothing.
     */
    private View.OnClickListener clickListener;
    /**
     * Stays on every row, so a long click on a row still reaches the owner.
     */
    private View.OnLongClickListener longClickListener;
    private Activity activity;
    /**
     * Must be set before any check circle is tapped, because the click handler in bindFile calls
     * it without a null check.
     */
    private ItemCheckListener itemCheckListener;

    /**
     * Set by setFiles. bindFile compares it against fixed names and calls equals on it, so rows
     * must not be bound while it is null. A value that matches no name still gets the name, date,
     * size and check circle.
     */
    private String fileType;
    private ArrayList<SelectableItem> files;
    private ArrayList<String> pathNames;
    /**
     * Kept from setDocumentInfos. Rows are drawn only from files.
     */
    private List<ListItem> documentInfos = new CopyOnWriteArrayList<>();

    /**
     * Shared by all holders and overwritten by each bindFile call, so it holds the extension of
     * the most recently bound row.
     */
    private String fileExtension;

    /**
     * Constructor
     *
     * @param activity          context
     * @param clickListener     onClickListener
     * @param longClickListener onLongClickListener
     */
    public SelectFragmentAdapter(Activity activity, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        // Empty lists at the start give a count of 0, and let setDocumentInfos add items before
        // any setFiles call.
        files = new ArrayList<>();
        pathNames = new ArrayList<>();

    }

    /**
     * Gán các tệp và đường dẫn
     * @param dataList Danh sách file
     * @param fileType
     */
    public void setFiles(ArrayList<SelectableItem> dataList, String fileType) {
        // The caller's list is kept, not copied, so a later setDocumentInfos adds its items into
        // that same list.
        this.files = dataList;
        this.fileType = fileType;
        Logger.error("dataList","dataList" + files.size());
        // Only logs each path; the list itself is not changed.
        for (int i = 0; i< files.size(); i++)
        {
            Logger.error("dataList11","dataList" + files.get(i).getPath());

        }
        notifyDataSetChanged();
    }

    /**
     * Thêm các file tài liệu vào danh sách file
     * @param documentInfoList Danh sách file
     */
    public void setDocumentInfos(List<ListItem> documentInfoList) {
        // Sets no fileType, so the category from an earlier setFiles call still applies to the
        // rows.
        this.documentInfos = documentInfoList;
        // Appends one SelectableItem per document after the items already in files. No notify call
        // is made, so the new rows appear only after a later notify.
        for (int i = 0; i < documentInfoList.size(); i++) {
            // The new item gets the document's file path; for a document at /sdcard/a.pdf, the
            // item's path is /sdcard/a.pdf.
            files.add(new SelectableItem(documentInfoList.get(i).getFile().getPath()));
        Logger.error("listDocumentInfo", "listDocumentInfo = " + documentInfoList.get(i).getFile().getPath());
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.activity).
                inflate(R.layout.item_row_main, parent, false);
        view.setOnClickListener(this.clickListener);
        view.setOnLongClickListener(this.longClickListener);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // fileType is the category that decides how the row is drawn.
        holder.bindFile(files.get(position), position, fileType);
        // Replaces the click listener set in onCreateViewHolder with an empty one, so a tap on the
        // row itself does nothing. The check circle keeps the listener that bindFile gives it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Đặt listener được gọi khi một item được chọn
     * @param itemCheckListener
     */
    public void setItemCheckListener(ItemCheckListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }

    /**
     * This method sends broadcast message after an item choice
     * @param mStatus
     */
    private void sendItemChoice(String mStatus) {
        // The action name and the extra key are the same string. LocalBroadcastManager delivers it
        // only to receivers in this app's process.
        Intent intent = new Intent("setItemChoise");
        intent.putExtra("setItemChoise", mStatus);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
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
        ImageView imageView_video;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Bind the file to a view
         *
         * @param file     file cần bind
         * @param position vị trí của file
         */
        private void bindFile(final SelectableItem file, final int position, String pathType) {
            // Every branch below reads the file through this File built from the item's path.
            File rFile = new File(file.getPath());
            String name = rFile.getName();
            // For "photo.JPG" this gives "jpg". A name with no dot gives the whole name in lower
            // case, because lastIndexOf returns -1 and substring then starts at 0.
            fileExtension = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
            // Looks up a drawable named after the extension, such as R.drawable.jpg; getIdentifier
            // returns 0 when there is none.
            int resIcon = activity.getResources().getIdentifier(fileExtension, "drawable", activity.getPackageName());
            // Clears a thumbnail still loading for the previous file and sets the default first, so
            // a recycled row does not keep or later get the previous file's icon.
            Glide.with(activity).clear(icon);
            icon.setImageResource(R.drawable.file_default);
            // Loads a 100 by 100 thumbnail of the image itself. The circle placeholder shows while
            // it loads, and the extension drawable shows if loading fails.
            if (pathType.equals("Images")) {
                Glide.with(activity).load(Uri.fromFile(rFile)).
                        apply(new RequestOptions().override(100, 100).
                                placeholder(R.drawable.default_image_circle).error(resIcon)).into(icon);
                icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                subCount.setText(Formatter.formatFileSize(activity, rFile.length()));
            } else if (pathType.equals("Audios")) {
                // The playing row changes only its overlay, so its icon stays the file_default set
                // above. Other rows get ic_play, a visible overlay and the extension drawable as
                // their icon.
                if (position == playingPosition) {
                    imageView_video.setImageResource(R.drawable.ic_play_mp);
                } else {
                    imageView_video.setImageResource(R.drawable.ic_play);
                    imageView_video.setVisibility(View.VISIBLE);
                    icon.setImageResource(resIcon);
                }
                subCount.setText(Formatter.formatFileSize(activity, rFile.length()));
            } else if (pathType.equals("Videos")) {
                    // Shows a 50 by 50 frame of the video through Glide, with the play overlay
                    // always visible.
                    Glide.with(activity).load(Uri.fromFile(rFile)).
                            apply(new RequestOptions().
                                    override(50, 50).
                                    placeholder(R.drawable.default_image_circle).error(resIcon)).into(icon);
                    icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView_video.setImageResource(R.drawable.ic_play);
                    imageView_video.setVisibility(View.VISIBLE);
                    subCount.setText(Formatter.formatFileSize(activity, rFile.length()));
            } else if (pathType.equals("Apk")) {
                icon.setImageResource(R.drawable.file_default);
                subCount.setText(Formatter.formatFileSize(activity, rFile.length()));
            } else if (pathType.equals("Document")) {
                String mName = rFile.getName();
                String extension = mName.substring(mName.lastIndexOf(".") + 1).toLowerCase();
                // Only extensions that FileHelper accepts as documents look up a drawable named
                // after the extension; all others keep file_default.
                if (FileHelper.isDocument(extension)) {
                    int resDoc = activity.getResources().getIdentifier(extension, "drawable", activity.getPackageName());
                    icon.setImageResource(resDoc);
                } else {
                    icon.setImageResource(R.drawable.file_default);
                }
            } else if(pathType.equals("Storage")||pathType.equals("Download")){
                String mName = rFile.getName();
                String extension = mName.substring(mName.lastIndexOf(".") + 1).toLowerCase();
                // listFiles returns null for a folder that cannot be read, which counts as 0
                // items. A folder with 3 entries shows "3 item" and ic_folder; an empty one shows
                // "0 item" and ic_folder_null.
                if(rFile.isDirectory()){
                    int count = 0;
                    if (rFile.listFiles() != null) {
                        count = rFile.listFiles().length;
                    }
                    if (count == 0) {
                        subCount.setText(count + " item");
                        icon.setImageResource(R.drawable.ic_folder_null);
                    } else {
                        subCount.setText(count + " item");
                        icon.setImageResource(R.drawable.ic_folder);
                    }
                }else{
                    // Plain files pick their icon by content type through bindFileIcon.
                    bindFileIcon(file.getPath());
                    subCount.setText(Formatter.formatFileSize(activity, rFile.length()));
                }
            }

            fileName.setText(name);
            // lastModified is 0 for a missing file, which formats as the epoch in the local time
            // zone.
            Date lastModDate = new Date(rFile.lastModified());

            // Month names follow the default locale.
            DateFormat formatter = new SimpleDateFormat("MMM  dd, yyyy HH:mm");
            time.setText(formatter.format(lastModDate));
            // Sets the size again for every row that is not a folder, whatever the category, so
            // Document rows and unknown categories also get one. Folder rows keep their item
            // count.
            if (!rFile.isDirectory())
                subCount.setText(Formatter.formatFileSize(activity, rFile.length()));

            // The circle is drawn from the item's stored flag, so a recycled holder shows the
            // state of the item it now draws.
            if (!file.isChecked()) {
                imageView_choise_item.setImageResource(R.drawable.ic_circle);
            } else {
                imageView_choise_item.setImageResource(R.drawable.ic_circle_check);
            }
            // A new listener on each bind captures this item and position.
            imageView_choise_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called before the flag flips, so onItemChecked sees the
                    // checked state from before the tap. Both directions then send the same
                    // broadcast.
                    itemCheckListener.onItemChecked(position);
                    if (!file.isChecked()) {
                        imageView_choise_item.setImageResource(R.drawable.ic_circle_check);
                        file.setChecked(true);
                        sendItemChoice("");
                    } else {
                        file.setChecked(false);
                        imageView_choise_item.setImageResource(R.drawable.ic_circle);
                        sendItemChoice("");
                    }
                }
            });

        }

        /**
         * Bind the file icon from path
         *
         * @param path path of the file
         */
        private void bindFileIcon(String path) {
            File file = new File(path);
            String fileName = file.getName();
            // Folders get the same empty or filled folder icon as in bindFile, with null from
            // listFiles treated as empty.
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children == null || children.length == 0) {
                    icon.setImageResource(R.drawable.ic_folder_null);
                } else {
                    icon.setImageResource(R.drawable.ic_folder);
                }
            } else {
                // FileTypeChecker is asked in order: image, then video, then audio. The first
                // match wins.
                if (FileTypeChecker.isImage(path)) {
                    Glide.with(activity).load(Uri.fromFile(file)).
                            apply(new RequestOptions().
                                    override(80, 80).
                                    placeholder(R.drawable.default_image_circle).
                                    error(R.drawable.default_image_circle)).into(icon);
                    icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

                } else if (FileTypeChecker.isVideo(path)) {
                    Glide.with(activity).load(Uri.fromFile(file)).
                            apply(new RequestOptions().
                                    override(80, 80).
                                    placeholder(R.drawable.default_image_circle).
                                    error(R.drawable.default_image_circle)).into(icon);
                    icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

                } else if (FileTypeChecker.isAudio(path)) {
                    // Audio files use a drawable named after their extension, such as
                    // R.drawable.mp3 for an mp3 file.
                    String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
                    int resAudio = activity.getResources().getIdentifier(extension, "drawable", activity.getPackageName());
                    icon.setImageResource(resAudio);
                } else {
                    // Here the extension is cut from the whole path, so for /a.b/readme the dot at
                    // index 2 gives "b/readme".
                    String extension = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
                    if (extension.equalsIgnoreCase("apk")) {
                        icon.setImageResource(R.drawable.file_default);
                    }else{
                        int resId = activity.getResources().getIdentifier(extension, "drawable", activity.getPackageName());
                        // The extension drawable is loaded through Glide, with file_default as the
                        // placeholder.
                        Glide.with(activity).load(Integer.valueOf(resId)).apply(new RequestOptions().error(R.drawable.default_image_circle).
                                placeholder(R.drawable.file_default).error(R.drawable.file_default).centerCrop()).into(icon);
                    }
                }
            }
        }

        /**
         * Tapping a new row stops the current player and starts the new file. Tapping the playing
         * row again stops and releases it if it is playing, or starts it afresh if not. A
         * zero-length file only shows a toast and leaves the state unchanged; a file no player
         * opens shows the same toast with no row left playing.
         */
        public void togglePlayback(final int position) {
            // The position is the adapter position of the tapped row and indexes the same files
            // list that bindFile draws.
            String path = files.get(position).getPath();
            File rfile = new File(path);
            // File.length is also 0 for a missing file, so a missing path also gets the toast and
            // leaves the state unchanged.
            if (rfile.length() == 0) {
                Toast.makeText(activity, "Error play media, the file is corrupted!", Toast.LENGTH_SHORT).show();
            } else {
                if (playingPosition != position) {
                    // The new row is recorded before the redraw, so bindFile gives ic_play_mp to
                    // this row and ic_play to the row that played before.
                    playingPosition = position;
                    notifyDataSetChanged();
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        // Hides this holder's own overlay, not the overlay of the row that was
                        // playing.
                        imageView_video.setVisibility(View.GONE);
                    }
                   // MediaPlayer.create returns null when it cannot prepare the source. That case
                   // is handled just below.
                   mediaPlayer = MediaPlayer.create(activity, Uri.parse(files.get(position).getPath()));
                    // A file the platform cannot open gives no player: refused like an empty one,
                    // with no row left playing.
                    if (mediaPlayer == null) {
                        playingPosition = -1;
                        Toast.makeText(activity, "Error play media, the file is corrupted!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            imageView_video.setVisibility(View.VISIBLE);
                            imageView_video.setImageResource(R.drawable.ic_play);
                            // No row plays any more; the redraw shows it on the row that played,
                            // whichever holder now draws it.
                            playingPosition = -1;
                            notifyDataSetChanged();
                            // The finished player is stopped and released before the shared field
                            // is cleared, so releaseMediaPlayer finds nothing left to free.
                            mp.stop();
                            mp.release();
                            mediaPlayer = null;
                        }
                    });
                    mediaPlayer.start();
                    // Updates this holder's overlay at once; the notifyDataSetChanged above
                    // redraws the other rows.
                    imageView_video.setVisibility(View.VISIBLE);
                    imageView_video.setImageResource(R.drawable.ic_play_mp);
                } else {
                    // Reset whichever branch follows, including the restart below.
                    playingPosition = -1;
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            // Pausing and releasing frees the player. The next tap on this row
                            // then sees playingPosition -1, takes the new-row path and creates a
                            // fresh player.
                            mediaPlayer.pause();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            imageView_video.setImageResource(R.drawable.ic_play);
                        } else {
                            // A player that exists but is not playing is replaced with a new one
                            // for the same file, without being released first.
                            mediaPlayer = MediaPlayer.create(activity, Uri.parse(files.get(position).getPath()));
                            if (mediaPlayer == null) {
                                Toast.makeText(activity, "Error play media, the file is corrupted!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    imageView_video.setVisibility(View.VISIBLE);
                                    imageView_video.setImageResource(R.drawable.ic_play);
                                    playingPosition = -1;
                                    notifyDataSetChanged();
                                    mp.stop();
                                    mp.release();
                                    mediaPlayer = null;
                                }
                            });
                            mediaPlayer.start();
                            imageView_video.setVisibility(View.VISIBLE);
                            imageView_video.setImageResource(R.drawable.ic_play_mp);

                        }
                    }
                }

            }
        }
    }

    /**
     * Frees the player only while it is playing. playingPosition is left unchanged and no redraw
     * is made, so the row icons stay as they are.
     */
    public void releaseMediaPlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Listener notified when an item is checked or unchecked.
     */
    public interface ItemCheckListener {
        /**
         * Receives the adapter position of the tapped check circle, before that item's checked
         * flag is flipped.
         */
        void onItemChecked(int position);
    }
}
