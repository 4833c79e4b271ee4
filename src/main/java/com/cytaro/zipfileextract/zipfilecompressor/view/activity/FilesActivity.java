/*
 * Browses one Dropbox folder per activity instance. The folder comes in the "path" extra, and each
 * time onLoggedIn runs the listing is fetched on an io thread through AccountProvider's client;
 * the entries list then feeds an inline RecyclerView adapter. Tapping a row reads the Metadata
 * stored as the row's tag: folders start another FilesActivity for their lower-case path, and
 * files stream into a same-named file in the app folder on external storage. Leaving by Back or by
 * logout sets SelectActivity.skipDropboxOnResume.
 */
package com.cytaro.zipfileextract.zipfilecompressor.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytaro.zipfileextract.zipfilecompressor.utils.AppConstants;
import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.adapter.dropbox.AccountProvider;
import com.cytaro.zipfileextract.zipfilecompressor.base.BaseActivityDropBox;
import com.cytaro.zipfileextract.zipfilecompressor.dialog.DialogMessageNotifi;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists one Dropbox folder, folders first. A folder opens in a new FilesActivity; a file is
 * downloaded into the app folder.
 */
public class FilesActivity extends BaseActivityDropBox {
    @BindView(R.id.files_list) RecyclerView recyclerView;
    @BindView(R.id.btn_back_drop) ImageView imageView_back;
    @BindView(R.id.txt_name_drop) TextView textView_name;
    @BindView(R.id.rela_logout_drop) RelativeLayout btn_logout;

    /**
     * Dropbox path of the listed folder; an empty string is the account root, which is titled
     * "Dropbox".
     */
    private String path;
    /**
     * Shared with the adapter and refilled in place on each load, so the adapter keeps the same
     * reference.
     */
    private final List<Metadata> entries = new ArrayList<>();

    public static Intent createIntent(Context ctx, String path) {
        Intent intent = new Intent(ctx, FilesActivity.class);
        intent.putExtra("path", path);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_files;
    }

    @Override
    public void onInflateError() {

    }

    @Override
    public void foundView(View view) {
        // createIntent must have supplied this extra, because the next line calls isEmpty on it.
        path = getIntent().getStringExtra("path");
        // The path is lower case, as the API hands it; the title is the folder's name as stored.
        textView_name.setText(path.isEmpty() ? "Dropbox" : getIntent().getStringExtra("name"));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(FilesActivity.this).inflate(R.layout.item_row_main, parent, false);
                // Hides the checkbox, the disabled overlay and the video badge of the shared
                // main-row layout, since they do not apply to Dropbox entries.
                row.findViewById(R.id.btn_choise_item).setVisibility(View.GONE);
                row.findViewById(R.id.bg_disable).setVisibility(View.GONE);
                row.findViewById(R.id.img_videos).setVisibility(View.GONE);
                // The listener is set once per view holder and reads the tag at click time, so a
                // recycled row opens whatever entry it was last bound to.
                row.setOnClickListener(v -> openEntry((Metadata) v.getTag()));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Metadata entry = entries.get(position);
                boolean isFile = entry instanceof FileMetadata;
                // The tag is the bound Metadata, which the row click listener reads back.
                holder.itemView.setTag(entry);
                ((ImageView) holder.itemView.findViewById(R.id.img_item)).setImageResource(isFile ? R.drawable.file_default : R.drawable.ic_folder);
                ((TextView) holder.itemView.findViewById(R.id.txt_name_forder)).setText(entry.getName());
                ((TextView) holder.itemView.findViewById(R.id.txt_size_folder)).setText(isFile ? Formatter.formatFileSize(FilesActivity.this, ((FileMetadata) entry).getSize()) : "");
                ((TextView) holder.itemView.findViewById(R.id.txt_time)).setText(isFile ? new SimpleDateFormat("MMM  dd, yyyy HH:mm").format(((FileMetadata) entry).getServerModified()) : "");
            }

            @Override
            public int getItemCount() {
                return entries.size();
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * Runs on every resume with a stored token.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onLoggedIn() {
        showProgress();
        // The network call runs on the io scheduler and its entries are applied on the main
        // thread; a failure goes to showError, which also hides the progress.
        Observable.fromCallable(() -> AccountProvider.createClient().files().listFolder(path).getEntries())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            hideProgress();
            entries.clear();
            entries.addAll(list);
            // Folders sort before files, and names sort case-insensitively within each group; for
            // example [b.txt, Zeta folder, a.txt] becomes [Zeta folder, a.txt, b.txt].
            Collections.sort(entries, (a, b) -> (a instanceof FolderMetadata) == (b instanceof FolderMetadata)
                    ? a.getName().compareToIgnoreCase(b.getName()) : a instanceof FolderMetadata ? -1 : 1);
            recyclerView.getAdapter().notifyDataSetChanged();
        }, this::showError);
    }

    private void openEntry(Metadata entry) {
        if (entry instanceof FolderMetadata) {
            // The child screen gets the lower-case path to list and the name as stored to use as
            // its title.
            startActivity(createIntent(this, entry.getPathLower()).putExtra("name", entry.getName()));
        } else {
            downloadFile((FileMetadata) entry);
        }
    }

    @SuppressLint("CheckResult")
    private void downloadFile(FileMetadata file) {
        showProgress();
        // The file lands directly in the app folder under its Dropbox name, so a local file with
        // the same name is overwritten.
        File output = new File(Environment.getExternalStorageDirectory() + "/" + AppConstants.appTag, file.getName());
        Observable.fromCallable(() -> {
            // Creates the app folder if it is missing, before the output stream opens.
            output.getParentFile().mkdirs();
            try (OutputStream stream = new FileOutputStream(output)) {
                AccountProvider.createClient().files().download(file.getPathLower()).download(stream);
            } catch (Exception e) {
                // A partial file is deleted before the exception is rethrown, so the error reaches
                // showError without leaving a truncated download.
                output.delete();
                throw e;
            }
            return output;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(downloaded -> {
            hideProgress();
            // Runs after the stream has closed, so the dialog is given the complete saved file.
            new DialogMessageNotifi().show(this, downloaded);
        }, this::showError);
    }

    private void showError(Throwable error) {
        hideProgress();
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Keeps SelectActivity from opening this screen again when it resumes.
     */
    @Override
    public void onBackPressed() {
        SelectActivity.skipDropboxOnResume = true;
        super.onBackPressed();
    }

    @OnClick(R.id.btn_back_drop)
    public void setEventBack() {
        onBackPressed();
    }

    @OnClick(R.id.rela_logout_drop)
    public void setEventLogout() {
        logout();
        // Set before finishing, just as on Back, so SelectActivity does not reopen Dropbox after a
        // logout.
        SelectActivity.skipDropboxOnResume = true;
        finish();
    }
}
