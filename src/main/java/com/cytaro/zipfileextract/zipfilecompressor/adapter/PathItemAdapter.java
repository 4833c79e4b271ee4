package com.cytaro.zipfileextract.zipfilecompressor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.utils.AppConstants;
import com.cytaro.zipfileextract.zipfilecompressor.utils.Logger;

import java.io.File;

/**
 * Shows the current path as a breadcrumb list with one row per segment, starting at the segment
 * equal to AppConstants.appTag.
 */
public class PathItemAdapter extends RecyclerView.Adapter<PathItemAdapter.ViewHolder> {

    private View.OnClickListener clickListener;
    private Activity activity;
    private String[] pathParts;
    private String[] newPathParts = new String[0];
    private String path;

    /**
     * Constructor
     *
     * @param activity        context
     * @param clickListener onClickListener
     */
    public PathItemAdapter(Activity activity, View.OnClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
    }

    /**
     * Lấy đường dẫn hiện tại từ file manager và hiển thị ở dạng List đường dẫn.
     *
     * @param path đường dẫn
     */

    public void setPath(String path) {
        this.path = path;
        // A leading separator yields an empty first element, e.g. "/a/b" splits into ["", "a",
        // "b"].
        pathParts = this.path.split(File.separator);
        Logger.error("sizestring", "sizestring = " + pathParts.length);

        /**
         * Tìm vị trí index của appTag và tạo ra mảng với index bắt đầu từ thu mục gốc.
         */
        int index = 10000;
        // index stays at 10000 when no segment equals appTag, so the guard below skips the copy
        // and newPathParts keeps its previous array, empty before the first path with appTag.
        for (int i = 0; i < pathParts.length; i++) {
            if (pathParts[i].equals(AppConstants.appTag)) {
                index = i;
                break;
            }
        }
        /**
         * Đảm bảo không bị lỗi khi cắt mảng do vị trí index không trùng với các tham só truyền vào.
         */
        if (index < pathParts.length) {
            // Keeps the segments from appTag onward, e.g. appTag at index 2 in ["", "a", appTag,
            // "b"] gives [appTag, "b"].
            newPathParts = new String[pathParts.length - index];
            for (int i = index; i < pathParts.length; i++) {
                newPathParts[i - index] = pathParts[i];
            }
        }

        Logger.error("mNewPathStringList", "mNewPathStringList = " + newPathParts.length);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.activity).
                inflate(R.layout.path_list_item, parent, false);
        // The shared listener can read the row's prefix path from the view tag set in
        // onBindViewHolder.
        view.setOnClickListener(this.clickListener);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String textPath = newPathParts[position];
        String pathRoot = "";
        // Builds the prefix up to and including this row, each segment followed by File.separator;
        // position 1 over [appTag, "b"] gives appTag + "/b/".
        for (int i = 0; i < position + 1; i++) {
            pathRoot += newPathParts[i] + File.separator;
        }
        holder.itemView.setTag(pathRoot);

        holder.pathText.setText(textPath);
    }


    @Override
    public int getItemCount() {
        // Counts the trimmed segments, not the full split path.
        return newPathParts.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.path_list_text)
        TextView pathText;
        @BindView(R.id.txt_txt)
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
