/*
 * Lets the user browse folders under the app's folder in external storage and pick one as a
 * destination, then returns it to the caller. showDirectory is the single refresh point:
 * foundView, breadcrumb clicks, list clicks and back presses each set the static currentPath and
 * then redraw both the breadcrumb bar and the folder list through it. Only folders can be opened.
 * The done button hands currentPath back as the "path" extra unless it matches
 * MainActivity.currentPath.
 */
package com.cytaro.zipfileextract.zipfilecompressor.view.activity;

import android.content.Intent;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileHelper;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileItem;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileUtils;
import com.cytaro.zipfileextract.zipfilecompressor.adapter.ListMoveAdapter;
import com.cytaro.zipfileextract.zipfilecompressor.adapter.PathItemAdapter;
import com.cytaro.zipfileextract.zipfilecompressor.base.BaseActivity;
import com.cytaro.zipfileextract.zipfilecompressor.utils.AppConstants;

import java.io.File;
import java.util.ArrayList;

public class MoveActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, ListMoveAdapter.ItemClickListener {

    /**
     * Static, so its value outlives this screen; foundView resets it by showing rootPath, and
     * leaving through back restores it to the app folder first.
     */
    public static String currentPath = Environment.getExternalStorageDirectory().toString() + "/" + AppConstants.appTag;
    private String rootPath = Environment.getExternalStorageDirectory().toString() + "/" + AppConstants.appTag;
    /**
     * Updated on every list tap, whether the item is a folder or a file.
     */
    private String selectedPath = MainActivity.currentPath;
    private int selectedPosition = -1;
    private File files[];
    private ListMoveAdapter listAdapter;
    private ArrayList<FileItem> fileItems, allItems;
    private PathItemAdapter pathAdapter;
    @BindView(R.id.recycler_move)
    RecyclerView recyclerView_move;
    @BindView(R.id.fragment_storage_path_move)
    RecyclerView recyclerView_path_move;
    @BindView(R.id.rela_empty_move)
    RelativeLayout relativeLayout_empty;
    @BindView(R.id.btn_back_move)
    ImageView imageView_back;
    @BindView(R.id.txt_name_move)
    TextView textView_name;
    @BindView(R.id.layout_move)
    ConstraintLayout constraintLayout_move;
    @BindView(R.id.btn_done_move_ch)
    RelativeLayout relativeLayout_done_move;
    @BindView(R.id.btn_cancel_move_ch)
    RelativeLayout relativeLayout_cane_move;

    @Override
    public int getLayoutId() {
        return R.layout.activity_move;
    }

    @Override
    public void onInflateError() {

    }

    @Override
    public void foundView(View view) {
        // Must exist before showDirectory runs, because showDirectory hands it the new list on
        // each call.
        listAdapter = new ListMoveAdapter(this, this, this);
        showDirectory(rootPath);

    }

    public void showDirectory(String path) {
        // Showing the root resets currentPath, so a value left over from an earlier visit does not
        // leak into the breadcrumb.
        if (path.equals(rootPath)) {
            currentPath = rootPath;
        }
        files = new File(path).listFiles();
        //path list
        recyclerView_path_move.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The breadcrumb reads currentPath while the list reads path, so callers keep the two
        // equal; a new adapter is built on each call.
        recyclerView_path_move.setAdapter(pathAdapter = new PathItemAdapter(this, this));
        pathAdapter.setPath(currentPath);
        // Scrolls to the last segment so the deepest folder stays in view.
        recyclerView_path_move.scrollToPosition(pathAdapter.getItemCount() - 1);

        //list
        relativeLayout_empty.setVisibility(View.GONE);
        fileItems = FileUtils.loadFileItems(path);
        // Same list object, not a copy; onItemClick indexes fileItems, which therefore matches the
        // adapter's positions.
        allItems = fileItems;
        listAdapter.setDataList(allItems);
        listAdapter.setItemClickListener(this);
        recyclerView_move.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView_move.setAdapter(listAdapter);
        recyclerView_move.setVisibility(View.VISIBLE);

        //handle empty list
        if (fileItems.size() == 0) {
            recyclerView_move.setVisibility(View.INVISIBLE);
            relativeLayout_empty.setVisibility(View.VISIBLE);
        }

        //textview name
        String currentPathCmp = FileHelper.trimTrailingSlash(path);
        // The title is the last path segment: ".../Docs/" trims to ".../Docs" and shows "Docs".
        textView_name.setText(currentPathCmp.substring(currentPathCmp.lastIndexOf("/") + 1));
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Override
    public void onClick(View view) {
        // The tag holds a path relative to the storage root: tag "X/Docs/" becomes root +
        // "/X/Docs" once the trailing slash is trimmed.
        currentPath = FileHelper.trimTrailingSlash(Environment.getExternalStorageDirectory().toString() + "/" + (String) view.getTag());
        showDirectory(currentPath);
    }

    @Override
    public void onItemClick(int position) {
        selectedPosition = position;
        selectedPath = fileItems.get(position).getPath();
        if (new File(selectedPath).isDirectory()) {

            // Descends by appending the item's name, so currentPath grows by one segment per
            // folder tap.
            currentPath = currentPath + "/" + fileItems.get(position).getName();
            showDirectory(currentPath);
        }
        else {
            // A file cannot be a destination, so tapping one only shows a warning.
            Toast.makeText(this, "Can't move here!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Walks up one level; when the parent is the storage root itself, currentPath is set back
        // to the app folder and the screen closes instead of going above it.
        currentPath = new File(currentPath).getParent();
        if (currentPath.equals(Environment.getExternalStorageDirectory().toString())) {
            currentPath = currentPath + "/" + AppConstants.appTag;
            super.onBackPressed();
        } else {
            showDirectory(currentPath);
        }
    }

    @OnClick(R.id.btn_done_move_ch)
    public void setEventDoneMove() {

        Intent intent = new Intent();
        intent.putExtra("path", currentPath);
        // Case-insensitive comparison; choosing the folder MainActivity already shows is refused
        // with a toast, and the screen stays open.
        if (!currentPath.equalsIgnoreCase(MainActivity.currentPath)) {
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(this, getResources().getString(R.string.canmove), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_cancel_move_ch)
    public void setEventCanelMove() {
        // No result is set, so the caller receives Android's default RESULT_CANCELED.
        finish();
    }

    @OnClick(R.id.btn_back_move)
    public void setEventback() {
        // Takes the same path as the system back key.
        onBackPressed();
    }
}
