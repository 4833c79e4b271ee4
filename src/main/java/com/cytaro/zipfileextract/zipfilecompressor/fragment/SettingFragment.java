/*
 * Shows how much space the app's folder on external storage takes, opens the app's store listing
 * when the rate row is clicked, and goes back when the back button is clicked. Clicks reach
 * setEventRate and setEventBack through SettingFragment_ViewBinding, which reads the @OnClick ids.
 * The size is computed once per loadData call, on the thread that makes the call.
 */
package com.cytaro.zipfileextract.zipfilecompressor.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.base.BaseFragment;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileHelper;
import com.cytaro.zipfileextract.zipfilecompressor.utils.AppConstants;

import java.io.File;

public class SettingFragment extends BaseFragment {
    /**
     * This flag is static and shared by every instance. It is set in loadData and cleared in onDestroy().
     */
    public static boolean isVisible = false;

    @BindView(R.id.btn_back_setting)
    ImageView imageView_back;

    @BindView(R.id.txt_size_st)
    TextView textView_size;

    @BindView(R.id.relativeLayout9)
    RelativeLayout relativeLayout_rate;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void loadData() {
        isVisible = true;
        // The folder is AppConstants.appTag directly under the external storage root, and the
        // result of FileHelper.getFolderSize is treated as a byte count.
        String appFolderPath = Environment.getExternalStorageDirectory().toString() + "/" + AppConstants.appTag;
        long inBytes = FileHelper.getFolderSize(new File(appFolderPath));
        String unit = "B";
        // Integer division truncates. For example, 1536 bytes shows "1 KB", and 3,500,000 bytes
        // becomes 3417 KB and then "3 MB". Below 1024 bytes the unit is B, so 500 bytes
        // shows "500 B".
        if (inBytes >= 1024) {
            inBytes /= 1024;
            if (inBytes >= 1024) {
                inBytes /= 1024;
                unit = "MB";
            } else {
                unit = "KB";
            }
            // Only the MB branch can reach this check: 2,147,483,648 bytes gives 2,097,152 KB,
            // then 2048 MB, then 2 GB.
            if(inBytes >= 1024){

                unit = "GB";
                inBytes /= 1024;

            }
        }
        textView_size.setText(inBytes + " " + unit);
    }

    @OnClick(R.id.relativeLayout9)
    public void setEventRate() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.cytaro.zipfileextract.zipfilecompressor&hl=en");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

  @Override
  public void onDestroy() {
      super.onDestroy();
      // isVisible is cleared only here, so it stays true from loadData until this fragment is
      // destroyed.
      isVisible = false;
  }

    @OnClick(R.id.btn_back_setting)
  public void setEventBack(){
      // Navigation is left to the host activity's back handling. getActivity() is null once the
      // fragment is detached.
      getActivity().onBackPressed();
  }
}
