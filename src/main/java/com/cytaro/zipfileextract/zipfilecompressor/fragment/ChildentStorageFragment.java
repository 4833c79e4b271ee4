/*
 * A BaseFragment on the fragment_childen_select layout that, in loadData, starts with empty lists
 * and loads a slide-up animation, then takes its path list and label from the arguments.
 * loadArguments must run before the label is set, because it is what fills keyEvent. keyEvent,
 * pathList and isShowing are static, so every instance shares them and the last loadData to run
 * wins.
 */
package com.cytaro.zipfileextract.zipfilecompressor.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.adapter.ListFragmentAdapter;
import com.cytaro.zipfileextract.zipfilecompressor.base.BaseFragment;
import com.cytaro.zipfileextract.zipfilecompressor.model.SelectableItem;

import java.util.ArrayList;

/**
 * Reads the string list 'listPath' and the string 'KeyEvent' from getArguments() and shows the KeyEvent value
 * in textView_nameSl.
 */
public class ChildentStorageFragment extends BaseFragment implements View.OnClickListener, ListFragmentAdapter.ItemListener {
    private boolean selectAll = false;
    /**
     * Set to true by loadData and shared by all instances.
     */
    public static boolean isShowing = false;
    private ArrayList<SelectableItem> fileItems;
    private Animation slideUpAnimation;
    private static String keyEvent;
    private static ArrayList<String> pathList;
    private boolean selectMode = true;
    private ArrayList<String> selectedPaths;

    @BindView(R.id.fragment_storage_path)
    RecyclerView mPathListView;

    @BindView(R.id.recyclerView_select)
    RecyclerView recyclerView_select;

    @BindView(R.id.txt_select_ch)
    TextView textView_select;

    @BindView(R.id.btn_back_select_ch)
    ImageView imageView_back;

    @BindView(R.id.btn_choise_all_ch)
    ImageView imageView_choise_all;

    @BindView(R.id.rela_compress_sl)
    RelativeLayout relativeLayout_bottom;

    @BindView(R.id.txt_name_sl)
    TextView textView_nameSl;

    @Override
    public void loadData() {
        isShowing = true;
        // This empty list is replaced in loadArguments by the list stored under 'listPath', which
        // is null when that key is absent.
        pathList = new ArrayList<>();
        fileItems = new ArrayList<>();
        selectedPaths = new ArrayList<>();

        slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_traslate_up);
        loadArguments();
        textView_nameSl.setText(keyEvent);
    }

    @Override
    public void onClick(View v) {

    }

    private void loadArguments() {
        // getArguments() must be non-null here. A missing 'KeyEvent' leaves keyEvent null, and
        // switching on a null String throws NullPointerException.
        pathList = getArguments().getStringArrayList("listPath");
        keyEvent = getArguments().getString("KeyEvent");
        switch (keyEvent){
            case "Sdcard":
                break;
            case "Storage":
                break;
        }
        loadExtras();
    }

    private void loadExtras() {
    }

    @Override
    public int getLayoutId() {
        // ChildentStorageFragment_ViewBinding requires its seven view ids to be present in this
        // layout.
        return R.layout.fragment_childen_select;
    }

    @Override
    public void setupListeners() {

    }
}
