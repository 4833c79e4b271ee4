/*
 * Shows a swipeable full-screen preview of images and lets the user mark them as chosen.
 * loadIntentData reads the image paths, the start index, a source key and the current selection
 * from the launching intent. It then builds the pager from the start index onward and sets the
 * title and check icon for the first image. Each page change updates the title and icon, the
 * choice button toggles the current page in selectedPaths, and a local broadcast toggles the
 * toolbar. The receiver is registered in initData and unregistered in onDestroy.
 */
package com.cytaro.zipfileextract.zipfilecompressor.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.adapter.PreviewPagerAdapter;
import com.cytaro.zipfileextract.zipfilecompressor.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreViewImageActivity extends BaseActivity {


    @BindView(R.id.btn_back_preview)
    ImageView imageView_back;
    @BindView(R.id.txt_name_pre)
    TextView textView_name;
    @BindView(R.id.btn_choise_preview)
    ImageView imageView_choise;
    @BindView(R.id.layout_pre)
    ConstraintLayout constraintLayout_pre;
    @BindView(R.id.rela_previewImage)
    ConstraintLayout constraintLayout_toolbal_pre;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private Animation toolbarAnim;
    /**
     * Passed through unchanged to PreviewPagerAdapter.
     */
    private String sourceKey;
    /**
     * displayPaths is the tail of imagePaths starting at position, and pager page indexes refer to
     * displayPaths.
     */
    private ArrayList<String> imagePaths, displayPaths;
    private int position;
    private Boolean toolbarHidden = false;
    private Boolean choiceChecked = false;
    /**
     * Replaced in loadIntentData by the intent's list, which can be null.
     */
    private List<String> selectedPaths = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_image;
    }

    @Override
    public void onInflateError() {

    }

    @Override
    public void foundView(View view) {
        // Clearing the translucent status flag keeps the status bar opaque while previewing.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void initData() {
        // Each "MssSetDisableLayout" local broadcast flips the toolbar; the receiver is registered
        // before the pager is set up.
        LocalBroadcastManager.getInstance(this).registerReceiver(toolbarReceiver, new IntentFilter("MssSetDisableLayout"));
        displayPaths = new ArrayList<>();
        loadIntentData();
        toolbarAnim = AnimationUtils.loadAnimation(this, R.anim.animation_traslate_up);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pagePosition, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int page) {
                // page is an index into displayPaths, not into imagePaths.
                String fileName = new File(displayPaths.get(page)).getName();
                textView_name.setText(fileName);
                if (selectedPaths != null) {
                    // Matches by file name, ignoring case and folder. Each miss resets the icon
                    // and a hit stops the loop: with a selection of [a.jpg, b.jpg] and page b.jpg,
                    // the icon goes to circle and then to check. An empty selection leaves the
                    // icon as it was.
                    for (int i = 0; i<selectedPaths.size();i++) {
                        if (fileName.equalsIgnoreCase(new File(selectedPaths.get(i)).getName())) {
                            imageView_choise.setImageResource(R.drawable.ic_circle_check);
                            break;
                        } else {
                            imageView_choise.setImageResource(R.drawable.ic_circle);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slide animation starts, and the toolbar is set to gone at once.
                constraintLayout_toolbal_pre.startAnimation(toolbarAnim);
                constraintLayout_toolbal_pre.setVisibility(View.GONE);
            }
        });
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        imagePaths = intent.getStringArrayListExtra("listpath");
        // pos must be a valid index into listpath, because get() below uses it directly.
        position = intent.getIntExtra("pos", -1);
        sourceKey = intent.getStringExtra("KeyEvent");
        selectedPaths = intent.getStringArrayListExtra("listchoise");

        String fileName = new File(imagePaths.get(position)).getName();
        if (!(selectedPaths == null)) {
            for (int i = 0; i < selectedPaths.size(); i++) {
                if (fileName.equalsIgnoreCase(new File(selectedPaths.get(i)).getName())) {
                    imageView_choise.setImageResource(R.drawable.ic_circle_check);
                    break;
                } else {
                    imageView_choise.setImageResource(R.drawable.ic_circle);
                }
            }
        }

        textView_name.setText(fileName);
        // With five paths and pos 2, the pager gets three pages, and page 0 shows the third image.
        for (int i = position; i < imagePaths.size(); i++) {
            displayPaths.add(imagePaths.get(i).toString());
        }

        // The adapter receives the trimmed list together with the original position and the source
        // key.
        PreviewPagerAdapter mAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), displayPaths, position, sourceKey);
        // ViewPager raises any limit below 1 to its default of 1, so one page on each side is
        // still kept loaded.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(mAdapter);
    }

    @OnClick(R.id.btn_back_preview)
    public void setEventback() {
        onBackPressed();
    }

    @OnClick(R.id.btn_choise_preview)
    public void setEventChoise() {
        // The flag and the selected list follow the page shown; a preview opened without a
        // selection starts from an empty one.
        String pagePath = displayPaths.get(viewPager.getCurrentItem());
        if (selectedPaths == null) selectedPaths = new ArrayList<>();
        // Membership here is decided by full path through contains.
        choiceChecked = selectedPaths.contains(pagePath);
        if (!choiceChecked) {
            imageView_choise.setImageResource(R.drawable.ic_circle_check);
            selectedPaths.add(pagePath);
            choiceChecked = true;
        } else {
            imageView_choise.setImageResource(R.drawable.ic_uncheck);
            selectedPaths.remove(pagePath);
            choiceChecked = false;
        }
    }

    private BroadcastReceiver toolbarReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // toolbarHidden records the state this receiver last set, and each broadcast flips it.
            if (!toolbarHidden) {
                constraintLayout_toolbal_pre.setVisibility(View.GONE);
                toolbarHidden = true;
            } else {
                constraintLayout_toolbal_pre.setVisibility(View.VISIBLE);
                toolbarHidden = false;
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the broadcast manager from holding on to this finished activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(toolbarReceiver);
    }
}
